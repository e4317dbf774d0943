package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserSigninResponse;

import retrofit2.Response;

/**
 * Error event for signing in. Exactly one constructor runs, so either the HTTP response or the throwable is set and the other is null.
 */
public class Y5LockUserSigninErrorEvent extends BaseEvent {
    private Response<Y5LockUserSigninResponse> response;
    private Throwable throwable;

    public Y5LockUserSigninErrorEvent(Response<Y5LockUserSigninResponse> response) {
        this.response = response;
    }

    public Y5LockUserSigninErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Response<Y5LockUserSigninResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<Y5LockUserSigninResponse> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
