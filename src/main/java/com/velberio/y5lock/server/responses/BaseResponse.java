/*
 * Holds the error fields that Gson fills for every reply type extending this class; fields missing
 * from the JSON keep their Java defaults, so errMsg and description stay null and the public
 * fields and setters let callers overwrite them afterwards.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The lock cloud's error fields that every response carries; errcode 0 (or absent) means success.
 */
public class BaseResponse {

    @SerializedName("errcode")
    public int errCode;

    @SerializedName("errmsg")
    public String errMsg;

    @SerializedName("description")
    public String description;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
