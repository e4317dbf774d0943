package com.velberio.y5lock.events;

import com.velberio.y5lock.helper.EkeySendType;

/**
 * Request to send a key of the given kind to a user; the tab fills in the receiver, the lock, the validity and the remote-unlock choice.
 */
public class Y5LockEkeySendingEvent extends BaseEvent {
    private EkeySendType type;
    private String email;
    private String receiverUsername;
    private int lockId;
    private long startDate;
    private long endDate;
    private int remoteEnable;

    public Y5LockEkeySendingEvent(EkeySendType type, String email) {
        this.type = type;
        this.email = email;
    }

    public EkeySendType getType() {
        return type;
    }

    public void setType(EkeySendType type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReceiverUsername() {
        return receiverUsername;
    }

    public void setReceiverUsername(String receiverUsername) {
        this.receiverUsername = receiverUsername;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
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

    public int getRemoteEnable() {
        return remoteEnable;
    }

    public void setRemoteEnable(int remoteEnable) {
        this.remoteEnable = remoteEnable;
    }

    /**
     * The key's name as the cloud keeps it: the receiver's email.
     */
    public String getRemarks() {
        return email;
    }
}
