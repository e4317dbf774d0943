/*
 * Tests how WirelessKeypad reads a BLE scan result built from raw advertisement bytes. Each
 * advertisement structure is a length byte, a type byte, then length minus one data bytes, and a 0
 * length ends the record. keypad builds the ScanResult with RSSI -60, and scene recovers a value
 * the class keeps only in its parcel form.
 */
package tt3.com.ttlock.bl.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WirelessKeypadTest {

    /**
     * The device name may be null, so the tests can check when the advertised name is used.
     */
    private static WirelessKeypad keypad(String deviceName, byte... record) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        shadowOf(device).setName(deviceName);
        return new WirelessKeypad(new ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0));
    }

    /**
     * The scene value is read as the first byte writeToParcel writes, so this depends on that
     * field being written first.
     */
    private static byte scene(WirelessKeypad keypad) {
        Parcel parcel = Parcel.obtain();
        keypad.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        byte scene = parcel.readByte();
        parcel.recycle();
        return scene;
    }

    @Test
    public void shortManufacturerLayoutGivesSceneSettingModeAndBattery() {
        // One structure of length 6 and type 0xff, whose data is 5, 3, 7, 0x04, 80, then the 0
        // terminator. The test expects scene 7, setting mode from 0x04 and battery 80.
        WirelessKeypad keypad = keypad("KP", (byte) 6, (byte) 0xff, (byte) 5, (byte) 3, (byte) 7, (byte) 0x04, (byte) 80, (byte) 0);

        assertEquals(7, scene(keypad));
        assertTrue(keypad.isSettingMode);
        assertEquals(80, keypad.batteryCapacity);
        assertEquals("KP", keypad.name);
        assertEquals(-60, keypad.rssi);
    }

    @Test
    public void longManufacturerLayoutReadsFurtherOn() {
        // A structure of length 11 and type 0xff with ten data bytes. Here the scene 9, flag 0x00
        // and battery 55 come at data positions 7, 8 and 9.
        WirelessKeypad keypad = keypad("KP", (byte) 11, (byte) 0xff, (byte) 1, (byte) 2, (byte) 0, (byte) 0, (byte) 0,
                (byte) 0, (byte) 0, (byte) 9, (byte) 0x00, (byte) 55, (byte) 0);

        assertEquals(9, scene(keypad));
        assertFalse(keypad.isSettingMode);
        assertEquals(55, keypad.batteryCapacity);
    }

    @Test
    public void advertisedNameIsUsedOnlyWhenTheDeviceHasNone() {
        // A single complete-local-name structure (type 0x09) holding "AB".
        byte[] record = {(byte) 3, (byte) 0x09, 'A', 'B', (byte) 0};

        assertEquals("AB", keypad(null, record).name);
        assertEquals("KP", keypad("KP", record).name);
    }

    @Test
    public void cutOffRecordStopsTheWalk() {
        // The first structure (type 0x0a, value 4) is whole. The second claims length 9 with type
        // 0x09 but only 'A' and 'B' follow, so neither a name nor a battery value is taken from
        // it.
        WirelessKeypad keypad = keypad(null, (byte) 2, (byte) 0x0a, (byte) 4, (byte) 9, (byte) 0x09, (byte) 'A', (byte) 'B');

        assertNull(keypad.name);
        assertEquals(0, keypad.batteryCapacity);
    }
}
