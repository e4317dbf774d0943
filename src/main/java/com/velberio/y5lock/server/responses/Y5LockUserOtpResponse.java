package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a one-time code request: the user's email and the server's message.
 */
public class Y5LockUserOtpResponse {

    @SerializedName("email")
    public String email;

    @SerializedName("message")
    public String message;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
