/*
 * Declares Retrofit form POSTs that delete, generate and add passcodes on a lock, each naming the
 * lock by lockId and sending the client id, access token and date; each returns a Call the caller
 * must run.
 */
package com.velberio.y5lock.server.interfaces;

import com.velberio.y5lock.server.responses.PasscodeAddResponse;
import com.velberio.y5lock.server.responses.PasscodeDeleteResponse;
import com.velberio.y5lock.server.responses.PasscodeGetResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The lock cloud's passcode calls.
 */
public interface TTLockPasscodeInterface {

    /**
     * Removes one passcode by keyboardPwdId; deleteType goes out as given.
     */
    @FormUrlEncoded
    @POST("v3/keyboardPwd/delete")
    Call<PasscodeDeleteResponse> passcodeDelete(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("keyboardPwdId") final int keyboardPwdId,
            @Field("deleteType") final int deleteType,
            @Field("date") final long date);

    /**
     * Requests a passcode without supplying one, unlike passcodeAdd; keyboardPwdVersion and
     * keyboardPwdType share their names with the ints LockListItemKeyboardPwdResponse holds.
     */
    @FormUrlEncoded
    @POST("v3/keyboardPwd/get")
    Call<PasscodeGetResponse> passcodeGet(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("keyboardPwdVersion") final int keyboardPwdVersion,
            @Field("keyboardPwdType") final int keyboardPwdType,
            @Field("keyboardPwdName") final String keyboardPwdName,
            @Field("startDate") final long startDate,
            @Field("endDate") final long endDate,
            @Field("date") final long date);

    /**
     * Stores a passcode string that the caller chooses, under a name, with a start and end date;
     * addType is passed through as an int.
     */
    @FormUrlEncoded
    @POST("v3/keyboardPwd/add")
    Call<PasscodeAddResponse> passcodeAdd(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("keyboardPwd") final String keyboardPwd,
            @Field("keyboardPwdName") final String keyboardPwdName,
            @Field("startDate") final long startDate,
            @Field("endDate") final long endDate,
            @Field("addType") final int addType,
            @Field("date") final long date);
}
