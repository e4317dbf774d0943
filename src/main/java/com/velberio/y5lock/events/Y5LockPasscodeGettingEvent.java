/*
 * Describes a passcode the cloud should generate for a lock: the passcode version, its kind, a
 * name and a validity window. Unlike the add request, it carries no passcode digits. The single
 * constructor sets all six fields, and none is checked.
 */
package com.velberio.y5lock.events;

/**
 * Request to have the cloud make a passcode of a kind, name and validity.
 */
public class Y5LockPasscodeGettingEvent extends BaseEvent {
    private int lockId;
    /**
     * Passcode version as an int, passed through unchanged.
     */
    private int keyboardPwdVersion;
    /**
     * Kind of passcode asked for, as an int code. The event does not limit its values.
     */
    private int keyboardPwdType;
    private String keyboardPwdName;
    /**
     * Validity window as long values, stored as given, with no check that endDate comes after
     * startDate.
     */
    private long startDate;
    private long endDate;

    public Y5LockPasscodeGettingEvent(int lockId, int keyboardPwdVersion, int keyboardPwdType, String keyboardPwdName, long startDate, long endDate) {
        this.lockId = lockId;
        this.keyboardPwdVersion = keyboardPwdVersion;
        this.keyboardPwdType = keyboardPwdType;
        this.keyboardPwdName = keyboardPwdName;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getKeyboardPwdVersion() {
        return keyboardPwdVersion;
    }

    public void setKeyboardPwdVersion(int keyboardPwdVersion) {
        this.keyboardPwdVersion = keyboardPwdVersion;
    }

    public int getKeyboardPwdType() {
        return keyboardPwdType;
    }

    public void setKeyboardPwdType(int keyboardPwdType) {
        this.keyboardPwdType = keyboardPwdType;
    }

    public String getKeyboardPwdName() {
        return keyboardPwdName;
    }

    public void setKeyboardPwdName(String keyboardPwdName) {
        this.keyboardPwdName = keyboardPwdName;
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
