/*
 * Adds the int electricQuantity to BaseResponse, matching the same key in LockDetailResponse and
 * LockListItemResponse; it is 0 if absent.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

public class LockElectricQuantityResponse extends BaseResponse {

    @SerializedName("electricQuantity")
    public int electricQuantity;

    public int getElectricQuantity() {
        return electricQuantity;
    }

    public void setElectricQuantity(int electricQuantity) {
        this.electricQuantity = electricQuantity;
    }
}
