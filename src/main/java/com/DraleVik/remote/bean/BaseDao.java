/*
 * Other answer types extend this class, so a single Gson parse fills both their own fields and the
 * shared message.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the API beans: the "Msg" text every answer may carry. It has no "Code" field, since
 * the result classes that read "Code" declare it themselves.
 */
public class BaseDao {

    @SerializedName("Msg")
    String msg;

    public String getMsg() {
        return msg;
    }

    /**
     * The only setter, so code can replace the message after parsing.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
