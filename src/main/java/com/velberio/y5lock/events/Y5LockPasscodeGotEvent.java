/*
 * Delivers the retrofit Response of a passcode fetch together with the Y5LockPasscodeGettingEvent
 * instance passed in. A handler can therefore read the request alongside its result.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.PasscodeGetResponse;

import retrofit2.Response;

public class Y5LockPasscodeGotEvent extends BaseEvent {
    private Y5LockPasscodeGettingEvent y5LockPasscodeGettingEvent;
    private Response<PasscodeGetResponse> response;

    /**
     * Both arguments are stored by reference without copying.
     */
    public Y5LockPasscodeGotEvent(Response<PasscodeGetResponse> response, Y5LockPasscodeGettingEvent y5LockPasscodeGettingEvent) {
        this.response = response;
        this.y5LockPasscodeGettingEvent = y5LockPasscodeGettingEvent;
    }

    public Response<PasscodeGetResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<PasscodeGetResponse> response) {
        this.response = response;
    }

    public Y5LockPasscodeGettingEvent getY5LockPasscodeGettingEvent() {
        return y5LockPasscodeGettingEvent;
    }

    public void setY5LockPasscodeGettingEvent(Y5LockPasscodeGettingEvent y5LockPasscodeGettingEvent) {
        this.y5LockPasscodeGettingEvent = y5LockPasscodeGettingEvent;
    }
}
