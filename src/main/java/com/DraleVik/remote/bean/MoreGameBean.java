/*
 * More-games list. The "Items" array of MoreGameItem sits beside the inherited message, and
 * getItems returns null when the array is absent.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoreGameBean extends BaseDao {

    @SerializedName("Items")
    List<MoreGameItem> items;

    public List<MoreGameItem> getItems() {
        return items;
    }
}
