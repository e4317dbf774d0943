/*
 * Carries a key record and the wanted remote-unlock setting. A true state asks to switch remote
 * unlock on and false asks to switch it off.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

/**
 * Request to switch remote unlock on or off for a key's lock.
 */
public class Y5LockRemoteUnlockModifyingEvent extends BaseEvent {
    /**
     * Held by reference, so any change to the record after construction is seen by the handler.
     */
    private EkeyKeyResponse key;
    private boolean state;

    public Y5LockRemoteUnlockModifyingEvent(EkeyKeyResponse key, boolean state) {
        this.key = key;
        this.state = state;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
