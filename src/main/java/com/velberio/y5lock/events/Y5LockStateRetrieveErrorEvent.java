/*
 * Reports a failed state read from a lock. It holds the device, the key response used and the SDK
 * Error returned, all set by the single constructor.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockStateRetrieveErrorEvent extends BaseEvent {
    private ExtendedBluetoothDevice device;
    private EkeyKeyResponse key;
    private Error error;

    /**
     * Unlike the other error events, it has no Response or Throwable form, so only an SDK Error
     * can be recorded.
     */
    public Y5LockStateRetrieveErrorEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, Error error) {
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

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
