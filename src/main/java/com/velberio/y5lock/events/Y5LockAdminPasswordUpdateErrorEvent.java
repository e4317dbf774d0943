/*
 * Error report for an admin-password change that can come from three sources, one per constructor:
 * a Retrofit response, a thrown Throwable or a lock SDK Error. Each constructor sets the device
 * plus its own source and leaves the other two null, so a subscriber tells the cases apart by
 * which getter returns non-null. This class does not extend BaseEvent, so it is not Serializable
 * through that base.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.LockChangeAdminKeyboardPwdResponse;

import retrofit2.Response;

public class Y5LockAdminPasswordUpdateErrorEvent {

    private ExtendedBluetoothDevice device;
    private Response<LockChangeAdminKeyboardPwdResponse> response;
    private Throwable throwable;
    /**
     * Because of the import, this is the lock SDK's Error type, not java.lang.Error.
     */
    private Error error;

    /**
     * Response case: throwable and error stay null.
     */
    public Y5LockAdminPasswordUpdateErrorEvent(ExtendedBluetoothDevice device,
            Response<LockChangeAdminKeyboardPwdResponse> response) {
        this.device = device;
        this.response = response;
    }

    /**
     * Exception case: response and error stay null.
     */
    public Y5LockAdminPasswordUpdateErrorEvent(ExtendedBluetoothDevice device, Throwable throwable) {
        this.device = device;
        this.throwable = throwable;
    }

    /**
     * SDK error case: response and throwable stay null.
     */
    public Y5LockAdminPasswordUpdateErrorEvent(ExtendedBluetoothDevice device, Error error) {
        this.device = device;
        this.error = error;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public Response<LockChangeAdminKeyboardPwdResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<LockChangeAdminKeyboardPwdResponse> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
