/*
 * Wraps the retrofit Response of a passcode delete call, exposing its HTTP status and parsed body
 * through getResponse.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.PasscodeDeleteResponse;

import retrofit2.Response;

public class Y5LockPasscodeDeletedEvent extends BaseEvent {
    private Response<PasscodeDeleteResponse> response;

    /**
     * The response is stored as given, with no null check.
     */
    public Y5LockPasscodeDeletedEvent(Response<PasscodeDeleteResponse> response) {
        this.response = response;
    }

    public Response<PasscodeDeleteResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<PasscodeDeleteResponse> response) {
        this.response = response;
    }
}
