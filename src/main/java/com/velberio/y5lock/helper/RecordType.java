/*
 * Defines integer codes for lock record events and turns a code into a display label. Several
 * codes share one label, and unlisted codes get a fallback label.
 */
package com.velberio.y5lock.helper;

public final class RecordType {

    public static final int APP_UNLOCK = 1;
    public static final int TOUCH_PARKING_LOCK = 2;
    public static final int GATEWAY_UNLOCK = 3;
    public static final int PASSCODE_UNLOCK = 4;
    public static final int PARKING_LOCK_RAISE = 5;
    public static final int PARKING_LOCK_LOWER = 6;
    public static final int IC_CARD_UNLOCK = 7;
    public static final int FINGERPRINT_UNLOCK = 8;
    public static final int WRISTBAND_UNLOCK = 9;
    public static final int MECHANICAL_KEY_UNLOCK = 10;
    public static final int BLUETOOTH_LOCK = 11;
    public static final int GATEWAY_UNLOCK2 = 12;
    public static final int UNEXPECTED_UNLOCK = 29;
    public static final int DOOR_MAGNET_CLOSE = 30;
    public static final int DOOR_MAGNET_OPEN = 31;

    /**
     * Codes are not contiguous: 13 through 28 have no constant, so they, like 0 or negatives, fall
     * to the default and return "UNKNOWN".
     */
    public static String getName(int type) {
        switch (type) {
            case APP_UNLOCK:
                return "Unlocked using App";
            case TOUCH_PARKING_LOCK:
            // These cases fall through, so codes 2, 5, 6 and 11 all give the same "Locked" label
            // and cannot be told apart from the text.
            case PARKING_LOCK_RAISE:
            case PARKING_LOCK_LOWER:
            case BLUETOOTH_LOCK:
                return "Locked";
            case PASSCODE_UNLOCK:
                return "Unlocked using Passcode";
            case IC_CARD_UNLOCK:
                return "Unlocked using IC Card";
            case FINGERPRINT_UNLOCK:
                return "Unlocked using Fingerprint";
            case WRISTBAND_UNLOCK:
                return "Unlocked using Wristband";
            case MECHANICAL_KEY_UNLOCK:
                return "Unlocked using Key";
            case GATEWAY_UNLOCK:
            // Codes 3 and 12 both read "Unlocked using Gateway".
            case GATEWAY_UNLOCK2:
                return "Unlocked using Gateway";
            case UNEXPECTED_UNLOCK:
                return "Unlocked Unexpectedly";
            case DOOR_MAGNET_CLOSE:
                return "Door Closed";
            case DOOR_MAGNET_OPEN:
                return "Door Opened";
            default:
                return "UNKNOWN";
        }
    }
}
