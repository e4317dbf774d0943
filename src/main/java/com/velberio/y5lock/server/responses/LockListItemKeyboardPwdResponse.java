/*
 * Holds one passcode entry that Gson decodes by serialized name; it does not extend BaseResponse,
 * so it has no errcode. Absent JSON fields keep Java defaults, 0 for ints and longs and null for
 * strings, and nothing here checks the values.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A passcode of a lock; sent between screens as an extra.
 */
public class LockListItemKeyboardPwdResponse implements Serializable {

    /**
     * keyboardPwdId is the id that passcodeDelete takes; lockId is the lock's int id used by the
     * lock calls.
     */
    @SerializedName("keyboardPwdId")
    public int keyboardPwdId;

    @SerializedName("lockId")
    public int lockId;

    /**
     * Kept as a String, like the keyboardPwd that passcodeAdd sends.
     */
    @SerializedName("keyboardPwd")
    public String keyboardPwd;

    @SerializedName("keyboardPwdName")
    public String keyboardPwdName;

    /**
     * keyboardPwdType and keyboardPwdVersion share their names with the ints passcodeGet sends;
     * this class stores them without reading them.
     */
    @SerializedName("keyboardPwdType")
    public int keyboardPwdType;

    @SerializedName("keyboardPwdVersion")
    public int keyboardPwdVersion;

    @SerializedName("startDate")
    public long startDate;

    @SerializedName("endDate")
    public long endDate;

    /**
     * sendDate is a long like startDate and endDate, and none of the three is converted here.
     */
    @SerializedName("sendDate")
    public long sendDate;

    public int getKeyboardPwdId() {
        return keyboardPwdId;
    }

    public void setKeyboardPwdId(int keyboardPwdId) {
        this.keyboardPwdId = keyboardPwdId;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public String getKeyboardPwd() {
        return keyboardPwd;
    }

    public void setKeyboardPwd(String keyboardPwd) {
        this.keyboardPwd = keyboardPwd;
    }

    public String getKeyboardPwdName() {
        return keyboardPwdName;
    }

    public void setKeyboardPwdName(String keyboardPwdName) {
        this.keyboardPwdName = keyboardPwdName;
    }

    public int getKeyboardPwdType() {
        return keyboardPwdType;
    }

    public void setKeyboardPwdType(int keyboardPwdType) {
        this.keyboardPwdType = keyboardPwdType;
    }

    public int getKeyboardPwdVersion() {
        return keyboardPwdVersion;
    }

    public void setKeyboardPwdVersion(int keyboardPwdVersion) {
        this.keyboardPwdVersion = keyboardPwdVersion;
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

    public long getSendDate() {
        return sendDate;
    }

    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }
}
