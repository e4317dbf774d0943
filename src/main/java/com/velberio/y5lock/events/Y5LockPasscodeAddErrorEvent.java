/*
 * Records why adding a passcode failed: an HTTP Response, a thrown Throwable or an SDK Error,
 * optionally tied to a device. Each of the five constructors sets one failure source, with or
 * without the device, and leaves the rest null. All four fields stay mutable through setters.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.PasscodeAddResponse;

import retrofit2.Response;

public class Y5LockPasscodeAddErrorEvent extends BaseEvent {
    private ExtendedBluetoothDevice device;
    private Response<PasscodeAddResponse> response;
    private Throwable throwable;
    private Error error;

    /**
     * Response form: the retrofit Response keeps the HTTP status and body for inspection.
     */
    public Y5LockPasscodeAddErrorEvent(ExtendedBluetoothDevice device, Response<PasscodeAddResponse> response) {
        this.device = device;
        this.response = response;
    }

    public Y5LockPasscodeAddErrorEvent(ExtendedBluetoothDevice device, Throwable throwable) {
        this.device = device;
        this.throwable = throwable;
    }

    /**
     * SDK Error form, with no server Response or Throwable attached.
     */
    public Y5LockPasscodeAddErrorEvent(ExtendedBluetoothDevice device, Error error) {
        this.device = device;
        this.error = error;
    }

    /**
     * Device-less form, so getDevice returns null and handlers must not assume a device is
     * present. There is no device-less form for an SDK Error.
     */
    public Y5LockPasscodeAddErrorEvent(Response<PasscodeAddResponse> response) {
        this.response = response;
    }

    public Y5LockPasscodeAddErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public Response<PasscodeAddResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<PasscodeAddResponse> response) {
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
