/*
 * Wraps the ExtendedBluetoothDevice that a completed time change refers to. The constructor sets
 * it, and a getter and setter read or replace it.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class Y5LockTimeModifiedEvent extends BaseEvent{
	private ExtendedBluetoothDevice device;

	public Y5LockTimeModifiedEvent(ExtendedBluetoothDevice device) {
		this.device = device;
	}

	public ExtendedBluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(ExtendedBluetoothDevice device) {
		this.device = device;
	}
}
