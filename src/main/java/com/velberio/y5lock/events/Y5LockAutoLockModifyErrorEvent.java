/*
 * Wraps a single lock SDK Error for a failed auto-lock change; the error is stored as given and
 * can be swapped through the setter.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;

public class Y5LockAutoLockModifyErrorEvent extends BaseEvent
{
    private Error error;

    public Y5LockAutoLockModifyErrorEvent(Error error)
    {
        this.error = error;
    }

    public Error getError()
    {
        return error;
    }

    public void setError(Error error)
    {
        this.error = error;
    }
}
