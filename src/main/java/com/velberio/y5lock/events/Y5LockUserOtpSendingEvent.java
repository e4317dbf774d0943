package com.velberio.y5lock.events;

/**
 * Request to send a one-time code to an email, under the given subject.
 */
public class Y5LockUserOtpSendingEvent extends BaseEvent {
    private String email;
    private String subject;

    public Y5LockUserOtpSendingEvent(String email, String subject) {
        this.email = email;
        this.subject = subject;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
