/*
 * Mutable holder for the outcome of a lock operation: the Bluetooth device plus the battery, uid,
 * uniqueId and lockTime values passed to the constructor. Each value can be read through its
 * getter and replaced through its setter.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class Y5LockLockedEvent extends BaseEvent {
    private ExtendedBluetoothDevice device;
    private int battery;
    private int uniqueId;
    private long lockTime;
    private int uid;

    /**
     * The parameters run device, battery, uid, uniqueId, lockTime, so uid comes before uniqueId.
     * Swapping two of the int arguments still compiles and silently mixes the values.
     */
    public Y5LockLockedEvent(ExtendedBluetoothDevice device, int battery, int uid, int uniqueId, long lockTime) {
        this.device = device;
        this.uid = uid;
        this.battery = battery;
        this.uniqueId = uniqueId;
        this.lockTime = lockTime;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getLockTime() {
        return lockTime;
    }

    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }
}
