/*
 * Keeps one process-wide instance that holds the app context, the options and the GDPR consent
 * choice, and starts the ad client by asking the config server for an SdkConfig. startWithOptions
 * checks its input, stores the context and options, then sends a request tagged with the device
 * language and country. The reply is stored in SDKConfig before the static isInited flag is
 * raised, and a failed request is only logged.
 */
package com.sigmob.windad;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.ssp.pb.SdkConfig;
import com.sigmob.sdk.base.models.ssp.pb.SdkConfigRequest;
import com.sigmob.sdk.base.network.LogUploader;

import java.util.Locale;

/**
 * Starts the ad client. startWithOptions sends the config request; once the SdkConfig has come and
 * is kept in SDKConfig, isInited is true and ads can be loaded.
 */
public class WindAds {
    /**
     * Volatile so that a read from any thread sees the write made in the config reply.
     */
    public static volatile boolean isInited;

    private static final WindAds sharedAds = new WindAds();

    private Context context;
    private WindAdOptions options;
    private WindConsentStatus consentStatus = WindConsentStatus.UNKNOW;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    /**
     * Returns false when the options lack the app id or the config address.
     */
    public boolean startWithOptions(Context context, WindAdOptions options) {
        if (context == null || options == null || TextUtils.isEmpty(options.getAppId()) || TextUtils.isEmpty(options.getConfigUrl())) {
            SigmobLog.e("WindAds start needs a context, an app id and a config url");
            return false;
        }
        // The application context is preferred, so a passed Activity is not held by this
        // long-lived singleton; the given context is the fallback when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
        Locale locale = Locale.getDefault();
        SdkConfigRequest.Builder request = new SdkConfigRequest.Builder().language(locale.getLanguage()).country(locale.getCountry());
        LogUploader.loadConfig(options.getConfigUrl(), request.build(), new Response.Listener<SdkConfig>() {
            @Override
            public void onResponse(SdkConfig config) {
                SDKConfig.sharedInstance().setConfig(config);
                isInited = true;
                SigmobLog.i("WindAds inited: " + config);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SigmobLog.e("WindAds config request failed: " + error);
            }
        });
        // True only means the request was sent; readiness is signalled later through isInited.
        return true;
    }

    public Context getContext() {
        return context;
    }

    public WindAdOptions getOptions() {
        return options;
    }

    public WindConsentStatus getUserGDPRConsentStatus() {
        return consentStatus;
    }

    public void setUserGDPRConsentStatus(WindConsentStatus status) {
        this.consentStatus = status;
    }
}
