/*
 * Carries sign-in credentials to the handler. Neither value is checked for null or emptiness here.
 */
package com.velberio.y5lock.events;

/**
 * Request to sign in with an email and password.
 */
public class Y5LockUserSigninDoingEvent extends BaseEvent {
    private String email;
    /**
     * Kept as a String in the event and replaceable through setPassword before the handler reads
     * it.
     */
    private String password;

    public Y5LockUserSigninDoingEvent(String email, String password) {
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
