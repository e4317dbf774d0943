/*
 * Event-bus message reporting a failure. It bundles the scanned Bluetooth device, the key being
 * worked on and the lock SDK's Error value. Because of the import, Error here is
 * com.ttlock.bl.sdk.entity.Error, which shadows java.lang.Error in this file.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

public class Y5LockAdminPasswordRetrieveErrorEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    private EkeyKeyResponse key;
    private Error error;

    public Y5LockAdminPasswordRetrieveErrorEvent(ExtendedBluetoothDevice device, EkeyKeyResponse key, Error error) {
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
