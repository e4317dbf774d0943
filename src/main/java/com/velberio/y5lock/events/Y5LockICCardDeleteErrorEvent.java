/*
 * Holds the failure details of an IC card delete for one device. Each constructor stores the
 * device plus exactly one cause (HTTP response, thrown exception or lock SDK Error) and leaves the
 * rest null. Handlers branch on which getter is non-null; a setter can later add a second cause.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.ICCardDeleteResponse;

import retrofit2.Response;

public class Y5LockICCardDeleteErrorEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    private Response<ICCardDeleteResponse> response;
    private Throwable throwable;
    private Error error;

    /**
     * The server replied, and the status code and error body are read from this Response.
     */
    public Y5LockICCardDeleteErrorEvent(ExtendedBluetoothDevice device, Response<ICCardDeleteResponse> response) {
        this.device = device;
        this.response = response;
    }

    /**
     * No response came back; response and error stay null.
     */
    public Y5LockICCardDeleteErrorEvent(ExtendedBluetoothDevice device, Throwable throwable) {
        this.device = device;
        this.throwable = throwable;
    }

    /**
     * The failure came from the lock SDK; response and throwable stay null.
     */
    public Y5LockICCardDeleteErrorEvent(ExtendedBluetoothDevice device, Error error) {
        this.device = device;
        this.error = error;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public Response<ICCardDeleteResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<ICCardDeleteResponse> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

}
