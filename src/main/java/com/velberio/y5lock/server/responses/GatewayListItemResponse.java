/*
 * A Gson-mapped item that does not extend BaseResponse, holding one gateway entry: an id, an
 * online flag, a lock count and a MAC string. Keys absent from the JSON leave the numbers at 0 and
 * the MAC null.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

public class GatewayListItemResponse {

    @SerializedName("gatewayId")
    public int gatewayId;
    /**
     * isOnline is an int rather than a boolean, so Gson expects a JSON number here, and a JSON
     * true or false would fail to parse.
     */
    @SerializedName("isOnline")
    public int isOnline;
    @SerializedName("lockNum")
    public int lockNum;
    @SerializedName("gatewayMac")
    public String gatewayMac;

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getLockNum() {
        return lockNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public void setGatewayMac(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }
}
