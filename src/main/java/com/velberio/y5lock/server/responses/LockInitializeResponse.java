package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The lock and the admin key that the cloud made for a newly initialized lock.
 */
public class LockInitializeResponse extends BaseResponse {

    @SerializedName("lockId")
    public int lockId;

    @SerializedName("keyId")
    public int keyId;

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }
}
