/*
 * Describes one server in a server list, holding its name and id, both kept as strings.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 区服里的服信息
 */
public class ServerInfo extends BaseDao{
    @SerializedName("serverName")
    private String serverName;
    /**
     * The id stays a String even if the JSON sends a number, because Gson's string adapter accepts
     * numeric values.
     */
    @SerializedName("serverId")
    private String serverId;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
