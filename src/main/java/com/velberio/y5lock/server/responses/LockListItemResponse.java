/*
 * A Gson-mapped summary of one lock inside a list. It does not extend BaseResponse, so it carries
 * no status of its own. Its eight fields use the same JSON keys and types as the matching fields
 * of LockDetailResponse, which holds these plus key, password, timezone, version and hardware
 * data. Absent keys leave the numbers at 0 and the strings null.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

public class LockListItemResponse {

    @SerializedName("lockId")
    public int lockId;
    @SerializedName("keyboardPwdVersion")
    public int keyboardPwdVersion;
    @SerializedName("lockAlias")
    public String lockAlias;
    @SerializedName("lockName")
    public String lockName;
    @SerializedName("lockMac")
    public String lockMac;
    @SerializedName("specialValue")
    public int specialValue;
    /**
     * date is a long, so large values fit without the overflow an int field would hit.
     */
    @SerializedName("date")
    public long date;
    @SerializedName("electricQuantity")
    public int electricQuantity;

    /**
     * The accessors do not follow field order, and none of them validates or copies; each setter
     * simply overwrites its public field.
     */
    public int getKeyboardPwdVersion() {
        return keyboardPwdVersion;
    }

    public void setKeyboardPwdVersion(int keyboardPwdVersion) {
        this.keyboardPwdVersion = keyboardPwdVersion;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getElectricQuantity() {
        return electricQuantity;
    }

    public void setElectricQuantity(int electricQuantity) {
        this.electricQuantity = electricQuantity;
    }

    public int getSpecialValue() {
        return specialValue;
    }

    public void setSpecialValue(int specialValue) {
        this.specialValue = specialValue;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getLockAlias() {
        return lockAlias;
    }

    public void setLockAlias(String lockAlias) {
        this.lockAlias = lockAlias;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }
}
