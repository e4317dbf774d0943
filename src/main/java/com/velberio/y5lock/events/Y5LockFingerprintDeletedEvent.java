/*
 * Pairs the Bluetooth device with the Retrofit HTTP response of a fingerprint delete call. Both
 * fields are set together by the only constructor, and setters can swap either one later.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.FingerprintDeleteResponse;

import retrofit2.Response;

public class Y5LockFingerprintDeletedEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    /**
     * The full Response keeps the status code reachable, and its body is null if the call was not
     * successful.
     */
    private Response<FingerprintDeleteResponse> response;

    public Y5LockFingerprintDeletedEvent(ExtendedBluetoothDevice device, Response<FingerprintDeleteResponse> response) {
        this.device = device;
        this.response = response;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public Response<FingerprintDeleteResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<FingerprintDeleteResponse> response) {
        this.response = response;
    }

}
