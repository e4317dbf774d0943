/*
 * Declares one Retrofit form POST that registers a user with the client id and secret, a username
 * and a password; unlike the OAuth2 call it uses camelCase field names and sends a date.
 */
package com.velberio.y5lock.server.interfaces;

import com.velberio.y5lock.server.responses.UserRegisterResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The lock cloud's user registration.
 */
public interface TTLockUserInterface {

    @FormUrlEncoded
    @POST("v3/user/register")
    Call<UserRegisterResponse> userRegister(
            @Field("clientId") final String clientId,
            @Field("clientSecret") final String clientSecret,
            @Field("username") final String username,
            @Field("password") final String password,
            @Field("date") final long date);
}
