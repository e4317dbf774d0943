/*
 * Carries the EkeyKeyResponse for a requested lock time change. The key, passed in at
 * construction, is its only state.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockTimeModifyingEvent extends BaseEvent{
	private EkeyKeyResponse key;

	public Y5LockTimeModifyingEvent(EkeyKeyResponse key) {
		this.key = key;
	}

	public EkeyKeyResponse getKey() {
		return key;
	}

	public void setKey(EkeyKeyResponse key) {
		this.key = key;
	}
}
