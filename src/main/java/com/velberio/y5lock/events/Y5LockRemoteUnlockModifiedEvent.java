/*
 * Reports the result of changing a lock's special value. It holds the device, the retrofit
 * Response, and the battery, operateType, state and specialValue ints. getSwitchState turns the
 * state int into a boolean.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.server.responses.LockUpdateSpecialValueResponse;

import retrofit2.Response;

public class Y5LockRemoteUnlockModifiedEvent extends BaseEvent {
    private Response<LockUpdateSpecialValueResponse> response;
    private ExtendedBluetoothDevice device;
    private int battery;
    private int operateType;
    /**
     * state and specialValue have package-private access, unlike the private fields above, so
     * other classes in this package can read and write them without the accessors.
     */
    int state;
    int specialValue;

    /**
     * The four trailing ints are battery, operateType, state and specialValue, in that order.
     * Because all four are ints, swapping two of them compiles without warning.
     */
    public Y5LockRemoteUnlockModifiedEvent(ExtendedBluetoothDevice device, Response<LockUpdateSpecialValueResponse> response, int battery, int operateType, int state, int specialValue) {
        this.response = response;
        this.device = device;
        this.battery = battery;
        this.operateType = operateType;
        this.state = state;
        this.specialValue = specialValue;
    }

    public Response<LockUpdateSpecialValueResponse> getResponse() {
        return response;
    }

    public void setResponse(Response<LockUpdateSpecialValueResponse> response) {
        this.response = response;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * True only when state is exactly 1; 0, 2 or any negative value all yield false.
     */
    public boolean getSwitchState() {
        return state == 1;
    }

    public int getSpecialValue() {
        return specialValue;
    }

    public void setSpecialValue(int specialValue) {
        this.specialValue = specialValue;
    }
}
