/*
 * Bundles the three inputs of a password reset: the email, the code sent to it, and the new
 * password. None of them is checked here.
 */
package com.velberio.y5lock.events;

/**
 * Request to set a new password with the code sent to the email.
 */
public class Y5LockUserResetDoingEvent extends BaseEvent {
    private String email;
    /**
     * Code as the user typed it. Keeping it as a String preserves any leading zeros.
     */
    private String code;
    /**
     * New password, stored as given and replaceable through setPassword.
     */
    private String password;

    public Y5LockUserResetDoingEvent(String email, String code, String password) {
        this.email = email;
        this.code = code;
        this.password = password;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
