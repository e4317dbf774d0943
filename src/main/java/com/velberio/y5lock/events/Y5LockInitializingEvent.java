/*
 * Wraps only the Bluetooth device for an initialization that is under way, with no lock data or
 * response yet.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class Y5LockInitializingEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;

    public Y5LockInitializingEvent(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

}
