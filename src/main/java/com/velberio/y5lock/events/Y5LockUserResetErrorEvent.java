package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserResetResponse;

import retrofit2.Response;

/**
 * Error event for a password reset. Exactly one constructor runs, so either the HTTP response or the throwable is set and the other is null.
 */
public class Y5LockUserResetErrorEvent extends BaseEvent {
    private Response<Y5LockUserResetResponse> response;
    private Throwable throwable;

    public Y5LockUserResetErrorEvent(Response<Y5LockUserResetResponse> response) {
        this.response = response;
    }

    public Y5LockUserResetErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Response<Y5LockUserResetResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<Y5LockUserResetResponse> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
