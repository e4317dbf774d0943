/*
 * Pairs the Bluetooth device with the Retrofit HTTP response of an IC card delete call. The only
 * constructor sets both fields, and setters may replace them afterwards.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.ICCardDeleteResponse;

import retrofit2.Response;

public class Y5LockICCardDeletedEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    /**
     * The whole Response keeps the status code available, and its body is null if the call was not
     * successful.
     */
    private Response<ICCardDeleteResponse> response;

    public Y5LockICCardDeletedEvent(ExtendedBluetoothDevice device, Response<ICCardDeleteResponse> response) {
        this.device = device;
        this.response = response;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public Response<ICCardDeleteResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<ICCardDeleteResponse> response) {
        this.response = response;
    }

}
