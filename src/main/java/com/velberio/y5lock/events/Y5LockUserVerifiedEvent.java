package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserVerifyResponse;

import retrofit2.Response;

/**
 * Wraps the Retrofit Response for a user verification. As the full wrapper, it keeps the status
 * code, and body() is null for non-2xx replies.
 */
public class Y5LockUserVerifiedEvent extends BaseEvent{
	private Response<Y5LockUserVerifyResponse> response;

	public Y5LockUserVerifiedEvent(Response<Y5LockUserVerifyResponse> response) {
		this.response = response;
	}

	public Response<Y5LockUserVerifyResponse> getResponse() {
		return response;
	}

	public void setResponse(Response<Y5LockUserVerifyResponse> response) {
		this.response = response;
	}
}
