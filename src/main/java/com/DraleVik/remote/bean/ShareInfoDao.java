/*
 * Gson target holding one string, read from the PublicPic key.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class ShareInfoDao extends BaseDao {

    @SerializedName("PublicPic")
    String publicPic;

    public String getPublicPic() {
        return publicPic;
    }
}
