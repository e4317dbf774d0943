/*
 * Parses the cloud's token answer from snake_case JSON keys into the access and refresh tokens,
 * the uid, the lifetime and the scope, alongside the fields inherited from BaseResponse.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The lock cloud's OAuth2 token.
 */
public class Oauth2TokenResponse extends BaseResponse {

    /**
     * Here the Java names differ from the JSON keys access_token, refresh_token and expires_in.
     * The annotations, not the names, decide what Gson reads. Without one, that field stays null
     * or 0.
     */
    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("refresh_token")
    public String refreshToken;

    @SerializedName("uid")
    public int uid;

    @SerializedName("expires_in")
    public int expiresIn;

    @SerializedName("scope")
    public String scope;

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

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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
