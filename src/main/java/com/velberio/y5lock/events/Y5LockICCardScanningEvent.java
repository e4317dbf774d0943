/*
 * Wraps only the Bluetooth device seen during IC card scanning. It carries no count or result.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class Y5LockICCardScanningEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;

    public Y5LockICCardScanningEvent(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

}
