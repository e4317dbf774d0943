/*
 * Wraps the JSON key list as RecordListItemResponse objects. When the key is absent, list stays
 * null rather than empty, so callers must check it.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of a lock's records.
 */
public class RecordListResponse extends BaseResponse {

    @SerializedName("list")
    public List<RecordListItemResponse> list;

    public List<RecordListItemResponse> getList() {
        return list;
    }

    public void setList(List<RecordListItemResponse> list) {
        this.list = list;
    }
}
