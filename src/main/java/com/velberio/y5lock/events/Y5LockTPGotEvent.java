/*
 * Pairs the Retrofit Response holding a PasscodeGetResponse with a Y5LockTPGettingEvent instance,
 * so whoever handles the result has both objects at hand.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.PasscodeGetResponse;

import retrofit2.Response;

public class Y5LockTPGotEvent extends BaseEvent{
	private Response<PasscodeGetResponse> response;
	/**
	 * Java stores the reference, not a copy, so later changes to that event object show through
	 * getY5LockTPGettingEvent.
	 */
	private Y5LockTPGettingEvent y5LockTPGettingEvent;

	public Y5LockTPGotEvent(Response<PasscodeGetResponse> response, Y5LockTPGettingEvent y5LockTPGettingEvent) {
		this.response = response;
		this.y5LockTPGettingEvent = y5LockTPGettingEvent;
	}

	public Response<PasscodeGetResponse> getResponse() {
		return response;
	}

	public void setResponse(Response<PasscodeGetResponse> response) {
		this.response = response;
	}

	public Y5LockTPGettingEvent getY5LockTPGettingEvent() {
		return y5LockTPGettingEvent;
	}

	public void setY5LockTPGettingEvent(Y5LockTPGettingEvent y5LockTPGettingEvent) {
		this.y5LockTPGettingEvent = y5LockTPGettingEvent;
	}
}
