/*
 * Pairs a Bluetooth device with a lock name, both held in mutable fields with a getter and a
 * setter.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class Y5LockNameUpdatedEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    private String lockName;

    /**
     * Neither argument is checked, so a null device or name is stored as given.
     */
    public Y5LockNameUpdatedEvent(ExtendedBluetoothDevice device, String lockName) {
        this.device = device;
        this.lockName = lockName;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }
}
