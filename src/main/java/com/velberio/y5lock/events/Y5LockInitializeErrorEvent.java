/*
 * Holds the failure details of a lock initialization. The device and the lock SDK LockData travel
 * with every variant, so a handler always has both whatever the cause. Each constructor adds
 * exactly one cause (HTTP response, thrown exception or lock SDK Error) and leaves the other two
 * null. A handler finds the failing step by which cause getter is non-null, as long as no setter
 * has added another.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.LockInitializeResponse;

import retrofit2.Response;

public class Y5LockInitializeErrorEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    /**
     * Set by all three constructors, unlike the cause fields, so it is available whichever way the
     * failure happened.
     */
    private LockData lockData;
    private Response<LockInitializeResponse> response;
    private Throwable throwable;
    private Error error;

    /**
     * The server answered; its status code and error body are read from the Retrofit Response.
     */
    public Y5LockInitializeErrorEvent(ExtendedBluetoothDevice device, LockData lockData, Response<LockInitializeResponse> response) {
        this.device = device;
        this.lockData = lockData;
        this.response = response;
    }

    /**
     * No response exists, such as after a network failure; response and error stay null.
     */
    public Y5LockInitializeErrorEvent(ExtendedBluetoothDevice device, LockData lockData, Throwable throwable) {
        this.device = device;
        this.lockData = lockData;
        this.throwable = throwable;
    }

    /**
     * The lock SDK reported the failure; response and throwable stay null.
     */
    public Y5LockInitializeErrorEvent(ExtendedBluetoothDevice device, LockData lockData, Error error) {
        this.device = device;
        this.lockData = lockData;
        this.error = error;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public LockData getLockData() {
        return lockData;
    }

    public void setLockData(LockData lockData) {
        this.lockData = lockData;
    }

    public Response<LockInitializeResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<LockInitializeResponse> response) {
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
