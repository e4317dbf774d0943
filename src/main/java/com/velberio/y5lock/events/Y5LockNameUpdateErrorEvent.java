/*
 * Describes a failed lock rename for a device. Each of the three constructors stores the device
 * and exactly one failure source: an HTTP Response, a thrown Throwable or an SDK Error. The other
 * two sources stay null, so a handler can tell the cases apart by which getter returns non-null,
 * unless setters later fill in more than one.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.LockRenameResponse;

import retrofit2.Response;

public class Y5LockNameUpdateErrorEvent extends BaseEvent {
    private ExtendedBluetoothDevice device;
    private Response<LockRenameResponse> response;
    private Throwable throwable;
    private Error error;

    /**
     * Response form: the retrofit Response keeps the HTTP status and body of the rename reply,
     * while throwable and error stay null.
     */
    public Y5LockNameUpdateErrorEvent(ExtendedBluetoothDevice device, Response<LockRenameResponse> response) {
        this.device = device;
        this.response= response;
    }

    public Y5LockNameUpdateErrorEvent(ExtendedBluetoothDevice device, Throwable throwable) {
        this.device = device;
        this.throwable = throwable;
    }

    public Y5LockNameUpdateErrorEvent(ExtendedBluetoothDevice device, Error error) {
        this.device = device;
        this.error = error;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public Response<LockRenameResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<LockRenameResponse> response) {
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
