/*
 * Plain mutable order description that a game fills in and passes to JoyGame.payment. Every field
 * is a String with a getter and setter, null until set, and no setter checks its value.
 * GameActivity.pay sets the bill number, product, server, role and level, and leaves extraInfo,
 * balance, currency, vip, partyName and userCode null.
 */
package com.DraleVik.common;

/**
 * 游戏下单时传给 JoyGame.payment 的订单信息
 */
public class PaymentInfo {
    /** 游戏订单号 */
    private String billNo;
    /** 商品编码 */
    private String productId;
    /** 透传参数 */
    private String extraInfo;
    /** 区服 id */
    private String serverId;
    /** 区服名 */
    private String serverName;
    /** 角色名 */
    private String roleName;
    /** 角色 id */
    private String roleId;
    /** 角色等级 */
    private String level;
    /** 余额 */
    private String balance;
    /** 货币 */
    private String currency;
    /** VIP 等级 */
    private String vip;
    /** 帮派 */
    private String partyName;
    /** 用户 id，非空时替换当前登录的 uid */
    private String userCode;

    public String getBillNo() {
        return billNo;
    }

    /**
     * The bill number is the game's own; GameActivity builds it from the current millisecond.
     */
    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Held as text like ExtraDataInfo's level, so it is "1" rather than 1.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * Only stores the value; any use of it happens outside this class.
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
