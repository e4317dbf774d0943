/*
 * Stand-in for the vendor's Bluetooth SDK (not served by any registry): the base of its scanned
 * devices, with just the members that WirelessKeypad uses.
 */
package tt3.com.ttlock.bl.sdk.device;

import android.bluetooth.BluetoothDevice;
import android.os.Parcelable;

public abstract class TTDevice implements Parcelable {

    protected BluetoothDevice device;
    protected byte[] scanRecord;
    protected int rssi;
    protected String name;
    protected String number;
    protected String mAddress;
    protected int batteryCapacity;
    protected boolean isSettingMode;

    public void setName(String name) {
        this.name = name;
    }
}
