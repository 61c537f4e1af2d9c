/*
 * Plain data holder for a user's code, name and login token, with a getter and setter for each.
 */
package com.DraleVik.common;

public class LoginMessageInfo {
    /**
     * UserCode : string
     * UserName : string //用户名称
     * LoginToken : string //当前用户登录后的凭证
     */

    private String UserCode;
    private String UserName;
    private String LoginToken;

    /**
     * UserCode is not set here and stays null until setUserCode, while name and token start as
     * empty strings.
     */
    public LoginMessageInfo() {
        this.UserName = "";
        this.LoginToken = "";
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getLoginToken() {
        return LoginToken;
    }

    public void setLoginToken(String loginToken) {
        LoginToken = loginToken;
    }

}
