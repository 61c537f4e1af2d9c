/*
 * Holds a notice, made of an int from "Notice" and text from "Content"; InitDao holds one of these
 * as its notice field.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class NoticeDao extends BaseDao {
    /**
     * Set to 0 when the "Notice" key is absent.
     */
    @SerializedName("Notice")
    int notice;
    @SerializedName("Content")
    String content;

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints content without quotes, so a null shows as Content=null.
        return "NoticeDao{" +
                "Notice=" + notice +
                ", Content=" + content +
                '}';
    }
}
