/*
 * Declares Retrofit form POSTs for a lock's records: one uploads them, the other pages through
 * them within a start and end date.
 */
package com.velberio.y5lock.server.interfaces;

import com.velberio.y5lock.server.responses.RecordListResponse;
import com.velberio.y5lock.server.responses.RecordUploadResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The lock cloud's record calls.
 */
public interface TTLockRecordInterface {

    /**
     * Sends all records as one string field; this method neither builds nor checks that string, so
     * the caller must pass it already encoded.
     */
    @FormUrlEncoded
    @POST("v3/lockRecord/upload")
    Call<RecordUploadResponse> recordUpload(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("records") final String records,
            @Field("date") final long date);

    /**
     * Lists the records between startDate and endDate one page at a time, using pageNo and
     * pageSize.
     */
    @FormUrlEncoded
    @POST("v3/lockRecord/list")
    Call<RecordListResponse> recordList(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("startDate") final long startDate,
            @Field("endDate") final long endDate,
            @Field("pageNo") final int pageNo,
            @Field("pageSize") final int pageSize,
            @Field("date") final long date);
}
