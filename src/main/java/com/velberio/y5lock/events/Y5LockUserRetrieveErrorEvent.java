/*
 * Reports a failed user lookup either as the Retrofit Response carrying a Y5LockUserGetResponse,
 * or as the Throwable raised instead.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserGetResponse;

import retrofit2.Response;

public class Y5LockUserRetrieveErrorEvent extends BaseEvent{
	private Response<Y5LockUserGetResponse> response;
	private Throwable throwable;

	public Y5LockUserRetrieveErrorEvent(Response<Y5LockUserGetResponse> response) {
		this.response = response;
	}

	/**
	 * Leaves response null, so handlers must check which of the two fields is set before using it.
	 */
	public Y5LockUserRetrieveErrorEvent(Throwable throwable) {
		this.throwable = throwable;
	}

	public Response<Y5LockUserGetResponse> getResponse() {
		return response;
	}

	public void setResponse(Response<Y5LockUserGetResponse> response) {
		this.response = response;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
}
