/*
 * Declares Retrofit form-encoded POSTs that manage a lock's IC cards, each naming the lock by its
 * int lockId and sending the client id, access token and date. A method only builds a Call; the
 * request goes out when the caller executes or enqueues it, and Retrofit decodes the reply into
 * the matching response type.
 */
package com.velberio.y5lock.server.interfaces;

import com.velberio.y5lock.server.responses.ICCardAddResponse;
import com.velberio.y5lock.server.responses.ICCardClearResponse;
import com.velberio.y5lock.server.responses.ICCardDeleteResponse;
import com.velberio.y5lock.server.responses.ICCardListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The lock cloud's IC card calls.
 */
public interface TTLockICCardInterface {

    /**
     * Pages a lock's cards; the pageNo and pageSize ints are always sent, so a value left at 0
     * goes out as 0.
     */
    @FormUrlEncoded
    @POST("v3/identityCard/list")
    Call<ICCardListResponse> iccardList(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("pageNo") final int pageNo,
            @Field("pageSize") final int pageSize,
            @Field("date") final long date);

    /**
     * Adds a card number under a name with a start and end date; addType is passed through as an
     * int with no checking here.
     */
    @FormUrlEncoded
    @POST("v3/identityCard/add")
    Call<ICCardAddResponse> iccardAdd(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("cardNumber") final String cardNumber,
            @Field("cardName") final String cardName,
            @Field("startDate") final long startDate,
            @Field("endDate") final long endDate,
            @Field("addType") final int addType,
            @Field("date") final long date);

    /**
     * Deletes one card by cardId; deleteType is sent as given.
     */
    @FormUrlEncoded
    @POST("v3/identityCard/delete")
    Call<ICCardDeleteResponse> iccardDelete(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("cardId") final int cardId,
            @Field("deleteType") final int deleteType,
            @Field("date") final long date);

    /**
     * Removes every card of the lock in a single call, so it takes no card id.
     */
    @FormUrlEncoded
    @POST("v3/identityCard/clear")
    Call<ICCardClearResponse> iccardClear(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId,
            @Field("date") final long date);
}
