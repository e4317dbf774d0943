/*
 * Pairs a Bluetooth device with a lock SDK Error reported while collecting a fingerprint. It has
 * no HTTP response or exception slot, unlike the clear and delete error events, so the SDK Error
 * is its only cause.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class Y5LockFingerprintCollectErrorEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    private Error error;

    public Y5LockFingerprintCollectErrorEvent(ExtendedBluetoothDevice device, Error error) {
        this.device = device;
        this.error = error;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

}
