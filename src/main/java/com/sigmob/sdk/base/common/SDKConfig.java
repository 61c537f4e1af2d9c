/*
 * One instance whose config is replaced whole by setConfig. Each getter copies the volatile
 * reference once, so it reads a single config even if the config is swapped during the call. A
 * missing config or section gives null addresses, zero times and false.
 */
package com.sigmob.sdk.base.common;

import com.sigmob.sdk.base.models.ssp.pb.DialogSetting;
import com.sigmob.sdk.base.models.ssp.pb.RvConfig;
import com.sigmob.sdk.base.models.ssp.pb.SdkConfig;

/**
 * Holds the SdkConfig the config server sent at init and gives its values to the ad client. Times
 * in the config are seconds; the getters give milliseconds.
 */
public class SDKConfig {
    private static final SDKConfig instance = new SDKConfig();

    private volatile SdkConfig config;

    public static SDKConfig sharedInstance() {
        return instance;
    }

    public void setConfig(SdkConfig config) {
        this.config = config;
    }

    private RvConfig rv() {
        // Reading config twice could mix two configs between the null check and the read.
        SdkConfig current = config;
        return current == null ? null : current.rv;
    }

    public String getAdsUrl() {
        RvConfig rv = rv();
        return rv == null || rv.endpoints == null ? null : rv.endpoints.ads;
    }

    public String getStrategyUrl() {
        RvConfig rv = rv();
        return rv == null || rv.endpoints == null ? null : rv.endpoints.strategy;
    }

    public String getLogUrl() {
        SdkConfig current = config;
        return current == null || current.endpoints == null ? null : current.endpoints.log;
    }

    public long getLoadPeriodTime() {
        RvConfig rv = rv();
        // Seconds become milliseconds: 30 gives 30000. An absent value gives 0, the same as a
        // configured zero.
        return rv == null || rv.loadPeriodTime == null ? 0 : rv.loadPeriodTime * 1000L;
    }

    public long getLoadExpired() {
        RvConfig rv = rv();
        return rv == null || rv.loadExpired == null ? 0 : rv.loadExpired * 1000L;
    }

    public long loadAdTimeout() {
        RvConfig rv = rv();
        // Multiplying by 1000L works in long, so a large number of seconds does not overflow int.
        return rv == null || rv.loadTimeout == null ? 0 : rv.loadTimeout * 1000L;
    }

    public boolean is_gdpr_region() {
        SdkConfig current = config;
        // The field is a Boolean, so null counts as false.
        return current != null && Boolean.TRUE.equals(current.is_gdpr_region);
    }

    public DialogSetting getCloseDialogSetting() {
        RvConfig rv = rv();
        return rv == null ? null : rv.close_dialog_setting;
    }
}
