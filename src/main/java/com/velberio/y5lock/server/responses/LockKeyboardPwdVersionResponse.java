/*
 * Adds the int keyboardPwdVersion to BaseResponse, the same key and type carried by
 * LockDetailResponse and LockListItemResponse; it is 0 if absent.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

public class LockKeyboardPwdVersionResponse extends BaseResponse {

    @SerializedName("keyboardPwdVersion")
    public int keyboardPwdVersion;

    public int getKeyboardPwdVersion() {
        return keyboardPwdVersion;
    }

    public void setKeyboardPwdVersion(int keyboardPwdVersion) {
        this.keyboardPwdVersion = keyboardPwdVersion;
    }
}
