package com.velberio.y5lock.events;

/**
 * Request to look a user up by email.
 */
public class Y5LockUserRetrievingEvent extends BaseEvent {
    private String email;

    public Y5LockUserRetrievingEvent(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
