/*
 * Retrofit declarations for the electronic key endpoints. Each method builds a form-encoded POST
 * to a path under v3/key and returns a Call whose body is parsed into the matching response type.
 * Every method sends clientId, accessToken and date, then the fields its operation needs. Nothing
 * is sent until the returned Call is executed or enqueued.
 */
package com.velberio.y5lock.server.interfaces;

import com.velberio.y5lock.server.responses.EkeyAuthorizeResponse;
import com.velberio.y5lock.server.responses.EkeyDeleteResponse;
import com.velberio.y5lock.server.responses.EkeyFreezeResponse;
import com.velberio.y5lock.server.responses.EkeySendResponse;
import com.velberio.y5lock.server.responses.EkeySyncDataResponse;
import com.velberio.y5lock.server.responses.EkeyUnauthorizeResponse;
import com.velberio.y5lock.server.responses.EkeyUnfreezeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The lock cloud's electronic key calls.
 */
public interface TTLockEkeyInterface {

    /**
     * Fetches key changes since lastUpdateDate. Both lastUpdateDate and date are long values sent
     * as form fields.
     */
    @FormUrlEncoded
    @POST("v3/key/syncData")
    Call<EkeySyncDataResponse> ekeySyncData(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lastUpdateDate") final long lastUpdateDate,
            @Field("date") final long date);

    /**
     * Sends a key for lockId to receiverUsername, valid from startDate to endDate. keyName and the
     * int remoteEnable are passed through as given.
     */
    @FormUrlEncoded
    @POST("v3/key/send")
    Call<EkeySendResponse> ekeySend(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("receiverUsername") final String receiverUsername,
            @Field("startDate") final long startDate,
            @Field("endDate") final long endDate,
            @Field("keyName") final String keyName,
            @Field("remoteEnable") final int remoteEnable,
            @Field("date") final long date);

    /**
     * Names the key by both lockId and keyId, unlike freeze, unfreeze and delete, which send keyId
     * only.
     */
    @FormUrlEncoded
    @POST("v3/key/authorize")
    Call<EkeyAuthorizeResponse> ekeyAuthorize(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("keyId") final int keyId,
            @Field("date") final long date);

    /**
     * Takes the same fields as ekeyAuthorize but posts them to the unauthorize path.
     */
    @FormUrlEncoded
    @POST("v3/key/unauthorize")
    Call<EkeyUnauthorizeResponse> ekeyUnauthorize(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("keyId") final int keyId,
            @Field("date") final long date);

    /**
     * Identifies the key by keyId alone, with no lockId.
     */
    @FormUrlEncoded
    @POST("v3/key/freeze")
    Call<EkeyFreezeResponse> ekeyFreeze(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("keyId") final int keyId,
            @Field("date") final long date);

    /**
     * Takes the same fields as ekeyFreeze but posts them to the unfreeze path.
     */
    @FormUrlEncoded
    @POST("v3/key/unfreeze")
    Call<EkeyUnfreezeResponse> ekeyUnfreeze(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("keyId") final int keyId,
            @Field("date") final long date);

    /**
     * Takes the same fields as freeze and unfreeze but posts them to the delete path.
     */
    @FormUrlEncoded
    @POST("v3/key/delete")
    Call<EkeyDeleteResponse> ekeyDelete(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("keyId") final int keyId,
            @Field("date") final long date);
}
