/*
 * Wraps the Retrofit Response for a user signup. Being the full wrapper, it still exposes
 * isSuccessful(), and body() can be null when the status is not 2xx.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserSignupResponse;

import retrofit2.Response;

public class Y5LockUserRegisteredEvent extends BaseEvent{
	private Response<Y5LockUserSignupResponse> response;

	public Y5LockUserRegisteredEvent(Response<Y5LockUserSignupResponse> response) {
		this.response = response;
	}

	public Response<Y5LockUserSignupResponse> getResponse() {
		return response;
	}

	public void setResponse(Response<Y5LockUserSignupResponse> response) {
		this.response = response;
	}
}
