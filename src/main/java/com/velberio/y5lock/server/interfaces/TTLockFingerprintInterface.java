/*
 * Retrofit declarations for the fingerprint endpoints under v3/fingerprint. Each method builds a
 * form-encoded POST and returns a Call typed to its response, which does nothing until executed or
 * enqueued. Every method sends clientId, accessToken, lockId and date, then the fields its
 * operation needs.
 */
package com.velberio.y5lock.server.interfaces;

import com.velberio.y5lock.server.responses.FingerprintAddResponse;
import com.velberio.y5lock.server.responses.FingerprintClearResponse;
import com.velberio.y5lock.server.responses.FingerprintDeleteResponse;
import com.velberio.y5lock.server.responses.FingerprintListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The lock cloud's fingerprint calls.
 */
public interface TTLockFingerprintInterface {

    /**
     * Pages through a lock's fingerprints. pageNo and pageSize are sent as given, with no bounds
     * check.
     */
    @FormUrlEncoded
    @POST("v3/fingerprint/list")
    Call<FingerprintListResponse> fingerprintList(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("pageNo") final int pageNo,
            @Field("pageSize") final int pageSize,
            @Field("date") final long date);

    /**
     * fingerprintNumber is a String, unlike the int fingerprintId used for deletion. Each value is
     * sent as a separate form field together with the validity dates.
     */
    @FormUrlEncoded
    @POST("v3/fingerprint/add")
    Call<FingerprintAddResponse> fingerprintAdd(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("fingerprintNumber") final String fingerprintNumber,
            @Field("fingerprintName") final String fingerprintName,
            @Field("startDate") final long startDate,
            @Field("endDate") final long endDate,
            @Field("date") final long date);

    /**
     * Names one fingerprint by its int id. deleteType is an int passed through unchanged.
     */
    @FormUrlEncoded
    @POST("v3/fingerprint/delete")
    Call<FingerprintDeleteResponse> fingerprintDelete(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("fingerprintId") final int fingerprintId,
            @Field("deleteType") final int deleteType,
            @Field("date") final long date);

    /**
     * Sends only the lock and the common fields, naming no single fingerprint.
     */
    @FormUrlEncoded
    @POST("v3/fingerprint/clear")
    Call<FingerprintClearResponse> fingerprintClear(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("date") final long date);
}
