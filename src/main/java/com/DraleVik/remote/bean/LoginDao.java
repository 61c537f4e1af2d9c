/*
 * Holds the login reply: user identity and tokens, mobile and ID-card values, login and
 * registration ints, and a few fields that carry no @SerializedName. Gson fills the annotated
 * fields from capitalised JSON keys. After that the object works as a mutable holder that callers
 * read and update through getters and setters, including the loggedIn flag. Several fields start
 * with non-zero defaults, and these stay whenever the reply omits their keys.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class LoginDao extends BaseDao {

    /**
     * The four identity strings start as "", so when their keys are missing the getters return an
     * empty string instead of null; an explicit JSON null still replaces them with null.
     */
    @SerializedName("UserCode")
    String userCode = "";
    @SerializedName("UserName")
    String userName = "";
    @SerializedName("LoginToken")
    String loginToken = "";
    @SerializedName("SecretToken")
    String secretToken = "";
    /**
     * mobile, idCard and oneKey are plain ints, and each is 0 when its key is absent.
     */
    @SerializedName("Mobile")
    int mobile;
    @SerializedName("IDCard")
    int idCard;
    @SerializedName("OneKey")
    int oneKey;
    @SerializedName("MobileNum")
    String mobileNum;
    @SerializedName("AccountName")
    String accountName;

    String loginInfo = "";
    @SerializedName("LoginStatus")
    int loginStatus;
    @SerializedName("Register")
    int register;

    /**
     * Starts at 1, so a reply without "IDCardKey" reads as 1 rather than 0.
     */
    @SerializedName("IDCardKey")
    int idCardKey=1;

    /**
     * Starts at -1, so a missing "Adult" key can be told apart from an explicit 0, as in
     * IdCardDao.
     */
    @SerializedName("Adult")
    int adult=-1;

    String channelFlag = "0";

    @Override
    public String toString() {
        // Prints the reply fields up to register and leaves out loginInfo, idCardKey, adult,
        // channelFlag and loggedIn. mobileNum is printed without quotes, while accountName is
        // quoted.
        return "LoginDao{" +
                "UserCode='" + userCode + '\'' +
                ", UserName='" + userName + '\'' +
                ", LoginToken='" + loginToken + '\'' +
                ", SecretToken='" + secretToken + '\'' +
                ", Mobile=" + mobile +
                ", IDCard=" + idCard +
                ", OneKey=" + oneKey +
                ", MobileNum=" + mobileNum +
                ", AccountName='" + accountName + '\'' +
                ", loginStatus='" + loginStatus + '\'' +
                ", register='" + register + '\'' +
                '}';
    }

    public int getOneKey() {
        return oneKey;
    }

    public void setOneKey(int oneKey) {
        this.oneKey = oneKey;
    }

    public String getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getSecretToken() {
        return secretToken;
    }

    public void setSecretToken(String secretToken) {
        this.secretToken = secretToken;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public int getIdCard() {
        return idCard;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public int getIdCardKey() {
        return idCardKey;
    }

    public void setIdCardKey(int idCardKey) {
        this.idCardKey = idCardKey;
    }

    /**
     * Private and declared among the methods, unlike the package-private reply fields; it stays
     * false until something sets it.
     */
    private boolean loggedIn=false;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public String getChannelFlag() {
        return channelFlag;
    }

    public void setChannelFlag(String channelFlag) {
        this.channelFlag = channelFlag;
    }
}
