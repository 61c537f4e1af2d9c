/*
 * Role entry read by Gson from the lower-case keys roleId and roleName, unlike the capitalised
 * keys in the other beans.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class RoleDao extends BaseDao {

    @SerializedName("roleId")
    String roleId;
    @SerializedName("roleName")
    String roleName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }
}
