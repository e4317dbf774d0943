/*
 * Pairs a Bluetooth device with an integer count reported during fingerprint scanning. Both are
 * stored exactly as passed.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class Y5LockFingerprintScanningEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    /**
     * Not validated, so zero or negative values reach the handler unchanged.
     */
    private int totalCount;

    public Y5LockFingerprintScanningEvent(ExtendedBluetoothDevice device, int totalCount) {
        this.device = device;
        this.totalCount = totalCount;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
