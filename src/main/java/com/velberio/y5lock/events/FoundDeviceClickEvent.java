/*
 * Event-bus message wrapping one ExtendedBluetoothDevice from the com.ttlock scanner package, read
 * with getDevice and replaceable through setDevice.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class FoundDeviceClickEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;

    public FoundDeviceClickEvent(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }
}
