/*
 * Holds the failure details of a fingerprint clear for one device. The cause comes from one of
 * three sources: an HTTP response, a thrown exception, or a lock SDK Error. Each constructor sets
 * the device and exactly one cause and leaves the other two null, so a handler finds the cause by
 * checking which getter returns non-null. The setters can fill a second cause after construction,
 * and then more than one getter returns a value.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.FingerprintClearResponse;

import retrofit2.Response;

public class Y5LockFingerprintClearErrorEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    private Response<FingerprintClearResponse> response;
    private Throwable throwable;
    private Error error;

    /**
     * Used when the server answered but the result counts as a failure; the status code and any
     * error body are read through the Retrofit Response.
     */
    public Y5LockFingerprintClearErrorEvent(ExtendedBluetoothDevice device, Response<FingerprintClearResponse> response) {
        this.device = device;
        this.response = response;
    }

    /**
     * Used when the call produced no response at all, such as a network or parsing failure;
     * response and error stay null.
     */
    public Y5LockFingerprintClearErrorEvent(ExtendedBluetoothDevice device, Throwable throwable) {
        this.device = device;
        this.throwable = throwable;
    }

    /**
     * Used when the lock SDK itself reported the failure; response and throwable stay null.
     */
    public Y5LockFingerprintClearErrorEvent(ExtendedBluetoothDevice device, Error error) {
        this.device = device;
        this.error = error;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public Response<FingerprintClearResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<FingerprintClearResponse> response) {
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
