/*
 * Carries only the EkeyKeyResponse key for an IC card clear, with no device or response, unlike
 * the Done and Error events.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockICCardClearDoingEvent extends BaseEvent {

    private EkeyKeyResponse key;

    public Y5LockICCardClearDoingEvent(EkeyKeyResponse key) {
        this.key = key;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }

}
