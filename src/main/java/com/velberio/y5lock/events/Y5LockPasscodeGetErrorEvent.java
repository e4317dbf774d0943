/*
 * Reports a failed passcode fetch in one of two forms: the retrofit Response the server returned,
 * or a Throwable raised during the call.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.PasscodeGetResponse;

import retrofit2.Response;

public class Y5LockPasscodeGetErrorEvent extends BaseEvent {
    private Response<PasscodeGetResponse> response;
    private Throwable throwable;

    /**
     * Sets only response and leaves throwable null; the other constructor does the reverse.
     */
    public Y5LockPasscodeGetErrorEvent(Response<PasscodeGetResponse> response) {
        this.response = response;
    }

    public Y5LockPasscodeGetErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Response<PasscodeGetResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<PasscodeGetResponse> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
