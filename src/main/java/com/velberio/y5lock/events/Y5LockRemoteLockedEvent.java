/*
 * Wraps the retrofit Response of a remote lock call. Its HTTP status and parsed body are exposed
 * through getResponse and can be replaced through setResponse.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.LockLockResponse;

import retrofit2.Response;

public class Y5LockRemoteLockedEvent extends BaseEvent {
    private Response<LockLockResponse> response;

    public Y5LockRemoteLockedEvent(Response<LockLockResponse> response) {
        this.response = response;
    }

    public Response<LockLockResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<LockLockResponse> response) {
        this.response = response;
    }
}
