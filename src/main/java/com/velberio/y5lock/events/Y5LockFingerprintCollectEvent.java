/*
 * Reports one step of fingerprint enrollment on a scanned lock device. A handler can compare the
 * two counts to show progress.
 */
package com.velberio.y5lock.events;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

/**
 * A fingerprint press that the lock took: how many it wants, and which this was.
 */
public class Y5LockFingerprintCollectEvent extends BaseEvent {
    private ExtendedBluetoothDevice device;
    /**
     * Number of presses the lock asks for in all. Together with currentCount it gives progress: a
     * currentCount of 2 with a totalCount of 4 is half done.
     */
    private int totalCount;
    /**
     * Number of the press just taken. It is stored as given and is not checked against totalCount.
     */
    private int currentCount;

    public Y5LockFingerprintCollectEvent(ExtendedBluetoothDevice device, int totalCount, int currentCount) {
        this.device = device;
        this.totalCount = totalCount;
        this.currentCount = currentCount;
    }

    public ExtendedBluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(ExtendedBluetoothDevice device) {
        this.device = device;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }
}
