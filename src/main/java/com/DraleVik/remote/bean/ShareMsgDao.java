/*
 * Share content read by Gson: ShareId, ShareMsg and SharePic, all strings. A missing key leaves
 * its getter returning null.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class ShareMsgDao extends BaseDao {

    @SerializedName("ShareId")
    String shareId;
    @SerializedName("ShareMsg")
    String shareMsg;
    @SerializedName("SharePic")
    String sharePic;

    public String getShareId() {
        return shareId;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public String getSharePic() {
        return sharePic;
    }
}
