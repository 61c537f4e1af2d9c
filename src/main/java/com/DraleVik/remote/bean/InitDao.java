/*
 * Holds the startup configuration reply that Gson reads from JSON. It carries QQ, phone, agreement
 * and privacy strings, login and channel settings, online-time numbers, nested update, notice and
 * patch objects, and an advertising parameter list. Each field maps to the key in its
 * @SerializedName, and most of these keys are capitalised. After parsing, callers read values
 * through the getters, and the setters let code overwrite single values.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitDao extends BaseDao {

    @SerializedName("QQ")
    String qq;
    @SerializedName("Phone")
    String phone;
    @SerializedName("Agreement")
    String agreement;
    @SerializedName("Privacy")
    String privacy;
    @SerializedName("Login")
    String login;
    /**
     * Gson builds an UpdateDao or NoticeDao only when the reply contains that key; otherwise the
     * field stays null and getUpdate or getNotice returns null.
     */
    @SerializedName("Update")
    UpdateDao update;
    @SerializedName("Notice")
    NoticeDao notice;

    @SerializedName("Channel")
    String channel;
    /**
     * onlineTime and andOnlineTime come from two different keys, and each defaults to 0 when its
     * key is missing.
     */
    @SerializedName("onlineTime")
    int onlineTime;

    @SerializedName("andOnlineTime")
    int andOnlineTime;
    @SerializedName("Patch")
    PatchDao patch;

    @SerializedName("QQGroup")
    String qqGroup;
    @SerializedName("NewQQ")
    String newQQ;

    /**
     * Each element of the "AdverParam" array becomes an AppInfoDao; an empty array gives an empty
     * list and a missing key gives null.
     */
    @SerializedName("AdverParam")
    List<AppInfoDao> adverParam;

    @SerializedName("H5LoginLink")
    String h5LoginLink;

    /**
     * Unlike the "Gift" lists in the gift result classes, "Gift" here is a single int.
     */
    @SerializedName("Gift")
    int gift;

    @SerializedName("OfficialWebsite")
    String officialWebsite;

    /**
     * The lower-case key "realRestriction" must match the JSON exactly, because Gson matches keys
     * case-sensitively.
     */
    @SerializedName("realRestriction")
    int realRestriction;

    @Override
    public String toString() {
        // Prints most fields but leaves out patch, adverParam, h5LoginLink, gift and
        // officialWebsite. Int values are quoted like strings, so an online time of 30 shows as
        // onLineTime='30'.
        return "InitDao{" +
                "QQ='" + qq + '\'' +
                ", phone='" + phone + '\'' +
                ", agreement='" + agreement + '\'' +
                ", privacy='" + privacy + '\'' +
                ", Login='" + login + '\'' +
                ", onLineTime='" + onlineTime + '\'' +
                ", andOnlineTime='" + andOnlineTime + '\'' +
                ", Update=" + update +
                ", Notice=" + notice +
                ", Channel='" + channel + '\'' +
                ", realRestriction='" + realRestriction + '\'' +
                ", qqGroup='" + qqGroup + '\'' +
                ", newQQ='" + newQQ + '\'' +
                '}';
    }

    public NoticeDao getNotice() {
        return notice;
    }

    public void setNotice(NoticeDao notice) {
        this.notice = notice;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The accessors for the qq field are named getQQ and setQQ, unlike the getQqGroup pair for
     * qqGroup.
     */
    public String getQQ() {
        return qq;
    }

    public void setQQ(String QQ) {
        this.qq = QQ;
    }

    public UpdateDao getUpdate() {
        return update;
    }

    public void setUpdate(UpdateDao update) {
        this.update = update;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onLineTime) {
        this.onlineTime = onLineTime;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    public PatchDao getPatch() {
        return patch;
    }

    public void setPatch(PatchDao patch) {
        this.patch = patch;
    }

    public String getNewQQ() {
        return newQQ;
    }

    public void setNewQQ(String newQQ) {
        this.newQQ = newQQ;
    }

    /**
     * Returns the list Gson built, not a copy, so any change a caller makes to it shows up in this
     * object.
     */
    public List<AppInfoDao> getAdverParam() {
        return adverParam;
    }

    public void setAdverParam(List<AppInfoDao> adverParam) {
        this.adverParam = adverParam;
    }
    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public void setH5LoginLink(String h5LoginLink) {
        this.h5LoginLink = h5LoginLink;
    }

    public int getAndOnlineTime() {
        return andOnlineTime;
    }

    public void setAndOnlineTime(int andOnlineTime) {
        this.andOnlineTime = andOnlineTime;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getOfficialWebsite() {
        return officialWebsite;
    }

    public void setOfficialWebsite(String officialWebsite) {
        this.officialWebsite = officialWebsite;
    }

    public int getRealRestriction() {
        return realRestriction;
    }

    public void setRealRestriction(int realRestriction) {
        this.realRestriction = realRestriction;
    }
}
