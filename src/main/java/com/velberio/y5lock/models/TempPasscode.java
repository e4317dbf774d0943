/*
 * Model for a cloud-generated temporary passcode. It links a key, a lock and the passcode's own id
 * to its digits and its validity window.
 */
package com.velberio.y5lock.models;

/**
 * A temporary passcode kept for a key until it expires.
 */
public class TempPasscode {

    private int keyId;
    private int lockId;
    /**
     * Id of the passcode record, kept apart from the digits in keyboardPwd.
     */
    private int keyboardPwdId;
    private String keyboardPwd;
    private long startDate;
    /**
     * End of validity as a long, the value that any expiry check compares against.
     */
    private long endDate;

    /**
     * The only constructor. Every int and long starts at 0 and keyboardPwd starts null until a
     * setter runs.
     */
    public TempPasscode() {
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getKeyboardPwdId() {
        return keyboardPwdId;
    }

    public void setKeyboardPwdId(int keyboardPwdId) {
        this.keyboardPwdId = keyboardPwdId;
    }

    public String getKeyboardPwd() {
        return keyboardPwd;
    }

    public void setKeyboardPwd(String keyboardPwd) {
        this.keyboardPwd = keyboardPwd;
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
