/*
 * Event-bus message pairing a gateway MAC address string with the whole Retrofit response of a
 * gateway init-success check. Subscribers can therefore inspect the HTTP status and the body
 * themselves. Both fields can be replaced through setters.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.GatewayIsInitSuccessResponse;

import retrofit2.Response;

public class Y5GatewayConnectedEvent extends BaseEvent {

    private String mac;
    private Response<GatewayIsInitSuccessResponse> response;

    public Y5GatewayConnectedEvent(String mac, Response<GatewayIsInitSuccessResponse> response) {
        this.mac = mac;
        this.response = response;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Response<GatewayIsInitSuccessResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<GatewayIsInitSuccessResponse> response) {
        this.response = response;
    }
}
