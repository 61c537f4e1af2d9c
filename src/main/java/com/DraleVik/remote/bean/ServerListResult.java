/*
 * Top-level reply for the server list, holding a numeric "Code" and the "Server" array read into
 * ServerInfo objects.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 区服数据类
 */
public class ServerListResult extends BaseDao{
    @SerializedName("Code")
    private int code;
    /**
     * Null when "Server" is missing; an empty array gives an empty list.
     */
    @SerializedName("Server")
    private List<ServerInfo> server;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ServerInfo> getServer() {
        return server;
    }

    public void setServer(List<ServerInfo> server) {
        this.server = server;
    }
}
