/*
 * Event-bus message wrapping one device. Its ExtendedBluetoothDevice comes from the tt3 SDK
 * package, a different class from the one used in the other device events.
 */
package com.velberio.y5lock.events;

import tt3.com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;

public class FoundGatewayClickEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;

    public FoundGatewayClickEvent(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }
}
