/*
 * Signals a failed connection by pairing the Bluetooth device with the key response involved. It
 * carries no error detail of its own, only these two references, which the constructor sets and
 * the setters can change.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockConnectionErrorEvent extends BaseEvent
{
    private ExtendedBluetoothDevice device;
    private EkeyKeyResponse key;

    public Y5LockConnectionErrorEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key)
    {
        this.device = device;
        this.key = key;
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
}
