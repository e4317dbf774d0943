/*
 * Carries the inputs of a fingerprint add that is being started: the key response, a name, and
 * start and end dates as longs. The constructor sets all four fields, and the getters and setters
 * read or replace them.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockFingerprintAddingEvent extends BaseEvent
{
    private EkeyKeyResponse key;
    private String fingerprintName;
    private long startDate;
    private long endDate;

    /**
     * The dates are stored as passed with no ordering or range check. For example, start 200 with
     * end 100 is kept as is, and a null or empty name is stored unchanged.
     */
    public Y5LockFingerprintAddingEvent(EkeyKeyResponse key, String fingerprintName, long startDate, long endDate)
    {
        this.key = key;
        this.fingerprintName = fingerprintName;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public EkeyKeyResponse getKey()
    {
        return key;
    }

    public void setKey(EkeyKeyResponse key)
    {
        this.key = key;
    }

    public String getFingerprintName()
    {
        return fingerprintName;
    }

    public void setFingerprintName(String fingerprintName)
    {
        this.fingerprintName = fingerprintName;
    }

    public long getStartDate()
    {
        return startDate;
    }

    public void setStartDate(long startDate)
    {
        this.startDate = startDate;
    }

    public long getEndDate()
    {
        return endDate;
    }

    public void setEndDate(long endDate)
    {
        this.endDate = endDate;
    }
}
