/*
 * Declares one Retrofit form POST that exchanges a username and password for an OAuth2 token; its
 * path has no v3 prefix and it sends no date.
 */
package com.velberio.y5lock.server.interfaces;

import com.velberio.y5lock.server.responses.Oauth2TokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The lock cloud's OAuth2 endpoint; the password travels as its MD5 digest.
 */
public interface TTLockOauth2Interface {

    /**
     * Field names here are snake_case, unlike the camelCase v3 calls; the password string is sent
     * unchanged, so any digest is applied by the caller.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    Call<Oauth2TokenResponse> getAccessToken(
            @Field("client_id") final String clientId,
            @Field("client_secret") final String clientSecret,
            @Field("grant_type") final String grantType,
            @Field("username") final String username,
            @Field("password") final String password,
            @Field("redirect_uri") final String redirectUri);
}
