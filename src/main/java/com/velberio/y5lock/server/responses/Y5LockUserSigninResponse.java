/*
 * Parses one sign-in answer: email, the lock cloud's username and password, a token, the uid,
 * access and refresh tokens, lifetime and scope. Unlike Oauth2TokenResponse, its JSON keys are
 * camelCase, such as accessToken and expiresIn, and it does not extend BaseResponse.
 * TestCloud.signedIn copies the username, password, uid and access token from it into SharedData,
 * as the signed-in state the app keeps.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A signed-in user with the lock cloud's credentials that the app keeps.
 */
public class Y5LockUserSigninResponse {

    @SerializedName("email")
    public String email;

    @SerializedName("username")
    public String username;

    /**
     * The password arrives as a String in the JSON and is passed on to SharedData unchanged by
     * TestCloud.signedIn.
     */
    @SerializedName("password")
    public String password;

    /**
     * token and accessToken come from different JSON keys and are kept as separate fields. Setting
     * one does not change the other.
     */
    @SerializedName("token")
    public String token;

    @SerializedName("uid")
    public int uid;

    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("refreshToken")
    public String refreshToken;

    /**
     * Read from the camelCase key expiresIn, not expires_in, so a payload shaped like
     * Oauth2TokenResponse would leave this 0.
     */
    @SerializedName("expiresIn")
    public int expiresIn;

    @SerializedName("scope")
    public String scope;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
