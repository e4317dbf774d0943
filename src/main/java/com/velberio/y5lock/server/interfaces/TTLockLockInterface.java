/*
 * Declares Retrofit form-encoded POSTs that manage one lock on the cloud: registering it from its
 * lockData, renaming it, listing and removing its keys and passcodes, changing its stored
 * passwords, opening and closing it, and setting its special value. Each method returns an unsent
 * Call that the caller executes or enqueues, and Retrofit decodes the reply into the named type.
 * Apart from lockInitialize, each call names the lock by an int lockId, and LockInitializeResponse
 * is where that id first comes back.
 */
package com.velberio.y5lock.server.interfaces;

import com.velberio.y5lock.server.responses.LockChangeAdminKeyboardPwdResponse;
import com.velberio.y5lock.server.responses.LockChangeDeletePwdResponse;
import com.velberio.y5lock.server.responses.LockDetailResponse;
import com.velberio.y5lock.server.responses.LockInitializeResponse;
import com.velberio.y5lock.server.responses.LockKeyListResponse;
import com.velberio.y5lock.server.responses.LockListKeyboardPwdResponse;
import com.velberio.y5lock.server.responses.LockLockResponse;
import com.velberio.y5lock.server.responses.LockRenameResponse;
import com.velberio.y5lock.server.responses.LockUnlockResponse;
import com.velberio.y5lock.server.responses.LockUpdateSpecialValueResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The lock cloud's lock calls; each carries the client id, the access token and the request time.
 */
public interface TTLockLockInterface {

    /**
     * Registers a lock from the lockData string under an alias; the reply's lockId is the id that
     * every other call in this interface needs.
     */
    @FormUrlEncoded
    @POST("v3/lock/initialize")
    Call<LockInitializeResponse> lockInitialize(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockData") final String lockData,
            @Field("lockAlias") final String lockAlias,
            @Field("date") final long date);

    /**
     * Pages the keys sent for a lock; here pageNo and pageSize come before lockId, the reverse of
     * lockListKeyboardPwd, so positional arguments must follow this order.
     */
    @FormUrlEncoded
    @POST("v3/lock/listKey")
    Call<LockKeyListResponse> lockListKey(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("pageNo") final int pageNo,
            @Field("pageSize") final int pageSize,
            @Field("lockId") final int lockId,
            @Field("date") final long date);

    /**
     * Removes every key of the lock in one request, with no key id.
     */
    @FormUrlEncoded
    @POST("v3/lock/deleteAllKey")
    Call<LockDetailResponse> lockDeleteAllKey(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("date") final long date);

    /**
     * Replaces the lock's alias; it uses the same lockAlias field name as lockInitialize.
     */
    @FormUrlEncoded
    @POST("v3/lock/rename")
    Call<LockRenameResponse> lockRename(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("lockAlias") final String lockAlias,
            @Field("date") final long date);

    /**
     * Sends the new admin passcode in the password field, unchanged by this interface.
     */
    @FormUrlEncoded
    @POST("v3/lock/changeAdminKeyboardPwd")
    Call<LockChangeAdminKeyboardPwdResponse> lockChangeAdminKeyboardPwd(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("password") final String password,
            @Field("date") final long date);

    /**
     * Same shape as the admin passcode change but for the lock's delete password; both calls use
     * the field name password.
     */
    @FormUrlEncoded
    @POST("v3/lock/changeDeletePwd")
    Call<LockChangeDeletePwdResponse> lockChangeDeletePwd(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("password") final String password,
            @Field("date") final long date);

    /**
     * Pages a lock's passcodes; here lockId comes before pageNo and pageSize.
     */
    @FormUrlEncoded
    @POST("v3/lock/listKeyboardPwd")
    Call<LockListKeyboardPwdResponse> lockListKeyboardPwd(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("pageNo") final int pageNo,
            @Field("pageSize") final int pageSize,
            @Field("date") final long date);

    /**
     * Asks the cloud to unlock the lock; the request names the lock only by lockId.
     */
    @FormUrlEncoded
    @POST("v3/lock/unlock")
    Call<LockUnlockResponse> lockUnlock(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("date") final long date);

    /**
     * Counterpart of lockUnlock with the same four fields, sent to the lock endpoint.
     */
    @FormUrlEncoded
    @POST("v3/lock/lock")
    Call<LockLockResponse> lockLock(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("date") final long date);

    /**
     * Sends specialValue as a plain int with no checking; EkeyKeyResponse has a field of the same
     * name.
     */
    @FormUrlEncoded
    @POST("v3/lock/updateSpecialValue")
    Call<LockUpdateSpecialValueResponse> lockUpdateSpecialValue(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("specialValue") final int specialValue,
            @Field("date") final long date);
}
