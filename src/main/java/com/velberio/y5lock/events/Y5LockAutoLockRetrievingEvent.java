/*
 * Carries the key response that an auto-lock read is being started with; the holder only stores,
 * returns and replaces that one reference.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockAutoLockRetrievingEvent extends BaseEvent
{
    private EkeyKeyResponse key;

    public Y5LockAutoLockRetrievingEvent(EkeyKeyResponse key)
    {
        this.key = key;
    }

    public EkeyKeyResponse getKey()
    {
        return key;
    }

    public void setKey(EkeyKeyResponse key)
    {
        this.key = key;
    }
}
