/*
 * Reports a successful battery read by bundling the device, the key response in use and the
 * battery value as an int. The constructor sets every field, and each can later be read or
 * overwritten.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockBatteryRetrievedEvent extends BaseEvent
{
    private ExtendedBluetoothDevice device;
    private EkeyKeyResponse key;
    private int battery;

    /**
     * The battery int is stored exactly as passed, with no range check, so readers get the raw
     * value.
     */
    public Y5LockBatteryRetrievedEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, int battery)
    {
        this.device = device;
        this.key = key;

        this.battery = battery;
    }

    public ExtendedBluetoothDevice getDevice()
    {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device)
    {
        this.device = device;
    }

    public EkeyKeyResponse getKey()
    {
        return key;
    }

    public void setKey(EkeyKeyResponse key)
    {
        this.key = key;
    }

    public int getBattery()
    {
        return battery;
    }

    public void setBattery(int battery)
    {
        this.battery = battery;
    }
}
