package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A user looked up by email or by the lock cloud's username.
 */
public class Y5LockUserGetResponse {

    @SerializedName("email")
    public String email;

    @SerializedName("username")
    public String username;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
