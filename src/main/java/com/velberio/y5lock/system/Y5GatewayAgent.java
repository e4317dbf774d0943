/*
 * Turns the result of a gateway link into application events. When the link comes up, it asks the
 * server whether the gateway finished initializing and posts the outcome on the application event
 * bus. Y5GatewayOperation builds the GatewayAPI with the callback returned here. A timeout, an
 * error response and a network failure all post Y5GatewayConnectErrorEvent, each carrying
 * something different. Only a non-error response posts Y5GatewayConnectedEvent with the gateway
 * MAC.
 */
package com.velberio.y5lock.system;

import android.content.Context;

import com.ttlock.gateway.sdk.callback.GatewayCallback;
import com.velberio.y5lock.App;
import com.velberio.y5lock.events.Y5GatewayConnectErrorEvent;
import com.velberio.y5lock.events.Y5GatewayConnectedEvent;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.GatewayIsInitSuccessResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Y5GatewayAgent extends Y5GatewayOperation {
    private static final String TAG = "Y5GatewayAgent";

    public Y5GatewayAgent(Context context) {
        super(context);
    }

    @Override
    protected GatewayCallback getCallback() {
        return new GatewayCallback() {
            @Override
            public void onConnectTimeOut() {
                App.getEventBus().post(new Y5GatewayConnectErrorEvent());
            }

            @Override
            public void onConnectOk(String mac) {
                // The request runs asynchronously through enqueue, so onConnectOk returns at once.
                // The event is posted later from one of the two Retrofit callbacks.
                Call<GatewayIsInitSuccessResponse> r = TTLockService.gatewayIsInitSuccess(mac);
                r.enqueue(new Callback<GatewayIsInitSuccessResponse>() {
                    @Override
                    public void onResponse(Call<GatewayIsInitSuccessResponse> call, Response<GatewayIsInitSuccessResponse> response) {
                        if (TTLockService.isError(response)) {
                            App.getEventBus().post(new Y5GatewayConnectErrorEvent(response));
                        } else {
                            App.getEventBus().post(new Y5GatewayConnectedEvent(mac, response));
                        }
                    }

                    @Override
                    public void onFailure(Call<GatewayIsInitSuccessResponse> call, Throwable t) {
                        App.getEventBus().post(new Y5GatewayConnectErrorEvent(t));
                    }
                });
            }
        };
    }
}
