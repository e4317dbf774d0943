/*
 * Event-bus message wrapping one EkeyKeyResponse key, read with getKey and replaceable through
 * setKey.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class LockClickEvent extends BaseEvent {

    private EkeyKeyResponse key;

    public LockClickEvent(EkeyKeyResponse key) {
        this.key = key;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }
}
