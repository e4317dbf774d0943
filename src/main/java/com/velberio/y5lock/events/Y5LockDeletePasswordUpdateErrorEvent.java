/*
 * Reports a failed delete-password update for a device, with one cause: a Retrofit response, a
 * Throwable or an SDK Error. Each of the three constructors sets the device and only its own cause
 * field, leaving the other two null. A reader therefore tells the failure kind apart by which of
 * getResponse, getThrowable or getError is non-null.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.LockChangeDeletePwdResponse;

import retrofit2.Response;

public class Y5LockDeletePasswordUpdateErrorEvent
{
    private ExtendedBluetoothDevice device;
    private Response<LockChangeDeletePwdResponse> response;
    private Throwable throwable;
    private Error error;

    /**
     * Response-cause constructor: for example, passing device d and response r gives
     * getThrowable() and getError() both null.
     */
    public Y5LockDeletePasswordUpdateErrorEvent(ExtendedBluetoothDevice device, Response<LockChangeDeletePwdResponse> response)
    {
        this.device = device;
        this.response = response;
    }

    /**
     * Throwable-cause constructor: response and error remain null.
     */
    public Y5LockDeletePasswordUpdateErrorEvent(ExtendedBluetoothDevice device, Throwable throwable)
    {
        this.device = device;
        this.throwable = throwable;
    }

    /**
     * SDK Error constructor: response and throwable remain null.
     */
    public Y5LockDeletePasswordUpdateErrorEvent(ExtendedBluetoothDevice device, Error error)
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

    public Response<LockChangeDeletePwdResponse> getResponse()
    {
        return response;
    }

    public void setResponse(Response<LockChangeDeletePwdResponse> response)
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
