/*
 * Account-bind answer. BindAccountPresenter treats an integer "OneKey" of 0 as a one-key account.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class BindAccountDao extends BaseDao {

    @SerializedName("OneKey")
    int oneKey;

    public int getOneKey() {
        return oneKey;
    }
}
