/*
 * Answer listing accounts. The "Accounts" array is read as UserInfoDao items next to the inherited
 * "Msg", and getAccounts returns null when the array is absent.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AccountListDao extends BaseDao {

    @SerializedName("Accounts")
    List<UserInfoDao> accounts;

    public List<UserInfoDao> getAccounts() {
        return accounts;
    }
}
