/*
 * Wraps a single key response in a mutable field, read through getKey and replaced through setKey.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockNameUpdatingEvent extends BaseEvent {
    private EkeyKeyResponse key;

    public Y5LockNameUpdatingEvent(EkeyKeyResponse key) {
        this.key = key;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }
}
