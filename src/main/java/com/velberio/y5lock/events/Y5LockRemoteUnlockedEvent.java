/*
 * Wraps the retrofit Response of a remote unlock call. Its HTTP status and parsed body can be read
 * through getResponse or replaced through setResponse.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.LockUnlockResponse;

import retrofit2.Response;

public class Y5LockRemoteUnlockedEvent extends BaseEvent {
    private Response<LockUnlockResponse> response;

    public Y5LockRemoteUnlockedEvent(Response<LockUnlockResponse> response) {
        this.response = response;
    }

    public Response<LockUnlockResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<LockUnlockResponse> response) {
        this.response = response;
    }
}
