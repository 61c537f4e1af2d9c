/*
 * Wraps the "Cards" JSON array as a list of UnionCardDao entries; it is null when the key is
 * absent.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UnionInfoDao extends BaseDao {

    @SerializedName("Cards")
    List<UnionCardDao> cards;

    public List<UnionCardDao> getCards() {
        return cards;
    }
}
