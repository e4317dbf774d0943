/*
 * Describes an IC card delete before a device is involved. It carries the EkeyKeyResponse key and
 * two card identifiers, one long and one int, stored unchanged.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockICCardDeletingEvent extends BaseEvent {

    private EkeyKeyResponse key;
    /**
     * Kept as a long; narrowing it to an int would lose values above 2147483647.
     */
    private long cardNo;
    private int cardId;

    public Y5LockICCardDeletingEvent(EkeyKeyResponse key, long cardNo, int cardId) {
        this.key = key;
        this.cardNo = cardNo;
        this.cardId = cardId;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }

    public long getCardNo() {
        return cardNo;
    }

    public void setCardNo(long cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

}
