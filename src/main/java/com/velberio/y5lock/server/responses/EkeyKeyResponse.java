/*
 * Holds one key record that Gson decodes from the cloud's JSON by serialized name; it does not
 * extend BaseResponse, so it has no errcode, and it implements Serializable so the whole object
 * can be passed on. The boolean helpers at the end turn raw fields into yes or no answers: role
 * and status compare strings with helper constants, remote access compares an int constant, and
 * authorization checks keyRight for 1. Fields are public with plain setters, so nothing keeps them
 * consistent; each value is whatever the cloud sent or a caller later set.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;
import com.ttlock.bl.sdk.entity.LockVersion;
import com.velberio.y5lock.helper.EkeyStatus;
import com.velberio.y5lock.helper.RemoteUnlock;
import com.velberio.y5lock.helper.UserType;
import java.io.Serializable;

/**
 * One electronic key as the lock cloud syncs it: the key, its lock and the lock data that the Bluetooth SDK needs.
 */
public class EkeyKeyResponse implements Serializable {

    /**
     * keyId identifies this key; lockId is the int that the TTLockLockInterface calls take to name
     * its lock.
     */
    @SerializedName("keyId")
    public int keyId;

    @SerializedName("lockId")
    public int lockId;

    /**
     * A raw role string, read in this class only by isAdmin; it is null when the JSON omits it.
     */
    @SerializedName("userType")
    public String userType;

    /**
     * A raw status string, compared with EkeyStatus.FROZEN by isFrozen.
     */
    @SerializedName("keyStatus")
    public String keyStatus;

    @SerializedName("lockName")
    public String lockName;

    @SerializedName("lockAlias")
    public String lockAlias;

    @SerializedName("lockKey")
    public String lockKey;

    @SerializedName("lockMac")
    public String lockMac;

    @SerializedName("lockFlagPos")
    public int lockFlagPos;

    /**
     * These three password strings are kept as sent; lockChangeAdminKeyboardPwd and
     * lockChangeDeletePwd only return Calls and never update this object, so a caller must refresh
     * or set these fields itself after a change.
     */
    @SerializedName("adminPwd")
    public String adminPwd;

    @SerializedName("noKeyPwd")
    public String noKeyPwd;

    @SerializedName("deletePwd")
    public String deletePwd;

    /**
     * Copied as an int; an absent field reads as 0, which cannot be told apart from a reported 0.
     */
    @SerializedName("electricQuantity")
    public int electricQuantity;

    @SerializedName("aesKeyStr")
    public String aesKeyStr;

    /**
     * startDate, endDate and timezoneRawOffset are longs taken as sent; this class converts none
     * of them, so any timezone arithmetic belongs to the caller.
     */
    @SerializedName("startDate")
    public long startDate;

    @SerializedName("endDate")
    public long endDate;

    @SerializedName("timezoneRawOffset")
    public long timezoneRawOffset;

    @SerializedName("remarks")
    public String remarks;

    @SerializedName("keyRight")
    public int keyRight;

    /**
     * Has the same name as the keyboardPwdVersion int that passcodeGet sends; it is stored here
     * unchanged.
     */
    @SerializedName("keyboardPwdVersion")
    public int keyboardPwdVersion;

    /**
     * Has the same name as the value lockUpdateSpecialValue sends; this copy changes only through
     * its setter.
     */
    @SerializedName("specialValue")
    public int specialValue;

    @SerializedName("remoteEnable")
    public int remoteEnable;

    /**
     * Decoded straight into the Bluetooth SDK's LockVersion class, so the JSON object must match
     * that class's fields for Gson to fill it.
     */
    @SerializedName("lockVersion")
    public LockVersion lockVersion;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getKeyStatus() {
        return keyStatus;
    }

    public void setKeyStatus(String keyStatus) {
        this.keyStatus = keyStatus;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockAlias() {
        return lockAlias;
    }

    public void setLockAlias(String lockAlias) {
        this.lockAlias = lockAlias;
    }

    public String getLockKey() {
        return lockKey;
    }

    public void setLockKey(String lockKey) {
        this.lockKey = lockKey;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public int getLockFlagPos() {
        return lockFlagPos;
    }

    public void setLockFlagPos(int lockFlagPos) {
        this.lockFlagPos = lockFlagPos;
    }

    public String getAdminPwd() {
        return adminPwd;
    }

    public void setAdminPwd(String adminPwd) {
        this.adminPwd = adminPwd;
    }

    public String getNoKeyPwd() {
        return noKeyPwd;
    }

    public void setNoKeyPwd(String noKeyPwd) {
        this.noKeyPwd = noKeyPwd;
    }

    public String getDeletePwd() {
        return deletePwd;
    }

    public void setDeletePwd(String deletePwd) {
        this.deletePwd = deletePwd;
    }

    public int getElectricQuantity() {
        return electricQuantity;
    }

    public void setElectricQuantity(int electricQuantity) {
        this.electricQuantity = electricQuantity;
    }

    public String getAesKeyStr() {
        return aesKeyStr;
    }

    public void setAesKeyStr(String aesKeyStr) {
        this.aesKeyStr = aesKeyStr;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getTimezoneRawOffset() {
        return timezoneRawOffset;
    }

    public void setTimezoneRawOffset(long timezoneRawOffset) {
        this.timezoneRawOffset = timezoneRawOffset;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getKeyRight() {
        return keyRight;
    }

    public void setKeyRight(int keyRight) {
        this.keyRight = keyRight;
    }

    public int getKeyboardPwdVersion() {
        return keyboardPwdVersion;
    }

    public void setKeyboardPwdVersion(int keyboardPwdVersion) {
        this.keyboardPwdVersion = keyboardPwdVersion;
    }

    public int getSpecialValue() {
        return specialValue;
    }

    public void setSpecialValue(int specialValue) {
        this.specialValue = specialValue;
    }

    public int getRemoteEnable() {
        return remoteEnable;
    }

    public void setRemoteEnable(int remoteEnable) {
        this.remoteEnable = remoteEnable;
    }

    public LockVersion getLockVersion() {
        return lockVersion;
    }

    public void setLockVersion(LockVersion lockVersion) {
        this.lockVersion = lockVersion;
    }

    /**
     * Compares constant-first, so a null userType gives false instead of throwing.
     */
    public boolean isAdmin() {
        return UserType.ADMIN.equals(userType);
    }

    /**
     * Same constant-first test, so a missing keyStatus counts as not frozen.
     */
    public boolean isFrozen() {
        return EkeyStatus.FROZEN.equals(keyStatus);
    }

    /**
     * Plain int equality with RemoteUnlock.YES; an absent remoteEnable reads as 0 and is judged
     * against YES like any other value.
     */
    public boolean isRemoteEnable() {
        return remoteEnable == RemoteUnlock.YES;
    }

    /**
     * Only keyRight 1 returns true; 0, an absent field, or any other number such as 2 gives false.
     */
    public boolean isAuthorized() {
        return keyRight == 1;
    }
}
