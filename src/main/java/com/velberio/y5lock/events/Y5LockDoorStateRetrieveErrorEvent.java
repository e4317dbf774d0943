/*
 * Reports a failed door state read by bundling the device, the key response in use and the SDK
 * Error. The constructor sets every field once, and each can later be read or overwritten.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockDoorStateRetrieveErrorEvent extends BaseEvent
{
    private ExtendedBluetoothDevice device;
    private EkeyKeyResponse key;
    private Error error;

    /**
     * No argument is checked, so any of the three may reach a reader as null.
     */
    public Y5LockDoorStateRetrieveErrorEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, Error error)
    {
        this.device = device;
        this.key = key;

        this.error = error;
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

    public Error getError()
    {
        return error;
    }

    public void setError(Error error)
    {
        this.error = error;
    }
}
