/*
 * Wraps the JSON key list as GatewayListItemLockResponse items, a different item type from
 * GatewayListItemResponse; the list is null if the key is absent.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GatewayListLockResponse extends BaseResponse {

    @SerializedName("list")
    public List<GatewayListItemLockResponse> list;

    public List<GatewayListItemLockResponse> getList() {
        return list;
    }

    public void setList(List<GatewayListItemLockResponse> list) {
        this.list = list;
    }
}
