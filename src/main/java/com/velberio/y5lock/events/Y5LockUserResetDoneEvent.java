/*
 * Holds the Retrofit Response carrying a Y5LockUserResetResponse. Like the signin-done event, it
 * extends nothing, so it is not a BaseEvent.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserResetResponse;

import retrofit2.Response;

public class Y5LockUserResetDoneEvent {
	private Response<Y5LockUserResetResponse> response;

	public Y5LockUserResetDoneEvent(Response<Y5LockUserResetResponse> response) {
		this.response = response;
	}

	public Response<Y5LockUserResetResponse> getResponse() {
		return response;
	}

	public void setResponse(Response<Y5LockUserResetResponse> response) {
		this.response = response;
	}
}
