/*
 * Holds the device together with two integers, battery and seconds, reported after an auto-lock
 * change. The constructor stores them unchanged, and the setters overwrite them without any range
 * check.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class Y5LockAutoLockModifiedEvent extends BaseEvent
{
    private ExtendedBluetoothDevice device;
    private int battery;
    private int seconds;

    /**
     * The ints are kept exactly as passed, so readers see zero or negative values unaltered.
     */
    public Y5LockAutoLockModifiedEvent(ExtendedBluetoothDevice device, int battery, int seconds)
    {
        this.device = device;
        this.battery = battery;
        this.seconds = seconds;
    }

    public ExtendedBluetoothDevice getDevice()
    {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device)
    {
        this.device = device;
    }

    public int getBattery()
    {
        return battery;
    }

    public void setBattery(int battery)
    {
        this.battery = battery;
    }

    public int getSeconds()
    {
        return seconds;
    }

    public void setSeconds(int seconds)
    {
        this.seconds = seconds;
    }
}
