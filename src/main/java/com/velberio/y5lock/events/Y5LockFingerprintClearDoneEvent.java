/*
 * Pairs the Bluetooth lock device with the Retrofit HTTP response from a fingerprint clear call.
 * The single constructor fills both fields, and setters let a handler replace either one later.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.FingerprintClearResponse;

import retrofit2.Response;

public class Y5LockFingerprintClearDoneEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    /**
     * Keeping the whole Retrofit Response exposes the status code as well as the body, and the
     * body is null when the call was not successful.
     */
    private Response<FingerprintClearResponse> response;

    public Y5LockFingerprintClearDoneEvent(ExtendedBluetoothDevice device, Response<FingerprintClearResponse> response) {
        this.device = device;
        this.response = response;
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

}
