/*
 * Holds a lock's version as five integers that Gson fills from the JSON keys named in each
 * @SerializedName. A key missing from the JSON leaves its field at 0. The fields are public, so
 * callers may read them directly or through the getters and setters, which only copy the value.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A lock's version as the cloud sends it.
 */
public class LockVersionResponse {

    /**
     * Each annotation names the same key as its field, so renaming a field keeps the JSON mapping
     * only while the annotation stays.
     */
    @SerializedName("protocolType")
    public int protocolType;

    @SerializedName("protocolVersion")
    public int protocolVersion;

    @SerializedName("scene")
    public int scene;

    @SerializedName("groupId")
    public int groupId;

    @SerializedName("orgId")
    public int orgId;

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }
}
