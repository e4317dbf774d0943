package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.LockUnlockResponse;

import retrofit2.Response;

/**
 * Error event for a remote unlock through the cloud. Exactly one constructor runs, so either the HTTP response or the throwable is set and the other is null.
 */
public class Y5LockRemoteUnlockErrorEvent extends BaseEvent {
    private Response<LockUnlockResponse> response;
    private Throwable throwable;

    public Y5LockRemoteUnlockErrorEvent(Response<LockUnlockResponse> response) {
        this.response = response;
    }

    public Y5LockRemoteUnlockErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Response<LockUnlockResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<LockUnlockResponse> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
