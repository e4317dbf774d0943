/*
 * Adds the long date from the JSON key date to BaseResponse; it is held as a long, so values
 * beyond the int range parse without overflow.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

public class LockDateResponse extends BaseResponse {

    @SerializedName("date")
    public long date;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
