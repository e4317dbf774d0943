package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserSigninResponse;

import retrofit2.Response;

/**
 * Holds the Retrofit Response carrying a Y5LockUserSigninResponse. It neither extends BaseEvent
 * nor implements Serializable, so it is a plain object.
 */
public class Y5LockUserSigninDoneEvent {
	private Response<Y5LockUserSigninResponse> response;

	public Y5LockUserSigninDoneEvent(Response<Y5LockUserSigninResponse> response) {
		this.response = response;
	}

	public Response<Y5LockUserSigninResponse> getResponse() {
		return response;
	}

	public void setResponse(Response<Y5LockUserSigninResponse> response) {
		this.response = response;
	}
}
