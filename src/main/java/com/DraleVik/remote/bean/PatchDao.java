/*
 * Answer with a "Path" string and an integer "Ver". A missing Ver parses as 0 and a missing Path
 * as null.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class PatchDao extends BaseDao {

    @SerializedName("Path")
    String path;
    @SerializedName("Ver")
    int ver;

    public String getPath() {
        return path;
    }

    public int getVer() {
        return ver;
    }
}
