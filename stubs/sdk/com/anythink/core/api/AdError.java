// Stand-in for the TopOn (AnyThink) ad SDK error object com.anythink.core.api.AdError.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /** The real SDK returns its full error text here rather than printing it. */
    public String printStackTrace() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }
}
