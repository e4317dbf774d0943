package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The lock cloud's name for a newly registered user.
 */
public class UserRegisterResponse extends BaseResponse {

    @SerializedName("username")
    public String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
