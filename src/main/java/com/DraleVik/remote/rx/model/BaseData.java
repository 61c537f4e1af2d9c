/*
 * Envelope for every API reply. Gson maps the server's capitalised keys Msg, Data, Code, Gid,
 * Version and UID onto these fields. decodeData has no annotation and carries the interceptor's
 * decrypted or error JSON from the network layer to the mapper.
 */
package com.DraleVik.remote.rx.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * T is not used by any field.
 */
public class BaseData<T> implements Serializable {
    @SerializedName("Msg")
    public String msg = "";
    /**
     * Data holds the encrypted payload as a string; for codes 0 and 3, the interceptor decrypts it
     * into decodeData.
     */
    @SerializedName("Data")
    public String data;
    /**
     * 0 means success, 3 and 7 get special handling in ResponseMapper, and -1 marks errors built
     * locally.
     */
    @SerializedName("Code")
    public int code;
    @SerializedName("Gid")
    public String gid = "";
    @SerializedName("Version")
    public String version = "";
    @SerializedName("UID")
    public String uid = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * With no SerializedName, Gson writes and reads this field as decodeData, so it survives the
     * interceptor's toJson and the converter's re-parse.
     */
    public String decodeData;

    public String getDecodeData() {
        return decodeData;
    }

    public void setDecodeData(String decodeData) {
        this.decodeData = decodeData;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // The output includes decodeData, which can hold the decrypted payload.
        return "BaseData{" + "Msg='" + msg + '\'' + ", Data='" + data + '\''
                + ", Code=" + code + ", Gid='" + gid + '\'' + ", Version='"
                + version + '\'' + ", decodeData=" + decodeData + ", UID=" + uid + '}';
    }
}
