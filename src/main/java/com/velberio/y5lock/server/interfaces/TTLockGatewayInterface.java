/*
 * Declares Retrofit form-encoded POSTs for the lock cloud's gateways. Retrofit generates the
 * implementation, and a method only builds a Call, so nothing is sent until the caller executes or
 * enqueues it.
 */
package com.velberio.y5lock.server.interfaces;

import com.velberio.y5lock.server.responses.GatewayDeleteResponse;
import com.velberio.y5lock.server.responses.GatewayIsInitSuccessResponse;
import com.velberio.y5lock.server.responses.GatewayListLockResponse;
import com.velberio.y5lock.server.responses.GatewayListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The lock cloud's gateway calls.
 */
public interface TTLockGatewayInterface {

    /**
     * Checks, by the gateway's network MAC, whether that gateway finished initializing; the MAC
     * string is sent exactly as the caller passes it.
     */
    @FormUrlEncoded
    @POST("v3/gateway/isInitSuccess")
    Call<GatewayIsInitSuccessResponse> gatewayIsInitSuccess(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("gatewayNetMac") final String gatewayNetMac,
            @Field("date") final long date);

    /**
     * Pages through the user's gateways; pageNo and pageSize are primitive ints, so an unset value
     * goes out as 0 rather than being left out of the form.
     */
    @FormUrlEncoded
    @POST("v3/gateway/list")
    Call<GatewayListResponse> gatewayList(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("pageNo") final int pageNo,
            @Field("pageSize") final int pageSize,
            @Field("date") final long date);

    /**
     * Deletes one gateway, named by its int id.
     */
    @FormUrlEncoded
    @POST("v3/gateway/delete")
    Call<GatewayDeleteResponse> gatewayDelete(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("gatewayId") final int gatewayId,
            @Field("date") final long date);

    /**
     * Lists the locks that one gateway reaches; unlike gatewayList it takes no paging parameters.
     */
    @FormUrlEncoded
    @POST("v3/gateway/listLock")
    Call<GatewayListLockResponse> gatewayListLock(
            @Field("clientId") final String clientId,
            @Field("accessToken") final String accessToken,
            @Field("gatewayId") final int gatewayId,
            @Field("date") final long date);
}
