package com.velberio.y5lock.events;

/**
 * Request to set the lock's auto-lock time, in seconds.
 */
public class Y5LockAutoLockModifyingEvent extends BaseEvent {
    private int seconds;

    public Y5LockAutoLockModifyingEvent(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
