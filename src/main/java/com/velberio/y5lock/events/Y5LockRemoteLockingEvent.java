/*
 * Carries the key response for a remote lock request plus an optional Android Context, both
 * mutable through setters.
 */
package com.velberio.y5lock.events;

import android.content.Context;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockRemoteLockingEvent extends BaseEvent {
    private EkeyKeyResponse key;
    private Context context;

    /**
     * With this constructor, context stays null, and callers reading getContext must allow for
     * that.
     */
    public Y5LockRemoteLockingEvent(EkeyKeyResponse key) {
        this.key = key;
    }

    public Y5LockRemoteLockingEvent(EkeyKeyResponse key, Context context) {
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
