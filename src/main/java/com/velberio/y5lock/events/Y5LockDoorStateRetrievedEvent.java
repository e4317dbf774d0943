/*
 * Reports a successful door state read by bundling the device, the key response in use and two
 * ints, battery and state. The constructor sets all four fields, and the setters can overwrite
 * them.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockDoorStateRetrievedEvent extends BaseEvent
{
    private ExtendedBluetoothDevice device;
    private EkeyKeyResponse key;
    private int battery;
    private int state;

    /**
     * Both ints are stored exactly as passed with no range check. For example, battery 80 and
     * state 1 are returned unchanged by getBattery() and getState().
     */
    public Y5LockDoorStateRetrievedEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, int battery, int state)
    {
        this.device = device;
        this.key = key;

        this.battery = battery;
        this.state = state;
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

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }
}
