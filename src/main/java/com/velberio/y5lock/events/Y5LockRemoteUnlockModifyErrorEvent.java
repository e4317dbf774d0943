/*
 * Records a failed special-value change as one of three failure sources: a retrofit Response, a
 * Throwable or an SDK Error. Three of the four constructors also tie it to a device. Each
 * constructor sets at most the device plus one source and leaves the others null, and all four
 * fields remain settable afterwards.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.LockUpdateSpecialValueResponse;

import retrofit2.Response;

public class Y5LockRemoteUnlockModifyErrorEvent extends BaseEvent {
    private Response<LockUpdateSpecialValueResponse> response;
    private Throwable throwable;
    private Error error;
    private ExtendedBluetoothDevice device;

    /**
     * Response form: retrofit keeps the reply's HTTP status and body.
     */
    public Y5LockRemoteUnlockModifyErrorEvent(ExtendedBluetoothDevice device, Response<LockUpdateSpecialValueResponse> response) {
        this.device = device;
        this.response = response;
    }

    public Y5LockRemoteUnlockModifyErrorEvent(ExtendedBluetoothDevice device, Throwable throwable) {
        this.device = device;
        this.throwable = throwable;
    }

    /**
     * SDK Error form; response and throwable stay null.
     */
    public Y5LockRemoteUnlockModifyErrorEvent(ExtendedBluetoothDevice device, Error error) {
        this.device = device;
        this.error = error;
    }

    /**
     * The only form without a device, so getDevice returns null here.
     */
    public Y5LockRemoteUnlockModifyErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public Response<LockUpdateSpecialValueResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<LockUpdateSpecialValueResponse> response) {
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
