/*
 * Event-bus message carrying one scanned ExtendedBluetoothDevice from the com.ttlock scanner
 * package; getDevice returns it, and setDevice can replace it.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class FoundDeviceEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;

    public FoundDeviceEvent(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }
}
