package com.velberio.y5lock.events;

/**
 * Request to verify an email with the code sent to it.
 */
public class Y5LockUserVerifyingEvent extends BaseEvent {
    private String email;
    private String code;

    public Y5LockUserVerifyingEvent(String email, String code) {
        this.email = email;
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
