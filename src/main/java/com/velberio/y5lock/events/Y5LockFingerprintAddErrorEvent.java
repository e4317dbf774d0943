/*
 * Reports a failed fingerprint add for a device, with one cause: a Retrofit response, a Throwable
 * or an SDK Error. Each constructor sets the device and only its own cause field, leaving the
 * others null, so a reader picks the failure kind by which getter returns non-null.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.FingerprintAddResponse;

import retrofit2.Response;

public class Y5LockFingerprintAddErrorEvent extends BaseEvent
{
    private ExtendedBluetoothDevice device;
    private Response<FingerprintAddResponse> response;
    private Throwable throwable;
    private Error error;

    /**
     * Response-cause constructor: throwable and error remain null unless a setter fills them.
     */
    public Y5LockFingerprintAddErrorEvent(ExtendedBluetoothDevice device, Response<FingerprintAddResponse> response)
    {
        this.device = device;
        this.response = response;
    }

    /**
     * Throwable-cause constructor: for example, passing device d and throwable t gives
     * getResponse() and getError() both null.
     */
    public Y5LockFingerprintAddErrorEvent(ExtendedBluetoothDevice device, Throwable throwable)
    {
        this.device = device;
        this.throwable = throwable;
    }

    /**
     * SDK Error constructor: response and throwable remain null.
     */
    public Y5LockFingerprintAddErrorEvent(ExtendedBluetoothDevice device, Error error)
    {
        this.device = device;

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

    public Response<FingerprintAddResponse> getResponse()
    {
        return response;
    }

    public void setResponse(Response<FingerprintAddResponse> response)
    {
        this.response = response;
    }

    public Throwable getThrowable()
    {
        return throwable;
    }

    public void setThrowable(Throwable throwable)
    {
        this.throwable = throwable;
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
