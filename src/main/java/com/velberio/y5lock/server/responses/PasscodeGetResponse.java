/*
 * Parses a generated passcode, kept as a String, and its separate integer id, adding both to what
 * BaseResponse carries.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A passcode that the cloud made.
 */
public class PasscodeGetResponse extends BaseResponse {

    /**
     * The passcode is kept as text, so leading zeros survive parsing as they would not in a
     * number.
     */
    @SerializedName("keyboardPwd")
    public String keyboardPwd;

    @SerializedName("keyboardPwdId")
    public int keyboardPwdId;

    public String getKeyboardPwd() {
        return keyboardPwd;
    }

    public void setKeyboardPwd(String keyboardPwd) {
        this.keyboardPwd = keyboardPwd;
    }

    public int getKeyboardPwdId() {
        return keyboardPwdId;
    }

    public void setKeyboardPwdId(int keyboardPwdId) {
        this.keyboardPwdId = keyboardPwdId;
    }
}
