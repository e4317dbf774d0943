/*
 * Event-bus message bundling a scanned Bluetooth device with a password string and a battery int.
 * The constructor takes battery before password, the reverse of the field order, so callers must
 * pass them in that order.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class Y5LockAdminPasswordRetrievedEvent extends BaseEvent {

    private ExtendedBluetoothDevice device;
    private String password;
    private int battery;

    public Y5LockAdminPasswordRetrievedEvent(ExtendedBluetoothDevice device, int battery, String password) {
        this.device = device;
        this.battery = battery;
        this.password = password;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
}
