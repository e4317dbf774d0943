/*
 * Reports a successful fingerprint add by pairing the device with the Retrofit response for the
 * server call. The constructor sets both, and the setters can replace either.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.FingerprintAddResponse;

import retrofit2.Response;

public class Y5LockFingerprintAddedEvent extends BaseEvent
{
    private ExtendedBluetoothDevice device;
    private Response<FingerprintAddResponse> response;

    /**
     * Both references are stored as given, with no null check.
     */
    public Y5LockFingerprintAddedEvent(ExtendedBluetoothDevice device, Response<FingerprintAddResponse> response)
    {
        this.device = device;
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

    public Response<FingerprintAddResponse> getResponse()
    {
        return response;
    }

    public void setResponse(Response<FingerprintAddResponse> response)
    {
        this.response = response;
    }
}
