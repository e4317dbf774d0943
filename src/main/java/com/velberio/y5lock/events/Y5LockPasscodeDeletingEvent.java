package com.velberio.y5lock.events;

/**
 * Event requesting deletion of passcode keyboardPwdId on lock lockId.
 */
public class Y5LockPasscodeDeletingEvent extends BaseEvent {
    private int deleteType;
    private int lockId;
    private int keyboardPwdId;
    private String getKeyboardPwdName;

    /**
     * Argument order is lockId, keyboardPwdId, name, deleteType; deleteType comes last, unlike the
     * field order.
     */
    public Y5LockPasscodeDeletingEvent(int lockId, int keyboardPwdId, String getKeyboardPwdName, int deleteType) {
        this.lockId = lockId;
        this.keyboardPwdId = keyboardPwdId;
        this.getKeyboardPwdName = getKeyboardPwdName;
        this.deleteType = deleteType;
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

    /**
     * Accessor name doubles the prefix because the field is named getKeyboardPwdName.
     */
    public String getGetKeyboardPwdName() {
        return getKeyboardPwdName;
    }

    public void setGetKeyboardPwdName(String getKeyboardPwdName) {
        this.getKeyboardPwdName = getKeyboardPwdName;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }
}
