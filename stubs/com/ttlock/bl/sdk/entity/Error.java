/*
 * Stand-in for the vendor's Bluetooth SDK (not served by any registry), written from its callers:
 * the outcome of a lock command; SUCCESS, or why the lock refused it.
 */
package com.ttlock.bl.sdk.entity;

public enum Error {
    SUCCESS("0x00", "success"),
    LOCK_NOT_CONNECTED("0x01", "the lock is not connected"),
    LOCK_NOT_IN_SETTING_MODE("0x02", "the lock is not in setting mode"),
    LOCK_KEY_INVALID("0x03", "the lock key is invalid"),
    LOCK_ADMIN_CHECK_FAILED("0x04", "the admin check failed"),
    LOCK_AES_KEY_INVALID("0x05", "the aes key is invalid"),
    LOCK_USER_TIME_INVALID("0x06", "the key is outside its validity period"),
    LOCK_PASSWORD_LENGTH_INVALID("0x07", "the passcode must be 4 to 9 digits"),
    LOCK_PASSWORD_EXIST("0x08", "the passcode already exists"),
    LOCK_PASSWORD_NOT_EXIST("0x09", "the passcode does not exist"),
    LOCK_IC_CARD_NOT_EXIST("0x0a", "the IC card does not exist"),
    LOCK_FINGERPRINT_NOT_EXIST("0x0b", "the fingerprint does not exist");

    private final String errorCode;
    private final String errorMsg;

    Error(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
