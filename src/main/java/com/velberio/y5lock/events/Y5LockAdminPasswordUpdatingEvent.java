/*
 * Wraps the new admin passcode in an event. The value is stored as given, without any check on its
 * length or digits.
 */
package com.velberio.y5lock.events;

/**
 * Request to set the lock's admin passcode.
 */
public class Y5LockAdminPasswordUpdatingEvent extends BaseEvent {
    private String password;

    public Y5LockAdminPasswordUpdatingEvent(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
