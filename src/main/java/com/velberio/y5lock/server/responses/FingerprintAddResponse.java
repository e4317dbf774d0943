/*
 * Extends BaseResponse with the int fingerprintId from the JSON key of that name; it stays 0 when
 * the key is absent.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

public class FingerprintAddResponse extends BaseResponse {

    @SerializedName("fingerprintId")
    public int fingerprintId;

    public int getFingerprintId() {
        return fingerprintId;
    }

    public void setFingerprintId(int fingerprintId) {
        this.fingerprintId = fingerprintId;
    }
}
