/*
 * One entry of the list, filled by Gson from its JSON keys. Besides getters it derives two values
 * from resourceUrl: a trimmed key for the local copy, and a video-or-picture type taken from the
 * file extension. A missing URL gives a null key and the picture type.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the more-games list. A negative id means its files are not downloaded.
 */
public class MoreGameItem {

    public enum MoreGameItemType {
        VIDEO_TYPE,
        IMAGE_TYPE
    }

    @SerializedName("Id")
    int id;
    @SerializedName("Name")
    String name;
    @SerializedName("Content")
    String content;
    @SerializedName("IconUrl")
    String iconUrl;
    @SerializedName("ResourceUrl")
    String resourceUrl;
    @SerializedName("AddressAnd")
    String addressAnd;
    /**
     * 0 = the close button is shown.
     */
    @SerializedName("Close")
    int close;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getAddressAnd() {
        return addressAnd;
    }

    public int getClose() {
        return close;
    }

    /**
     * The key under which MoreGameManager stores the local path of the resource: its trimmed URL.
     */
    public String getShow() {
        // Trimming makes " a.mp4 " and "a.mp4" map to the same stored path.
        return resourceUrl == null ? null : resourceUrl.trim();
    }

    /**
     * The resource is a video when its URL names a video file, otherwise a picture.
     */
    public MoreGameItemType getItemType() {
        // The URL is lowercased so "CLIP.MP4" counts as video. A null URL becomes "" and so gives
        // the picture type.
        String url = resourceUrl == null ? "" : resourceUrl.trim().toLowerCase();
        // Only the very end is tested, so "a.mp4?v=1" does not end in ".mp4" and falls through to
        // the picture type.
        if (url.endsWith(".mp4") || url.endsWith(".3gp") || url.endsWith(".webm")) {
            return MoreGameItemType.VIDEO_TYPE;
        }
        return MoreGameItemType.IMAGE_TYPE;
    }
}
