/*
 * Reports a failed fetch of a PasscodeGetResponse in one of two forms: either the Retrofit
 * Response that came back, or the Throwable raised instead.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.PasscodeGetResponse;

import retrofit2.Response;

public class Y5LockTPGetErrorEvent extends BaseEvent{
	private Response<PasscodeGetResponse> response;
	private Throwable throwable;

	/**
	 * Only response is set, so getThrowable returns null unless setThrowable is called later;
	 * handlers can tell the two cases apart by which field is non-null.
	 */
	public Y5LockTPGetErrorEvent(Response<PasscodeGetResponse> response) {
		this.response = response;
	}

	public Y5LockTPGetErrorEvent(Throwable throwable) {
		this.throwable = throwable;
	}

	public Response<PasscodeGetResponse> getResponse() {
		return response;
	}

	public void setResponse(Response<PasscodeGetResponse> response) {
		this.response = response;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
}
