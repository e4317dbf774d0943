/*
 * Bundles a Bluetooth lock device, the key record used with it, and two int readings, battery and
 * lock state, into one value object. The constructor sets all four fields, and each has a plain
 * getter and setter with no checks or conversion.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockStateRetrievedEvent extends BaseEvent{
	private ExtendedBluetoothDevice device;
	private EkeyKeyResponse key;
	/**
	 * No range is enforced here, so whatever int the caller passes for battery or lockState is
	 * returned unchanged by the getters.
	 */
	private int battery;
	private int lockState;

	public Y5LockStateRetrievedEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, int battery, int lockState) {
		this.device = device;
		this.key = key;
		this.battery = battery;
		this.lockState = lockState;
	}

	public ExtendedBluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(ExtendedBluetoothDevice device) {
		this.device = device;
	}

	public EkeyKeyResponse getKey() {
		return key;
	}

	public void setKey(EkeyKeyResponse key) {
		this.key = key;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getLockState() {
		return lockState;
	}

	public void setLockState(int lockState) {
		this.lockState = lockState;
	}
}
