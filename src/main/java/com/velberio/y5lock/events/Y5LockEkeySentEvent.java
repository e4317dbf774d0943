/*
 * Pairs the cloud's reply to a key send with the email the key went to, so a handler can report
 * the result for each receiver.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeySendResponse;

import retrofit2.Response;

/**
 * A key sent through the cloud, with the receiver's email.
 */
public class Y5LockEkeySentEvent extends BaseEvent {
    private Response<EkeySendResponse> response;
    /**
     * Kept beside the response so a handler can name the receiver without reading the reply body.
     */
    private String email;

    public Y5LockEkeySentEvent(Response<EkeySendResponse> response, String email) {
        this.response = response;
        this.email = email;
    }

    public Response<EkeySendResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<EkeySendResponse> response) {
        this.response = response;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
