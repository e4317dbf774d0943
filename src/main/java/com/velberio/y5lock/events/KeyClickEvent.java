/*
 * Event-bus message wrapping one EkeyKeyResponse key, which subscribers read back with getKey and
 * can replace through setKey.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.helper.Operation;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class KeyClickEvent extends BaseEvent {

    private EkeyKeyResponse key;

    public KeyClickEvent(EkeyKeyResponse key, Operation operation) {
        this.key = key;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }
}
