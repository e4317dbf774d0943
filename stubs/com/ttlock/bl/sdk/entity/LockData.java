/*
 * Stand-in for the vendor's Bluetooth SDK (not served by any registry), written from its callers:
 * what initializing a lock reads from it, uploaded to the lock cloud as JSON. It carries every lock
 * field of the admin key that the cloud then hands out.
 */
package com.ttlock.bl.sdk.entity;

import com.google.gson.Gson;

public class LockData {

    public String lockName;
    public String lockMac;
    public String lockKey;
    public int lockFlagPos;
    public String aesKeyStr;
    public String adminPwd;
    public String noKeyPwd;
    public String deletePwd;
    public int electricQuantity;
    public long timezoneRawOffset;
    public int keyboardPwdVersion;
    public int specialValue;
    public LockVersion lockVersion;

    public String getLockName() {
        return lockName;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
