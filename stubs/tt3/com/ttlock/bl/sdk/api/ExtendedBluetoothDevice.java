/*
 * Stand-in for the vendor's Bluetooth SDK (not served by any registry), written from its callers:
 * a gateway found by a scan, the same as another when its address is.
 */
package tt3.com.ttlock.bl.sdk.api;

public class ExtendedBluetoothDevice {

    private final String name;
    private final String address;
    private boolean settingMode;

    public ExtendedBluetoothDevice(String name, String address, boolean settingMode) {
        this.name = name;
        this.address = address;
        this.settingMode = settingMode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSettingMode() {
        return settingMode;
    }

    public void setSettingMode(boolean settingMode) {
        this.settingMode = settingMode;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ExtendedBluetoothDevice && address.equals(((ExtendedBluetoothDevice) other).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
