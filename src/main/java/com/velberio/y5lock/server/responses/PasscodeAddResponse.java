/*
 * Extends BaseResponse with the int keyboardPwdId from the JSON key of that name; it stays 0 if
 * the key is missing.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

public class PasscodeAddResponse extends BaseResponse {

    @SerializedName("keyboardPwdId")
    public int keyboardPwdId;

    public int getKeyboardPwdId() {
        return keyboardPwdId;
    }

    public void setKeyboardPwdId(int keyboardPwdId) {
        this.keyboardPwdId = keyboardPwdId;
    }
}
