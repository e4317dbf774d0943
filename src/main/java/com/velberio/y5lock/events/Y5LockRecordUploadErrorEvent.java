/*
 * Describes a failed upload of operation records and is always tagged with the device and key
 * response involved. The three constructors differ only in the failure source they keep: an HTTP
 * Response, a Throwable or an SDK Error. The two sources not passed stay null, and all five fields
 * can be replaced later through setters.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.RecordUploadResponse;

import retrofit2.Response;

public class Y5LockRecordUploadErrorEvent extends BaseEvent {
    private ExtendedBluetoothDevice device;
    private EkeyKeyResponse key;
    private Response<RecordUploadResponse> response;
    private Throwable throwable;
    private Error error;

    /**
     * Response form: the retrofit Response keeps the status and body of the upload reply.
     */
    public Y5LockRecordUploadErrorEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, Response<RecordUploadResponse> response) {
        this.device = device;
        this.key = key;
        this.response = response;
    }

    /**
     * Throwable form; response and error stay null.
     */
    public Y5LockRecordUploadErrorEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, Throwable throwable) {
        this.device = device;
        this.key = key;
        this.throwable = throwable;
    }

    /**
     * SDK Error form; response and throwable stay null.
     */
    public Y5LockRecordUploadErrorEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, Error error) {
        this.device = device;
        this.key = key;
        this.error = error;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public EkeyKeyResponse getKey() {
        return key;
    }

    public void setKey(EkeyKeyResponse key) {
        this.key = key;
    }

    public Response<RecordUploadResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<RecordUploadResponse> response) {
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
