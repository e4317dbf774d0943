/*
 * Holds one Error for a failed time change. Error is the SDK class imported from
 * com.ttlock.bl.sdk.entity, which shadows java.lang.Error in this file.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;

public class Y5LockTimeModifyErrorEvent extends BaseEvent{
	private Error error;

	public Y5LockTimeModifyErrorEvent(Error error) {
		this.error = error;
	}

	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}
}
