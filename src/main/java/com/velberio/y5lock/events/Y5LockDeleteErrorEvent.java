/*
 * Reports a failed key deletion, always carrying the device and key response plus one cause: a
 * Retrofit response, a Throwable or an SDK Error. Each constructor fills only one cause field and
 * leaves the other two null, so a reader finds which path failed by checking which getter returns
 * non-null.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.EkeyDeleteResponse;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import retrofit2.Response;

public class Y5LockDeleteErrorEvent extends BaseEvent
{
    private ExtendedBluetoothDevice device;
    private EkeyKeyResponse key;
    private Response<EkeyDeleteResponse> response;
    private Throwable throwable;
    private Error error;

    /**
     * Response-cause constructor: throwable and error stay null unless a setter fills them later.
     */
    public Y5LockDeleteErrorEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, Response<EkeyDeleteResponse> response)
    {
        this.device = device;
        this.key = key;
        this.response = response;
    }

    /**
     * Throwable-cause constructor: for example, new Y5LockDeleteErrorEvent(d, k, t) leaves
     * getResponse() and getError() both null.
     */
    public Y5LockDeleteErrorEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, Throwable throwable)
    {
        this.device = device;
        this.key = key;
        this.throwable = throwable;
    }

    /**
     * SDK Error constructor: response and throwable stay null, so only getError() holds the cause.
     */
    public Y5LockDeleteErrorEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, Error error)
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

    public Response<EkeyDeleteResponse> getResponse()
    {
        return response;
    }

    public void setResponse(Response<EkeyDeleteResponse> response)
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
