package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserOtpResponse;

import retrofit2.Response;

/**
 * Error event for sending a one-time code. Exactly one constructor runs, so either the HTTP response or the throwable is set and the other is null.
 */
public class Y5LockUserOtpSendErrorEvent extends BaseEvent {
    private Response<Y5LockUserOtpResponse> response;
    private Throwable throwable;

    public Y5LockUserOtpSendErrorEvent(Response<Y5LockUserOtpResponse> response) {
        this.response = response;
    }

    public Y5LockUserOtpSendErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Response<Y5LockUserOtpResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<Y5LockUserOtpResponse> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
