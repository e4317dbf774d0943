/*
 * Builds a wireless keypad record from a Bluetooth LE scan result by copying the device, address,
 * signal strength and name, then parsing the raw advertisement bytes for scene, setting-mode flag,
 * battery level and, if the device name is empty, a name. The Parcel constructor and writeToParcel
 * move the same fields in the same order so a keypad can be passed between Android components.
 */
package tt3.com.ttlock.bl.sdk.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 无线键盘
 */
public class WirelessKeypad extends TTDevice {

	public static final byte GAP_ADTYPE_MANUFACTURER_SPECIFIC = (byte) 0xff;
	public static final byte GAP_ADTYPE_LOCAL_NAME_COMPLETE = (byte) 0x09;
	public static final byte GAP_ADTYPE_POWER_LEVEL = (byte) 0x0a;

	private byte scene;
	/**
	 * Defaults to creation time; the scan constructor sets it again.
	 */
	private long date = System.currentTimeMillis();

	public WirelessKeypad(ScanResult scanResult) {
		device = scanResult.getDevice();
		scanRecord = scanResult.getScanRecord().getBytes();
		rssi = scanResult.getRssi();
		name = device.getName();
		number = name;
		mAddress = device.getAddress();
		date = System.currentTimeMillis();

		initial();
	}

	// Walks the advertisement's [length][type][data] structures
	private void initial() {
		int length = scanRecord.length;
		int offset = 0;
		int size = 0;
		while (offset < length) {
			if ((size = scanRecord[offset]) == 0) {
				break;
			}
			// Java bytes are signed, so a length byte of 0x80 or more reads negative and stops
			// parsing, as does a structure running past the end, e.g. size 3 at offset 28 of a
			// 31-byte record.
			if (size < 0 || offset + size >= length) {
				break;
			}
			switch (scanRecord[offset + 1]) {
			case GAP_ADTYPE_MANUFACTURER_SPECIFIC:
				int aheadLenght;
				// Manufacturer data starting 5, 3 puts the flag byte 5 bytes in, otherwise 10;
				// scene is always the byte just before it.
				if (offset + 3 < length && scanRecord[offset + 2] == 5 && scanRecord[offset + 3] == 3) {
					aheadLenght = 5;
				} else {
					aheadLenght = 10;
				}
				// Makes sure the battery byte at offset + aheadLenght + 1 exists before reading
				// it.
				if (offset + aheadLenght + 1 >= length) {
					break;
				}
				if (aheadLenght == 5) {
					scene = scanRecord[offset + 4];

				} else {
					scene = scanRecord[offset + 9];
				}
				// Bit 2 of the flag byte marks setting mode, e.g. 0x06 gives true and 0x03 false.
				isSettingMode = (scanRecord[offset + aheadLenght] & 0x04) != 0;
				batteryCapacity = scanRecord[offset + aheadLenght + 1];
				break;
			case GAP_ADTYPE_LOCAL_NAME_COMPLETE:
				// The length byte counts the type byte too, so the name is size - 1 bytes after
				// it.
				byte[] temp = new byte[size - 1];
				System.arraycopy(scanRecord, offset + 2, temp, 0, size - 1);
				if (name == null || name.length() == 0) {
					this.setName(new String(temp));
				}
				break;
			default:
				break;
			}
			// Moves past the length byte plus the size bytes it covers.
			offset += (size + 1);
		}
	}

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }


    /**
     * Must read in exactly the order writeToParcel writes; changing one means changing the other.
     */
    protected WirelessKeypad(Parcel in) {
		scene = in.readByte();
		date = in.readLong();
		device = in.readParcelable(BluetoothDevice.class.getClassLoader());
		scanRecord = in.createByteArray();
		name = in.readString();
        mAddress = in.readString();
        rssi = in.readInt();
        batteryCapacity = in.readInt();
        isSettingMode = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(scene);
        dest.writeLong(date);
        dest.writeParcelable(device, flags);
        dest.writeByteArray(scanRecord);
        dest.writeString(name);
        dest.writeString(mAddress);
        dest.writeInt(rssi);
        dest.writeInt(batteryCapacity);
        dest.writeByte((byte) (isSettingMode ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WirelessKeypad> CREATOR = new Parcelable.Creator<WirelessKeypad>() {
        @Override
        public WirelessKeypad createFromParcel(Parcel in) {
            return new WirelessKeypad(in);
        }

        @Override
        public WirelessKeypad[] newArray(int size) {
            return new WirelessKeypad[size];
        }
    };
}
