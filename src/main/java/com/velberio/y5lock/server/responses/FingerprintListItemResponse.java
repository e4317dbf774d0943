/*
 * Holds one fingerprint entry that Gson fills by serialized name; it does not extend BaseResponse,
 * so it carries no errcode. Absent JSON fields keep Java defaults: 0 for the int ids and long
 * dates, null for the strings.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A fingerprint of a lock; sent between screens as an extra.
 */
public class FingerprintListItemResponse implements Serializable {

    /**
     * fingerprintId names this entry; lockId names its lock and is the same int the lock calls
     * take.
     */
    @SerializedName("fingerprintId")
    public int fingerprintId;

    @SerializedName("lockId")
    public int lockId;

    /**
     * Kept as a String, so it is never parsed or range-checked here.
     */
    @SerializedName("fingerprintNumber")
    public String fingerprintNumber;

    @SerializedName("fingerprintName")
    public String fingerprintName;

    /**
     * startDate, endDate and createDate are longs taken as sent; a 0 may mean the field was
     * absent.
     */
    @SerializedName("startDate")
    public long startDate;

    @SerializedName("endDate")
    public long endDate;

    @SerializedName("createDate")
    public long createDate;

    public int getFingerprintId() {
        return fingerprintId;
    }

    public void setFingerprintId(int fingerprintId) {
        this.fingerprintId = fingerprintId;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public String getFingerprintNumber() {
        return fingerprintNumber;
    }

    public void setFingerprintNumber(String fingerprintNumber) {
        this.fingerprintNumber = fingerprintNumber;
    }

    public String getFingerprintName() {
        return fingerprintName;
    }

    public void setFingerprintName(String fingerprintName) {
        this.fingerprintName = fingerprintName;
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
