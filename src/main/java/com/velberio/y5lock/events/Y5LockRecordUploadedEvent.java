/*
 * Reports a completed record upload by pairing the device and key response with the retrofit
 * Response returned. Each field can be read and replaced.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.RecordUploadResponse;

import retrofit2.Response;

public class Y5LockRecordUploadedEvent extends BaseEvent {
    private ExtendedBluetoothDevice device;
    private EkeyKeyResponse key;
    private Response<RecordUploadResponse> response;

    /**
     * Takes the same device and key as the upload error event's constructors, so success and
     * failure handlers can read the same context.
     */
    public Y5LockRecordUploadedEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, Response<RecordUploadResponse> response) {
        this.device = device;
        this.key = key;
        this.response = response;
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
}
