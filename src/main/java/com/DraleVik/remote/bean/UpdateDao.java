/*
 * Update answer read by Gson: Update, Content and Path, all kept as strings.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateDao extends BaseDao {

    @SerializedName("Update")
    String update;
    @SerializedName("Content")
    String content;
    @SerializedName("Path")
    String path;

    public String getUpdate() {
        return update;
    }

    public String getContent() {
        return content;
    }

    public String getPath() {
        return path;
    }

    /**
     * Prints each field under its JSON key and quotes the values, so a null and the text "null"
     * can be told apart in logs.
     */
    @Override
    public String toString() {
        return "UpdateDao{" +
                "Update='" + update + '\'' +
                ", Content='" + content + '\'' +
                ", Path='" + path + '\'' +
                '}';
    }
}
