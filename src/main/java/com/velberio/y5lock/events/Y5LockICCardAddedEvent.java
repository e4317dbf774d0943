/*
 * Pairs the Bluetooth device with the Retrofit HTTP response of an IC card add call. The only
 * constructor sets both, and setters allow later replacement.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.ICCardAddResponse;

import retrofit2.Response;

public class Y5LockICCardAddedEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    /**
     * Keeping the whole Response exposes the status code, and the body is null for unsuccessful
     * calls.
     */
    private Response<ICCardAddResponse> response;

    public Y5LockICCardAddedEvent(ExtendedBluetoothDevice device, Response<ICCardAddResponse> response) {
        this.device = device;
        this.response = response;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public Response<ICCardAddResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<ICCardAddResponse> response) {
        this.response = response;
    }

}
