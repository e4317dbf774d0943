/*
 * Carries the LockKeyListItemResponse of a tapped row; SentKeyAdapter posts it from its row click
 * listener.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.LockKeyListItemResponse;

public class SentKeyClickEvent extends BaseEvent {

    private LockKeyListItemResponse key;

    public SentKeyClickEvent(LockKeyListItemResponse key) {
        this.key = key;
    }

    public LockKeyListItemResponse getKey() {
        return key;
    }

    public void setKey(LockKeyListItemResponse key) {
        this.key = key;
    }
}
