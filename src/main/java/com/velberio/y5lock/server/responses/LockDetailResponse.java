/*
 * A Gson-mapped detail record for one lock. It extends BaseResponse with identifiers, names, key
 * and password strings, a nested LockVersionResponse, timing values and hardware strings. Every
 * field is public and also has a getter and a setter, so code may read it either way. Gson fills
 * the fields directly by their SerializedName keys rather than through the setters. Keys absent
 * from the JSON leave numbers at 0 and references null, and that includes lockVersion.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

public class LockDetailResponse extends BaseResponse {

    /**
     * lockId has the same key and int type as LockListItemResponse.lockId, so ids from a list item
     * and from a detail record can be compared directly.
     */
    @SerializedName("lockId")
    public int lockId;
    @SerializedName("keyboardPwdVersion")
    public int keyboardPwdVersion;
    @SerializedName("lockFlagPos")
    public int lockFlagPos;
    @SerializedName("lockName")
    public String lockName;
    @SerializedName("lockAlias")
    public String lockAlias;
    @SerializedName("lockMac")
    public String lockMac;
    /**
     * aesKeyStr, noKeyPwd, adminPwd, deletePwd and lockKey all arrive as JSON strings. They are
     * stored exactly as received, with no parsing or checking in this class, and each is null when
     * its key is missing.
     */
    @SerializedName("aesKeyStr")
    public String aesKeyStr;
    @SerializedName("noKeyPwd")
    public String noKeyPwd;
    /**
     * timezoneRawOffset is a long, like date, so values past the int range still parse without
     * overflow.
     */
    @SerializedName("timezoneRawOffset")
    public long timezoneRawOffset;
    @SerializedName("adminPwd")
    public String adminPwd;
    @SerializedName("deletePwd")
    public String deletePwd;
    @SerializedName("specialValue")
    public int specialValue;
    @SerializedName("date")
    public long date;
    @SerializedName("electricQuantity")
    public int electricQuantity;
    @SerializedName("lockKey")
    public String lockKey;
    /**
     * Gson parses this nested JSON object into a LockVersionResponse. It is null when the key is
     * missing, so check it before reading its fields.
     */
    @SerializedName("lockVersion")
    public LockVersionResponse lockVersion;

    /**
     * modelNum, hardwareRevision and firmwareRevision are declared apart from the other fields,
     * and their accessors come last in the class; each is null when the server omits it.
     */
    @SerializedName("modelNum")
    public String modelNum;
    @SerializedName("hardwareRevision")
    public String hardwareRevision;
    @SerializedName("firmwareRevision")
    public String firmwareRevision;

    /**
     * The accessors below neither validate nor copy: a setter overwrites the public field, and the
     * matching getter then returns that same value.
     */
    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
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

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getAesKeyStr() {
        return aesKeyStr;
    }

    public void setAesKeyStr(String aesKeyStr) {
        this.aesKeyStr = aesKeyStr;
    }

    public String getNoKeyPwd() {
        return noKeyPwd;
    }

    public void setNoKeyPwd(String noKeyPwd) {
        this.noKeyPwd = noKeyPwd;
    }

    public int getKeyboardPwdVersion() {
        return keyboardPwdVersion;
    }

    public void setKeyboardPwdVersion(int keyboardPwdVersion) {
        this.keyboardPwdVersion = keyboardPwdVersion;
    }

    public long getTimezoneRawOffset() {
        return timezoneRawOffset;
    }

    public void setTimezoneRawOffset(long timezoneRawOffset) {
        this.timezoneRawOffset = timezoneRawOffset;
    }

    public String getAdminPwd() {
        return adminPwd;
    }

    public void setAdminPwd(String adminPwd) {
        this.adminPwd = adminPwd;
    }

    public int getSpecialValue() {
        return specialValue;
    }

    public void setSpecialValue(int specialValue) {
        this.specialValue = specialValue;
    }

    public int getLockFlagPos() {
        return lockFlagPos;
    }

    public void setLockFlagPos(int lockFlagPos) {
        this.lockFlagPos = lockFlagPos;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getElectricQuantity() {
        return electricQuantity;
    }

    public void setElectricQuantity(int electricQuantity) {
        this.electricQuantity = electricQuantity;
    }

    public String getLockKey() {
        return lockKey;
    }

    public void setLockKey(String lockKey) {
        this.lockKey = lockKey;
    }

    public LockVersionResponse getLockVersion() {
        return lockVersion;
    }

    public void setLockVersion(LockVersionResponse lockVersion) {
        this.lockVersion = lockVersion;
    }

    public String getDeletePwd() {
        return deletePwd;
    }

    public void setDeletePwd(String deletePwd) {
        this.deletePwd = deletePwd;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public String getModelNum() {
        return modelNum;
    }

    public void setModelNum(String modelNum) {
        this.modelNum = modelNum;
    }
}
