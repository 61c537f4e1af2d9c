/*
 * Phone-bind answer with an integer "Mobile" field beside the inherited message.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class BindPhoneDao extends BaseDao {

    @SerializedName("Mobile")
    int mobile;

    public int getMobile() {
        return mobile;
    }
}
