/*
 * Gson fills list from the reply's list array alongside the inherited errcode, errmsg and
 * description; list is null when the JSON has no list key, so callers must check it before
 * iterating.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of a lock's passcodes.
 */
public class LockListKeyboardPwdResponse extends BaseResponse {

    @SerializedName("list")
    public List<LockListItemKeyboardPwdResponse> list;

    public List<LockListItemKeyboardPwdResponse> getList() {
        return list;
    }

    public void setList(List<LockListItemKeyboardPwdResponse> list) {
        this.list = list;
    }
}
