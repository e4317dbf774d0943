/*
 * Extends BaseResponse with a list of EkeyKeyResponse items and a long lastUpdateDate, both filled
 * by Gson from matching JSON keys. A missing key leaves keyList null rather than empty and
 * lastUpdateDate at 0, so callers must null-check the list.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EkeySyncDataResponse extends BaseResponse {

    @SerializedName("keyList")
    public List<EkeyKeyResponse> keyList;

    @SerializedName("lastUpdateDate")
    public long lastUpdateDate;

    public List<EkeyKeyResponse> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<EkeyKeyResponse> keyList) {
        this.keyList = keyList;
    }

    public long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }
}
