/*
 * Carries everything needed to add a custom passcode: the target lock, a display name, the digits,
 * a validity window and an add mode. The single constructor sets all six values, and the setters
 * may change any of them before a handler reads them.
 */
package com.velberio.y5lock.events;

/**
 * Request to add a custom passcode.
 */
public class Y5LockPasscodeAddingEvent extends BaseEvent {
    private int lockId;
    /**
     * Name under which the passcode is stored, kept apart from the digits in keyboardPwd.
     */
    private String keyboardPwdName;
    private String keyboardPwd;
    /**
     * Validity bounds as long values. The event does not check their order or their units.
     */
    private long startDate;
    private long endDate;
    /**
     * Int code for how the passcode is added, passed through as given.
     */
    private int addType;

    public Y5LockPasscodeAddingEvent(int lockId, String keyboardPwdName, String keyboardPwd, long startDate, long endDate, int addType) {
        this.lockId = lockId;
        this.keyboardPwdName = keyboardPwdName;
        this.keyboardPwd = keyboardPwd;
        this.startDate = startDate;
        this.endDate = endDate;
        this.addType = addType;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public String getKeyboardPwdName() {
        return keyboardPwdName;
    }

    public void setKeyboardPwdName(String keyboardPwdName) {
        this.keyboardPwdName = keyboardPwdName;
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

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}
