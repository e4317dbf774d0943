/*
 * Stand-in for the vendor's Bluetooth SDK (not served by any registry), written from its callers:
 * the digest and byte helpers, and the feature bits of a lock's special value.
 */
package com.ttlock.bl.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigitUtil {

    /** Feature bits of a lock's special value. */
    public static final int PASSCODE = 1;
    public static final int IC = 1 << 3;
    public static final int FINGERPRINT = 1 << 4;
    public static final int REMOTE_UNLOCK = 1 << 10;

    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value's four bytes, most significant first. */
    public static byte[] integerToByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static boolean isSupportPasscode(int specialValue) {
        return (specialValue & PASSCODE) != 0;
    }

    public static boolean isSupportIC(int specialValue) {
        return (specialValue & IC) != 0;
    }

    public static boolean isSupportFingerPrint(int specialValue) {
        return (specialValue & FINGERPRINT) != 0;
    }

    public static boolean isSupportRemoteUnlock(int specialValue) {
        return (specialValue & REMOTE_UNLOCK) != 0;
    }
}
