package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of the keys sent for a lock.
 */
public class LockKeyListResponse extends BaseResponse {

    @SerializedName("list")
    public List<LockKeyListItemResponse> list;

    public List<LockKeyListItemResponse> getList() {
        return list;
    }

    public void setList(List<LockKeyListItemResponse> list) {
        this.list = list;
    }
}
