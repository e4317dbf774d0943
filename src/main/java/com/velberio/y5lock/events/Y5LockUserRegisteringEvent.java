/*
 * Carries the email and password for a new account. Both are stored as given, with no check on
 * format or strength.
 */
package com.velberio.y5lock.events;

/**
 * Request to register an email with a password.
 */
public class Y5LockUserRegisteringEvent extends BaseEvent {
    private String email;
    /**
     * Kept as a plain String while the event lives, and replaceable through setPassword.
     */
    private String password;

    public Y5LockUserRegisteringEvent(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
