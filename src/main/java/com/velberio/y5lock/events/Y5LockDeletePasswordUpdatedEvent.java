/*
 * Carries the result of a successful delete-password update as a plain mutable holder: the device,
 * the new password string and the Retrofit response. The constructor sets all three, and the
 * getters and setters read or replace them.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.LockChangeDeletePwdResponse;

import retrofit2.Response;

public class Y5LockDeletePasswordUpdatedEvent extends BaseEvent
{
    private ExtendedBluetoothDevice device;
    private String password;
    private Response<LockChangeDeletePwdResponse> response;

    /**
     * Stores the arguments exactly as passed, with no null or format checks on the password or
     * response.
     */
    public Y5LockDeletePasswordUpdatedEvent(ExtendedBluetoothDevice device, String password, Response<LockChangeDeletePwdResponse> response)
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

    public Response<LockChangeDeletePwdResponse> getResponse()
    {
        return response;
    }

    public void setResponse(Response<LockChangeDeletePwdResponse> response)
    {
        this.response = response;
    }
}
