/*
 * Holds one lock entry as Gson decodes it, by serialized name; unlike the other list items here it
 * neither extends BaseResponse nor implements Serializable.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A lock that a gateway reaches, with its signal strength.
 */
public class GatewayListItemLockResponse {

    @SerializedName("lockId")
    public int lockId;

    @SerializedName("lockMac")
    public String lockMac;

    @SerializedName("lockName")
    public String lockName;

    @SerializedName("lockAlias")
    public String lockAlias;

    /**
     * Copied unchanged as an int; an absent value reads as 0, the same as a reported 0.
     */
    @SerializedName("rssi")
    public int rssi;

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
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

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
