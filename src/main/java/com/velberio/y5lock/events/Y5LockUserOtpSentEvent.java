/*
 * Wraps the Retrofit Response carrying a Y5LockUserOtpResponse. Unlike most events in this
 * package, it implements Serializable directly instead of extending BaseEvent, so it inherits none
 * of BaseEvent's members.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserOtpResponse;

import java.io.Serializable;

import retrofit2.Response;

public class Y5LockUserOtpSentEvent implements Serializable {
	/**
	 * This is the whole Retrofit wrapper, so the HTTP status can still be read beside the body.
	 */
	private Response<Y5LockUserOtpResponse> response;

	public Y5LockUserOtpSentEvent(Response<Y5LockUserOtpResponse> response) {
		this.response = response;
	}

	public Response<Y5LockUserOtpResponse> getResponse() {
		return response;
	}

	public void setResponse(Response<Y5LockUserOtpResponse> response) {
		this.response = response;
	}
}
