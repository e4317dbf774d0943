/*
 * Holds one key entry that Gson decodes by serialized name, plus an email slot; it does not extend
 * BaseResponse. Unlike EkeyKeyResponse it carries no lock data, only who holds the key, its status
 * and right, and its start and end date.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A key sent for a lock. The email is not sent by the cloud; the list fills it from the Y5Lock server.
 */
public class LockKeyListItemResponse implements Serializable {

    @SerializedName("keyId")
    public int keyId;

    @SerializedName("lockId")
    public int lockId;

    @SerializedName("username")
    public String username;

    /**
     * Stays null until setEmail is called, unless the JSON happens to carry an email key, which
     * Gson would map here.
     */
    @SerializedName("email")
    public String email;

    /**
     * A raw String; unlike EkeyKeyResponse, this class has no isFrozen check.
     */
    @SerializedName("keyStatus")
    public String keyStatus;

    @SerializedName("keyRight")
    public int keyRight;

    @SerializedName("startDate")
    public long startDate;

    @SerializedName("endDate")
    public long endDate;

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

    public String getKeyStatus() {
        return keyStatus;
    }

    public void setKeyStatus(String keyStatus) {
        this.keyStatus = keyStatus;
    }

    public int getKeyRight() {
        return keyRight;
    }

    public void setKeyRight(int keyRight) {
        this.keyRight = keyRight;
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

    /**
     * Same test as EkeyKeyResponse.isAuthorized: keyRight 1 gives true, while 0, an absent field
     * or any other value such as 2 gives false.
     */
    public boolean isAuthorized() {
        return keyRight == 1;
    }
}
