/*
 * Gathers device and system values that are sent with requests: ids, serial, OS version, model,
 * screen size and network type. Every method that needs a Context reads the application context
 * and returns "" when it is null, so callers always get a string. The IMEI, MAC and network values
 * come from the helpers DeviceIdentifier and CommonUtils.
 */
package com.DraleVik.util2;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.DraleVik.common.JoyApplication;

/**
 * 请求里带的设备信息（RequestParams.addDeviceInfo）
 */
public class DeviceInfo {

    public DeviceInfo() {
    }

    /**
     * 设备唯一标识：Android ID
     */
    public String getUdid() {
        Context context = JoyApplication.getAppContext();
        if (context == null) {
            return "";
        }
        // ANDROID_ID can be null, and that is mapped to "" here.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getMac() {
        Context context = JoyApplication.getAppContext();
        return context == null ? "" : CommonUtils.getWifiMacAddress(context);
    }

    @SuppressWarnings("deprecation")
    public String getSerial() {
        // Deprecated field, read without a Context.
        return Build.SERIAL;
    }

    public String getImei() {
        Context context = JoyApplication.getAppContext();
        String imei = context == null ? null : DeviceIdentifier.getInstance(context).getImei();
        return imei == null ? "" : imei;
    }

    public String getImei2() {
        Context context = JoyApplication.getAppContext();
        String imei = context == null ? null : DeviceIdentifier.getInstance(context).getSecondImei();
        return imei == null ? "" : imei;
    }

    /**
     * 系统版本号，如 "35"
     */
    public String getSystemId() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 机型和系统版本，如 "Google Pixel Android 15"
     */
    public String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * 屏幕分辨率 宽x高
     */
    public String getScreen() {
        Context context = JoyApplication.getAppContext();
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // widthPixels and heightPixels follow the current orientation, so landscape gives
        // something like 2400x1080 instead of 1080x2400.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public String getNetType() {
        Context context = JoyApplication.getAppContext();
        return context == null ? "" : CommonUtils.getNetworkTypeName(context);
    }

    /**
     * 设备标识（快速登录用）：Android ID，取不到时用 IMEI；都没有返回 ""
     */
    public String getDeviceId() {
        // Falls back only when the ID is null or empty; if the IMEI is also missing, getImei has
        // already turned that into "".
        String id = getUdid();
        if (TextUtils.isEmpty(id)) {
            id = getImei();
        }
        return id;
    }
}
