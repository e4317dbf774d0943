/*
 * Wraps the JSON key list as FingerprintListItemResponse items; the list is null, not empty, when
 * the key is missing.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FingerprintListResponse extends BaseResponse {

    @SerializedName("list")
    public List<FingerprintListItemResponse> list;

    public List<FingerprintListItemResponse> getList() {
        return list;
    }

    public void setList(List<FingerprintListItemResponse> list) {
        this.list = list;
    }
}
