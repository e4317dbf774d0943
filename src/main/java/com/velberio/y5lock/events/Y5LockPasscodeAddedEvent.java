/*
 * Signals that a custom passcode was added, by one of two routes chosen by the constructor. The
 * response constructor leaves device and password null, passwordType 0 and both dates 0. The
 * device constructor leaves response null. A handler can tell the routes apart by whether response
 * or device is non-null, unless a setter has since filled the other one.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.PasscodeAddResponse;

import retrofit2.Response;

/**
 * A custom passcode added: through the cloud (the response) or on the lock (the device and the passcode).
 */
public class Y5LockPasscodeAddedEvent extends BaseEvent {
    /**
     * Null when the event came from the device constructor.
     */
    private Response<PasscodeAddResponse> response;
    /**
     * Null when the event came from the response constructor.
     */
    private ExtendedBluetoothDevice device;
    /**
     * Passcode kind as an int, passed through unchanged. It is 0 on the response route.
     */
    private int passwordType;
    private String password;
    /**
     * Start and end of validity as long values. They are stored without checking that the start
     * comes before the end, and both are 0 on the response route.
     */
    private long startDate;
    private long endDate;

    public Y5LockPasscodeAddedEvent(Response<PasscodeAddResponse> response) {
        this.response = response;
    }

    public Y5LockPasscodeAddedEvent(ExtendedBluetoothDevice device, int passwordType, String password, long startDate, long endDate) {
        this.device = device;
        this.passwordType = passwordType;
        this.password = password;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Response<PasscodeAddResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<PasscodeAddResponse> response) {
        this.response = response;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public int getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
