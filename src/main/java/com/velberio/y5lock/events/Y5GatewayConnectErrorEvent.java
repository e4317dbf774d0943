/*
 * Carries the outcome of a failed gateway setup as a BaseEvent. The constructor that ran decides
 * which of the two fields is set, but either setter can fill the other one afterwards.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.GatewayIsInitSuccessResponse;

import retrofit2.Response;

/**
 * Error event for configuring a gateway: the cloud's answer, a failed call, or (neither) no answer from the gateway.
 */
public class Y5GatewayConnectErrorEvent extends BaseEvent {
    /**
     * Null unless the response constructor or setResponse supplied it.
     */
    private Response<GatewayIsInitSuccessResponse> response;
    /**
     * Null unless the throwable constructor or setThrowable supplied it.
     */
    private Throwable throwable;

    /**
     * Leaves both fields null.
     */
    public Y5GatewayConnectErrorEvent() {
    }

    public Y5GatewayConnectErrorEvent(Response<GatewayIsInitSuccessResponse> response) {
        this.response = response;
    }

    public Y5GatewayConnectErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Response<GatewayIsInitSuccessResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<GatewayIsInitSuccessResponse> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
