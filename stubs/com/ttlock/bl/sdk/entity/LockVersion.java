/*
 * Stand-in for the vendor's Bluetooth SDK (not served by any registry), written from its callers:
 * a lock's protocol version, which every lock command takes as JSON (toGson).
 */
package com.ttlock.bl.sdk.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class LockVersion implements Serializable {

    private byte protocolType;
    private byte protocolVersion;
    private byte scene;
    private short groupId;
    private short orgId;

    public LockVersion(byte protocolType, byte protocolVersion, byte scene, short groupId, short orgId) {
        this.protocolType = protocolType;
        this.protocolVersion = protocolVersion;
        this.scene = scene;
        this.groupId = groupId;
        this.orgId = orgId;
    }

    public byte getProtocolType() {
        return protocolType;
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }

    public byte getScene() {
        return scene;
    }

    public short getGroupId() {
        return groupId;
    }

    public short getOrgId() {
        return orgId;
    }

    public String toGson() {
        return new Gson().toJson(this);
    }
}
