/*
 * Wraps one decoded Ad together with its request id and the moment the wrapper was created, and
 * answers questions about it: ids, material, settings and expiry. File paths come from cachePath,
 * which joins the cache folder with the hash of a material address, so the same address always
 * maps to the same file. The class is Serializable so it can pass through FileUtils' object
 * streams.
 */
package com.sigmob.sdk.base.models;

import com.sigmob.sdk.base.common.utils.FileUtils;
import com.sigmob.sdk.base.common.utils.HashUtil;
import com.sigmob.sdk.base.models.sigdsp.pb.Ad;
import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;
import com.sigmob.sdk.base.models.sigdsp.pb.RvAdSetting;
import com.sigmob.sdk.base.models.sigdsp.pb.SplashAdSetting;
import com.sigmob.sdk.base.views.CreativeResourceType;

import java.io.File;
import java.io.Serializable;

/**
 * One ad the ad server sent, with its request id and the time it arrived. Its files are kept in
 * the cache folder under the hash of their address.
 */
public class BaseAdUnit implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String request_id;
    private final Ad ad;
    private final long create_time;

    public BaseAdUnit(String requestId, Ad ad) {
        this.request_id = requestId;
        this.ad = ad;
        // Stamped once at construction, in milliseconds; a deserialized unit keeps its original
        // stamp.
        this.create_time = System.currentTimeMillis();
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getRequestId() {
        return request_id;
    }

    public String getadslot_id() {
        return ad.adslot_id;
    }

    public String getAdslot_id() {
        return ad.adslot_id;
    }

    public String getCrid() {
        return ad.crid;
    }

    public int getAd_type() {
        // A missing ad_type reads as 0.
        return ad.ad_type == null ? 0 : ad.ad_type;
    }

    public Ad getAd() {
        return ad;
    }

    public MaterialMeta getMaterial() {
        return ad.material;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * How long the ad stays valid, in milliseconds.
     */
    public long getAdExpiredTime() {
        // Seconds become milliseconds: an expired_time of 30 gives 30000, and a null value gives
        // 0.
        return ad.expired_time == null ? 0 : ad.expired_time * 1000L;
    }

    /**
     * The splash shows its video when it has one, else its image.
     */
    public String getSplashURL() {
        MaterialMeta material = getMaterial();
        if (material == null) {
            return null;
        }
        // An empty video_url counts as no video, so the image is used instead.
        return material.video_url != null && !material.video_url.isEmpty() ? material.video_url : material.image_src;
    }

    public String getSplashFilePath() {
        // Null when there is no material or no address to use.
        return cachePath(getSplashURL());
    }

    public String getVideoPath() {
        return getMaterial() == null ? null : cachePath(getMaterial().video_url);
    }

    /**
     * The address of the end card's picture.
     */
    public String resourcePath() {
        return getMaterial() == null ? null : getMaterial().image_src;
    }

    public CreativeResourceType getCreativeResourceType() {
        String path = resourcePath();
        // Only the image address decides the type: empty or absent gives NONE, anything else gives
        // STATIC_RESOURCE.
        return path == null || path.isEmpty() ? CreativeResourceType.NONE : CreativeResourceType.STATIC_RESOURCE;
    }

    private static String cachePath(String url) {
        // For example, address a gives the cache folder, a separator and the MD5 of a. Calling
        // this also creates the cache folder if it is missing.
        return url == null ? null : FileUtils.getCachePath() + File.separator + HashUtil.hash(url);
    }

    public SplashAdSetting getSplashAdSetting() {
        // Null when the ad has no settings, as in getRvAdSetting below.
        return ad.ad_setting == null ? null : ad.ad_setting.splash_setting;
    }

    public RvAdSetting getRvAdSetting() {
        return ad.ad_setting == null ? null : ad.ad_setting.rv_setting;
    }
}
