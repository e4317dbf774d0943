/*
 * Carries the result of a successful admin keyboard password change as a plain mutable holder: the
 * Bluetooth device, the new password string and the Retrofit response from the server call. The
 * constructor sets all three, and the getters and setters read or replace them.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.LockChangeAdminKeyboardPwdResponse;

import retrofit2.Response;

public class Y5LockAdminPasswordUpdatedEvent extends BaseEvent
{
    private ExtendedBluetoothDevice device;
    private String password;
    private Response<LockChangeAdminKeyboardPwdResponse> response;

    /**
     * Stores the three arguments exactly as passed, with no null or format checks, so a null
     * response or password stays null for every reader.
     */
    public Y5LockAdminPasswordUpdatedEvent(ExtendedBluetoothDevice device, String password, Response<LockChangeAdminKeyboardPwdResponse> response)
    {
        this.device = device;
        this.password = password;
        this.response = response;
    }

    public ExtendedBluetoothDevice getDevice()
    {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device)
    {
        this.device = device;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public Response<LockChangeAdminKeyboardPwdResponse> getResponse()
    {
        return response;
    }

    public void setResponse(Response<LockChangeAdminKeyboardPwdResponse> response)
    {
        this.response = response;
    }
}
