/*
 * Gson fills list from the reply's list array alongside the inherited error fields; list stays
 * null when the JSON has no list key.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of the user's gateways.
 */
public class GatewayListResponse extends BaseResponse {

    @SerializedName("list")
    public List<GatewayListItemResponse> list;

    public List<GatewayListItemResponse> getList() {
        return list;
    }

    public void setList(List<GatewayListItemResponse> list) {
        this.list = list;
    }
}
