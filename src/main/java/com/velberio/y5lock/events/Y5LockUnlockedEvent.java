/*
 * Records an unlock result: the device plus three values, uid, uniqueId and lockTime, each stored
 * exactly as passed to the constructor.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class Y5LockUnlockedEvent extends BaseEvent{
	private ExtendedBluetoothDevice device;
	private int uid;
	private int uniqueId;
	/**
	 * Declared long, unlike the two int fields, so values above 2147483647 fit without truncation;
	 * narrowing the field or its getter to int would cut them off.
	 */
	private long lockTime;

	public Y5LockUnlockedEvent(ExtendedBluetoothDevice device, int uid, int uniqueId, long lockTime) {
		this.device = device;
		this.uid = uid;
		this.uniqueId = uniqueId;
		this.lockTime = lockTime;
	}

	public ExtendedBluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(ExtendedBluetoothDevice device) {
		this.device = device;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public long getLockTime() {
		return lockTime;
	}

	public void setLockTime(long lockTime) {
		this.lockTime = lockTime;
	}
}
