package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.PasscodeDeleteResponse;

import retrofit2.Response;

/**
 * Error event for deleting a passcode. Exactly one constructor runs, so either the HTTP response or the throwable is set and the other is null.
 */
public class Y5LockPasscodeDeleteErrorEvent extends BaseEvent {
    private Response<PasscodeDeleteResponse> response;
    private Throwable throwable;

    public Y5LockPasscodeDeleteErrorEvent(Response<PasscodeDeleteResponse> response) {
        this.response = response;
    }

    public Y5LockPasscodeDeleteErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Response<PasscodeDeleteResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<PasscodeDeleteResponse> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
