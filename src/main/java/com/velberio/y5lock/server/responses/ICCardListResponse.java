/*
 * Wraps the JSON key list as ICCardListItemResponse items; a missing key leaves the list null
 * rather than empty.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ICCardListResponse extends BaseResponse {

    @SerializedName("list")
    public List<ICCardListItemResponse> list;

    public List<ICCardListItemResponse> getList() {
        return list;
    }

    public void setList(List<ICCardListItemResponse> list) {
        this.list = list;
    }
}
