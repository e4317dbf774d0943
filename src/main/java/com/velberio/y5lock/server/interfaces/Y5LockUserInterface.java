/*
 * Declares the user-account calls to the server as Retrofit methods. Each sends its arguments as
 * form fields in a POST body and is answered with its own response type. Calls are built lazily:
 * nothing is sent until the returned Call is executed or enqueued, and a Call can run only once,
 * so a retry needs a clone.
 */
package com.velberio.y5lock.server.interfaces;

import com.velberio.y5lock.server.responses.Y5LockUserGetResponse;
import com.velberio.y5lock.server.responses.Y5LockUserOtpResponse;
import com.velberio.y5lock.server.responses.Y5LockUserRemoveResponse;
import com.velberio.y5lock.server.responses.Y5LockUserResetResponse;
import com.velberio.y5lock.server.responses.Y5LockUserSigninResponse;
import com.velberio.y5lock.server.responses.Y5LockUserSignupResponse;
import com.velberio.y5lock.server.responses.Y5LockUserVerifyResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Y5LockUserInterface {

    /**
     * This lookup and userGetByUsername share Y5LockUserGetResponse, so callers parse the same
     * shape whichever key they search by.
     */
    @FormUrlEncoded
    @POST("v1/user/get/by_email")
    Call<Y5LockUserGetResponse> userGetByEmail(
            @Field("email") final String email);

    @FormUrlEncoded
    @POST("v1/user/get/by_username")
    Call<Y5LockUserGetResponse> userGetByUsername(
            @Field("username") final String username);

    @FormUrlEncoded
    @POST("v1/user/otp")
    Call<Y5LockUserOtpResponse> userOtp(
            @Field("email") final String email,
            @Field("subject") final String subject);

    /**
     * Removal sends the password along with the email, as userSignin does.
     */
    @FormUrlEncoded
    @POST("v1/user/remove")
    Call<Y5LockUserRemoveResponse> userRemove(
            @Field("email") final String email,
            @Field("password") final String password);

    /**
     * Takes a code alongside the new password, as userVerify does, so the caller must hold that
     * code before calling either method.
     */
    @FormUrlEncoded
    @POST("v1/user/reset")
    Call<Y5LockUserResetResponse> userReset(
            @Field("email") final String email,
            @Field("code") final String code,
            @Field("password") final String password);

    @FormUrlEncoded
    @POST("v1/user/signin")
    Call<Y5LockUserSigninResponse> userSignin(
            @Field("email") final String email,
            @Field("password") final String password);

    @FormUrlEncoded
    @POST("v1/user/signup")
    Call<Y5LockUserSignupResponse> userSignup(
            @Field("email") final String email,
            @Field("password") final String password);

    @FormUrlEncoded
    @POST("v1/user/verify")
    Call<Y5LockUserVerifyResponse> userVerify(
            @Field("email") final String email,
            @Field("code") final String code);
}
