/*
 * Pairs the Bluetooth device and the lock SDK LockData with the Retrofit HTTP response of a lock
 * initialize call. The single constructor sets all three fields. Setters let a handler replace any
 * of them, so the three values are not bound together after construction.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.LockInitializeResponse;

import retrofit2.Response;

public class Y5LockInitializedEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    private LockData lockData;
    /**
     * The full Response exposes the status code, and its body is null when the call was not
     * successful.
     */
    private Response<LockInitializeResponse> response;

    public Y5LockInitializedEvent(ExtendedBluetoothDevice device, LockData lockData, Response<LockInitializeResponse> response) {
        this.device = device;
        this.lockData = lockData;
        this.response = response;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public LockData getLockData() {
        return lockData;
    }

    public void setLockData(LockData lockData) {
        this.lockData = lockData;
    }

    public Response<LockInitializeResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<LockInitializeResponse> response) {
        this.response = response;
    }

}
