/*
 * Describes an IC card add before it runs. It carries the EkeyKeyResponse key, a card name and a
 * start and end value, all stored as given. It has no device field; the Added and AddError events
 * carry the device with the result.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockICCardAddingEvent extends BaseEvent {

    private EkeyKeyResponse key;
    /**
     * Stored as passed, including null or empty, because the constructor does no checks.
     */
    private String cardName;
    /**
     * The constructor does not check that startDate comes before endDate, so any range check has
     * to happen elsewhere.
     */
    private long startDate;
    private long endDate;

    public Y5LockICCardAddingEvent(EkeyKeyResponse key, String cardName, long startDate, long endDate) {
        this.key = key;
        this.cardName = cardName;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

}
