/*
 * Extends BaseResponse with the int keyId, read by Gson from the JSON key of that name; it stays 0
 * if absent.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

public class EkeySendResponse extends BaseResponse {

    @SerializedName("keyId")
    public int keyId;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }
}
