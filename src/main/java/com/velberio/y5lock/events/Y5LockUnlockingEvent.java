/*
 * Carries the EkeyKeyResponse for an unlock request and, optionally, an Android Context. The two
 * constructors let callers leave out the Context.
 */
package com.velberio.y5lock.events;

import android.content.Context;

import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockUnlockingEvent extends BaseEvent{
	private EkeyKeyResponse key;
	private Context context;

	/**
	 * With this constructor context stays null, so any handler calling getContext must allow for
	 * null unless setContext is called first.
	 */
	public Y5LockUnlockingEvent(EkeyKeyResponse key) {
		this.key = key;
	}

	public Y5LockUnlockingEvent(EkeyKeyResponse key, Context context) {
		this.key = key;
		this.context = context;
	}

	public EkeyKeyResponse getKey() {
		return key;
	}

	public void setKey(EkeyKeyResponse key) {
		this.key = key;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
