/*
 * Wraps the Retrofit Response for a user lookup. body() may be null when the status is not 2xx, so
 * handlers should check isSuccessful() first.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserGetResponse;

import retrofit2.Response;

public class Y5LockUserRetrievedEvent extends BaseEvent{
	private Response<Y5LockUserGetResponse> response;

	public Y5LockUserRetrievedEvent(Response<Y5LockUserGetResponse> response) {
		this.response = response;
	}

	public Response<Y5LockUserGetResponse> getResponse() {
		return response;
	}

	public void setResponse(Response<Y5LockUserGetResponse> response) {
		this.response = response;
	}
}
