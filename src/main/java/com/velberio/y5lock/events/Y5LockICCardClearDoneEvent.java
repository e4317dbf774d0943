/*
 * Pairs the Bluetooth device with the Retrofit HTTP response of an IC card clear call. Both are
 * set by the single constructor and can be replaced through setters.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.ICCardClearResponse;

import retrofit2.Response;

public class Y5LockICCardClearDoneEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    /**
     * The Response holds both the status code and the body, and the body is null when the call was
     * unsuccessful.
     */
    private Response<ICCardClearResponse> response;

    public Y5LockICCardClearDoneEvent(ExtendedBluetoothDevice device, Response<ICCardClearResponse> response) {
        this.device = device;
        this.response = response;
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

}
