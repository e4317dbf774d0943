/*
 * Holds the failure details of an IC card clear for one device. Each of the three constructors
 * sets the device and exactly one cause: an HTTP response, a thrown exception or a lock SDK Error.
 * The other two stay null, so the non-null getter shows where the failure came from, unless a
 * setter later adds another cause.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.ICCardClearResponse;

import retrofit2.Response;

public class Y5LockICCardClearErrorEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    private Response<ICCardClearResponse> response;
    private Throwable throwable;
    private Error error;

    /**
     * The server answered, so the status code and error body are read here.
     */
    public Y5LockICCardClearErrorEvent(ExtendedBluetoothDevice device, Response<ICCardClearResponse> response) {
        this.device = device;
        this.response = response;
    }

    /**
     * The call failed without a response; response and error stay null.
     */
    public Y5LockICCardClearErrorEvent(ExtendedBluetoothDevice device, Throwable throwable) {
        this.device = device;
        this.throwable = throwable;
    }

    /**
     * The lock SDK reported the failure; response and throwable stay null.
     */
    public Y5LockICCardClearErrorEvent(ExtendedBluetoothDevice device, Error error) {
        this.device = device;
        this.error = error;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public Response<ICCardClearResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<ICCardClearResponse> response) {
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
