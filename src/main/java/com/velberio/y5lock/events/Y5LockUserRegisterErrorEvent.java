/*
 * Reports a failed user signup in one of two forms: the Retrofit Response carrying a
 * Y5LockUserSignupResponse, or the Throwable raised instead.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.Y5LockUserSignupResponse;

import retrofit2.Response;

public class Y5LockUserRegisterErrorEvent extends BaseEvent{
	private Response<Y5LockUserSignupResponse> response;
	private Throwable throwable;

	public Y5LockUserRegisterErrorEvent(Response<Y5LockUserSignupResponse> response) {
		this.response = response;
	}

	/**
	 * Only throwable is set, so getResponse returns null for events built this way; checking which
	 * field is non-null tells the two failure kinds apart.
	 */
	public Y5LockUserRegisterErrorEvent(Throwable throwable) {
		this.throwable = throwable;
	}

	public Response<Y5LockUserSignupResponse> getResponse() {
		return response;
	}

	public void setResponse(Response<Y5LockUserSignupResponse> response) {
		this.response = response;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
}
