/*
 * Plain mutable holder for the role data a game reports through JoyGame.setExtraData. Every field
 * is a String with a getter and setter and is null until set; no setter checks or converts its
 * value. GameActivity.extraData fills only the scene, server, role and level, leaving the others
 * null.
 */
package com.DraleVik.common;

/**
 * 游戏上报的角色数据（JoyGame.setExtraData）
 */
public class ExtraDataInfo {
    /** 场景："enterServer" 进入区服 / "levelUp" 升级 / "createRole" 创建角色 */
    private String scene_Id;
    /** 进程/步骤 id */
    private String processId;
    /** 角色 id */
    private String roleId;
    /** 角色创建时间 */
    private String roleTime;
    /** 角色名 */
    private String roleName;
    /** 区服 id */
    private String serverId;
    /** 区服名 */
    private String serverName;
    /** 角色等级（数字） */
    private String level;
    /** VIP 等级 */
    private String vip;
    /** 余额 */
    private String balance;
    /** 货币 */
    private String currency;
    /** 战力 */
    private String power;
    /** 用户 id */
    private String userCode;

    /**
     * The accessors keep the field's underscore, so they are getScene_Id and setScene_Id, not
     * getSceneId.
     */
    public String getScene_Id() {
        return scene_Id;
    }

    public void setScene_Id(String scene_Id) {
        this.scene_Id = scene_Id;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * roleTime is a plain String, so its format is whatever the caller supplies.
     */
    public String getRoleTime() {
        return roleTime;
    }

    public void setRoleTime(String roleTime) {
        this.roleTime = roleTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    /**
     * The level is text: a numeric level is passed as a String such as "1", and nothing here
     * parses it.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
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

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * Holds only what the caller sets; nothing in this class links it to the logged-in user.
     */
    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
