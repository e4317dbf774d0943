/*
 * Carries only a lock SDK Error, with no device, response or exception.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;

public class Y5LockLockErrorEvent extends BaseEvent {

    private Error error;

    public Y5LockLockErrorEvent(Error error) {
        this.error = error;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

}
