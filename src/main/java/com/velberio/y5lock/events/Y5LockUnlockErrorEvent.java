/*
 * Holds the SDK Error for a failed unlock. The import shadows java.lang.Error throughout this
 * file.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;

public class Y5LockUnlockErrorEvent extends BaseEvent{
	private Error error;

	public Y5LockUnlockErrorEvent(Error error) {
		this.error = error;
	}

	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}
}
