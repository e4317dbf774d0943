/*
 * Holds one IC card entry that Gson fills by serialized name; it does not extend BaseResponse, so
 * it has no errcode, and absent fields keep Java defaults.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An IC card of a lock; sent between screens as an extra.
 */
public class ICCardListItemResponse implements Serializable {

    /**
     * cardId is the id that iccardDelete takes; lockId is the lock's int id.
     */
    @SerializedName("cardId")
    public int cardId;

    @SerializedName("lockId")
    public int lockId;

    /**
     * Stays a String, like the cardNumber that iccardAdd sends, so it is never parsed as a number
     * here.
     */
    @SerializedName("cardNumber")
    public String cardNumber;

    @SerializedName("cardName")
    public String cardName;

    /**
     * startDate and endDate are longs like the ones iccardAdd sends; createDate has no counterpart
     * in the add call.
     */
    @SerializedName("startDate")
    public long startDate;

    @SerializedName("endDate")
    public long endDate;

    @SerializedName("createDate")
    public long createDate;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
