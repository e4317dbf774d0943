/*
 * Carries the key response for a lock request and, optionally, an Android Context; each field can
 * later be replaced through its setter.
 */
package com.velberio.y5lock.events;

import android.content.Context;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockLockingEvent extends BaseEvent {
    private EkeyKeyResponse key;
    private Context context;

    /**
     * Leaves context null, so a reader of getContext must handle that case.
     */
    public Y5LockLockingEvent(EkeyKeyResponse key) {
        this.key = key;
    }

    public Y5LockLockingEvent(EkeyKeyResponse key, Context context) {
        this.key = key;
        this.context = context ;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
