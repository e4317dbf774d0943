/*
 * Reports a successful key deletion by bundling the device, the deleted key response and the
 * Retrofit response for the delete call. The constructor sets all three fields, and the setters
 * can replace any of them afterwards.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.EkeyDeleteResponse;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import retrofit2.Response;

public class Y5LockDeletedEvent extends BaseEvent
{
    private ExtendedBluetoothDevice device;
    private EkeyKeyResponse key;
    private Response<EkeyDeleteResponse> response;

    /**
     * The arguments are stored as given with no checks, so a null argument reaches readers
     * unchanged.
     */
    public Y5LockDeletedEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, Response<EkeyDeleteResponse> response)
    {
        this.device = device;
        this.key = key;
        this.response = response;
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

    public Response<EkeyDeleteResponse> getResponse()
    {
        return response;
    }

    public void setResponse(Response<EkeyDeleteResponse> response)
    {
        this.response = response;
    }
}
