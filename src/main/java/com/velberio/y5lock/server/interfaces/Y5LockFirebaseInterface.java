/*
 * Declares two form-encoded POST calls that register and unregister a push instance with the
 * server. Each method returns an unexecuted Retrofit Call, and nothing is sent until the caller
 * executes or enqueues it.
 */
package com.velberio.y5lock.server.interfaces;

import com.velberio.y5lock.server.responses.Y5LockFirebaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Y5LockFirebaseInterface {

    @FormUrlEncoded
    @POST("v1/firebase/register")
    Call<Y5LockFirebaseResponse> firebaseRegister(
            @Field("instanceId") final String instanceId,
            @Field("accessToken") final String accessToken,
            @Field("lockId") final int lockId);

    @FormUrlEncoded
    @POST("v1/firebase/unregister")
    Call<Y5LockFirebaseResponse> firebaseUnregister(
            @Field("id") final int id);
}
