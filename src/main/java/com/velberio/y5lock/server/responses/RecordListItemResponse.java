/*
 * Parses one lock record: lock id, record type, success flag, user name, passcode text and a long
 * date. The email field is mapped too but is set after parsing, through setEmail.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One record of a lock. The email is not sent by the cloud; the list fills it from the Y5Lock server.
 */
public class RecordListItemResponse {

    @SerializedName("lockId")
    public int lockId;

    @SerializedName("recordType")
    public int recordType;

    /**
     * This is an int rather than a boolean, so Gson reads a numeric JSON value into it. Nothing
     * here gives particular values a meaning.
     */
    @SerializedName("success")
    public int success;

    @SerializedName("username")
    public String username;

    /**
     * The annotation still maps an email key, so Gson would fill this if the JSON held one.
     * Otherwise it stays null until setEmail is called.
     */
    @SerializedName("email")
    public String email;

    @SerializedName("keyboardPwd")
    public String keyboardPwd;

    /**
     * Kept as a long, so values beyond int range parse without overflow. No unit or time zone is
     * applied here.
     */
    @SerializedName("lockDate")
    public long lockDate;

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getKeyboardPwd() {
        return keyboardPwd;
    }

    public void setKeyboardPwd(String keyboardPwd) {
        this.keyboardPwd = keyboardPwd;
    }

    public long getLockDate() {
        return lockDate;
    }

    public void setLockDate(long lockDate) {
        this.lockDate = lockDate;
    }
}
