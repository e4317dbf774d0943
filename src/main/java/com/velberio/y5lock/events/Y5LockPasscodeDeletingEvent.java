/*
 * Bundles the four values of one passcode removal request: lock id, passcode id, passcode name and
 * a delete type code, all mutable through setters.
 */
package com.velberio.y5lock.events;

public class Y5LockPasscodeDeletingEvent extends BaseEvent {
    private int deleteType;
    private int lockId;
    private int keyboardPwdId;
    private String keyboardPwdName;

    /**
     * The arguments run lockId, keyboardPwdId, keyboardPwdName, deleteType, which differs from the
     * field order, where deleteType comes first. Three of the four are ints, so the compiler does
     * not catch a misordering.
     */
    public Y5LockPasscodeDeletingEvent(int lockId, int keyboardPwdId, String keyboardPwdName, int deleteType) {
        this.lockId = lockId;
        this.keyboardPwdId = keyboardPwdId;
        this.keyboardPwdName = keyboardPwdName;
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

    public String getKeyboardPwdName() {
        return keyboardPwdName;
    }

    public void setKeyboardPwdName(String keyboardPwdName) {
        this.keyboardPwdName = keyboardPwdName;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }
}
