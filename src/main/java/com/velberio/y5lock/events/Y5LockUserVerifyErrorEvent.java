/*
 * Reports a failed user verification in one of two forms: the Retrofit Response carrying a
 * Y5LockUserVerifyResponse, or the Throwable raised instead.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserVerifyResponse;

import retrofit2.Response;

public class Y5LockUserVerifyErrorEvent extends BaseEvent{
	private Response<Y5LockUserVerifyResponse> response;
	private Throwable throwable;

	public Y5LockUserVerifyErrorEvent(Response<Y5LockUserVerifyResponse> response) {
		this.response = response;
	}

	/**
	 * Only throwable is set, so getResponse returns null for events built this way; test which
	 * field is non-null to pick the failure kind.
	 */
	public Y5LockUserVerifyErrorEvent(Throwable throwable) {
		this.throwable = throwable;
	}

	public Response<Y5LockUserVerifyResponse> getResponse() {
		return response;
	}

	public void setResponse(Response<Y5LockUserVerifyResponse> response) {
		this.response = response;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
}
