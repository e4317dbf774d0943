package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.LockLockResponse;

import retrofit2.Response;

/**
 * Error event for a remote lock through the cloud. Exactly one constructor runs, so either the HTTP response or the throwable is set and the other is null.
 */
public class Y5LockRemoteLockErrorEvent extends BaseEvent {
    private Response<LockLockResponse> response;
    private Throwable throwable;

    public Y5LockRemoteLockErrorEvent(Response<LockLockResponse> response) {
        this.response = response;
    }

    public Y5LockRemoteLockErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Response<LockLockResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<LockLockResponse> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
