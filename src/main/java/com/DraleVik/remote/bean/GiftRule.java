/*
 * Holds the claiming rules for a gift bag as six strings that Gson reads from the JSON keys of the
 * same names, with a getter and setter for each. Nothing is converted or validated here, so
 * callers get the text exactly as it was sent.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 领取规则
 */
public class GiftRule extends BaseDao{
    @SerializedName("content")
    private String content;
    @SerializedName("receiveTime")
    private String receiveTime;
    /**
     * Declared as a String even though it names a level. Gson's string adapter also accepts a JSON
     * number here, so a level sent as 10 arrives as "10".
     */
    @SerializedName("needLevel")
    private String needLevel;
    @SerializedName("value")
    private String value;
    /**
     * Like receiveTime, this is kept as unparsed text; the class does no date handling.
     */
    @SerializedName("effectiveTime")
    private String effectiveTime;
    @SerializedName("useDescription")
    private String useDescription;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getNeedLevel() {
        return needLevel;
    }

    public void setNeedLevel(String needLevel) {
        this.needLevel = needLevel;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getUseDescription() {
        return useDescription;
    }

    public void setUseDescription(String useDescription) {
        this.useDescription = useDescription;
    }
}
