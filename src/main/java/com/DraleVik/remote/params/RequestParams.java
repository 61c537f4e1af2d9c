/*
 * Builds the key/value maps that the SDK's remote calls send as request parameters. Every public
 * builder starts from baseParams, which holds the app id, game version, agent and package name.
 * Many builders then pass that map through addDeviceInfo, which adds device identifiers, network
 * type, patch version and advertising ids. Each builder then puts its own call-specific fields.
 * The only shared state is a static DeviceInfo, created on first use and reused by every later
 * addDeviceInfo call; each returned map is a new HashMap, so callers can change it without
 * affecting other requests.
 */
package com.DraleVik.remote.params;

import android.content.Context;
import android.text.TextUtils;

import com.DraleVik.common.ExtraDataInfo;
import com.DraleVik.common.JoyApplication;
import com.DraleVik.common.PaymentInfo;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.bean.UnionCardDao;
import com.DraleVik.user.OnLineUser;
import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.DeviceInfo;
import com.DraleVik.util2.HardwareInfo;
import com.DraleVik.util2.SharedPreUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RequestParams {
    /**
     * Created on the first addDeviceInfo call and reused afterwards, so device values are read
     * through one instance for the life of the class.
     */
    private static DeviceInfo deviceInfo;

    /**
     * Fields common to every request. Agent is turned into its String form by appending an empty
     * string. The package name comes from the application context, so that context must be
     * available before any builder runs.
     */
    private static HashMap<String, Object> baseParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("gid", SdkConfig.appId);
        hashMap.put("gameVer", SdkConfig.gameVersion);
        hashMap.put("agent", SdkConfig.agent + "");
        hashMap.put("package", JoyApplication.getAppContext().getPackageName());
        return hashMap;
    }

    /**
     * Adds to and returns the same map it is given, rather than a copy. Values joined with an
     * empty string are stored as Strings, so a null from a getter becomes the text "null". The
     * imei and imei2 values are stored as returned, which can leave null values in the map. The
     * context argument is used only for the shared-preference reads; the meta-data lookup always
     * uses the application context.
     */
    public static HashMap<String, Object> addDeviceInfo(Context context, HashMap<String, Object> params) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        params.put("udid", deviceInfo.getUdid() + "");
        params.put("mac", deviceInfo.getMac() + "");
        params.put("serial", deviceInfo.getSerial() + "");
        params.put("imei", deviceInfo.getImei());
        params.put("imei2", deviceInfo.getImei2());
        params.put("systemId", deviceInfo.getSystemId() + "");
        params.put("systemInfo", deviceInfo.getSystemInfo() + "");
        params.put("screen", deviceInfo.getScreen() + "");
        // Fixed device type value; a later put of "type" would replace it, and none of the
        // builders that add device info here do so.
        params.put("type", "1");
        params.put("net", deviceInfo.getNetType() + "");
        // With nothing stored, the patch SDK version reads as "0", which differs from the built-in
        // "5.4", so the check below reports patch "1".
        String patch = SharedPreUtil.getString(context, "PATCH_SDK_VERSION", "0");
        String currentSDK = "5.4";
        // A non-empty manifest meta-data value replaces the built-in version, so the patch
        // comparison and shareParams's "ver" follow the manifest when it is set.
        String meta = CommonUtils.getMetaDataValue(JoyApplication.getAppContext(), "joySdkVersion");
        if (!TextUtils.isEmpty(meta)) {
            currentSDK = meta;
        }
        // The stored patch version only counts when the patch was made for the current SDK version
        if (!currentSDK.equals(patch)) {
            // Example: stored "5.3" against current "5.4" gives patch "1". This branch stores a
            // String, while the other stores an int.
            params.put("patch", "1");
        } else {
            // Patch versions match, so the stored dex version is sent as a boxed Integer,
            // defaulting to 1 when none is stored.
            params.put("patch", SharedPreUtil.getInt(context, "PATCH_DEX_VERSION", 1));
        }
        // Advertising-id fields are read from SdkConfig at call time, so maps built before those
        // fields are filled carry their earlier values.
        params.put("oaid", SdkConfig.oaid);
        params.put("vaid", SdkConfig.vaid);
        params.put("aaid", SdkConfig.aaid);
        params.put("is_support_oaid", SdkConfig.supportOaid);
        params.put("oaid_sdk_init_code", SdkConfig.oaidInitCode);
        return params;
    }

    /**
     * Device info plus four hardware flags, each stored as HardwareInfo returns it. The
     * light-sensor check uses the application context whatever context is passed in.
     */
    public static HashMap<String, Object> hardwareParams(Context context) {
        HashMap<String, Object> hashMap = addDeviceInfo(context, baseParams());
        hashMap.put("bluetoothNotEnable", HardwareInfo.isBluetoothNotEnable());
        hashMap.put("lightSensorNotEnable", HardwareInfo.isLightSensorNotEnable(JoyApplication.getAppContext()));
        hashMap.put("isComputerCPU", HardwareInfo.isComputerCpu());
        hashMap.put("isEmulator", HardwareInfo.isEmulator());
        return hashMap;
    }

    /**
     * A null context is swapped for the application context before the preference reads. Builders
     * such as sessionParams pass their context through unchanged.
     */
    public static HashMap<String, Object> loginParams(Context context, String userName, String password) {
        HashMap<String, Object> params = baseParams();
        if (context == null) {
            context = JoyApplication.getAppContext();
        }
        HashMap<String, Object> params2 = addDeviceInfo(context, params);
        params2.put("userName", userName);
        params2.put("password", password);
        return params2;
    }

    public static HashMap<String, Object> smsParams(Context context, String mobile, String code, String codeType) {
        HashMap<String, Object> params = baseParams();
        if (context == null) {
            context = JoyApplication.getAppContext();
        }
        HashMap<String, Object> sms = addDeviceInfo(context, params);
        sms.put("mobile", mobile);
        sms.put("code", code);
        sms.put("codeType", codeType);
        return sms;
    }

    /**
     * Same map as contextParams, but with the null-context fallback that contextParams lacks.
     */
    public static HashMap<String, Object> commonParams(Context context) {
        HashMap<String, Object> params = baseParams();
        if (context == null) {
            context = JoyApplication.getAppContext();
        }
        return addDeviceInfo(context, params);
    }

    public static HashMap<String, Object> sessionParams(Context context, String uid, String token, String userName, String extra) {
        HashMap<String, Object> sessionMap = addDeviceInfo(context, baseParams());
        sessionMap.put("uid", uid);
        sessionMap.put("token", token);
        sessionMap.put("userName", userName);
        sessionMap.put("extra", extra);
        return sessionMap;
    }

    public static HashMap<String, Object> oneKeyLoginParams(Context context, String userName, String pwd, int isOneKeyLogin) {
        HashMap<String, Object> login = addDeviceInfo(context, baseParams());
        login.put("userName", userName);
        login.put("password", pwd);
        login.put("oneKey", isOneKeyLogin);
        return login;
    }

    public static HashMap<String, Object> mobileRegisterParams(Context context, String mobile, String password, String code) {
        HashMap<String, Object> mobileRegister = addDeviceInfo(context, baseParams());
        mobileRegister.put("mobile", mobile);
        mobileRegister.put("password", password);
        mobileRegister.put("code", code);
        return mobileRegister;
    }

    /**
     * Base fields only, with no device info, and the context is not used. The ID number goes under
     * the key "IDCard", the same key unionCardParams uses.
     */
    public static HashMap<String, Object> realNameParams(Context context, String realName, String idCard, String userCode) {
        HashMap<String, Object> params = baseParams();
        params.put("userCode", userCode);
        params.put("realName", realName);
        params.put("IDCard", idCard);
        return params;
    }

    public static HashMap<String, Object> userCodeParams(Context context, String userCode) {
        HashMap<String, Object> params = baseParams();
        params.put("userCode", userCode);
        return params;
    }

    public static HashMap<String, Object> userPasswordParams(Context context, String userName, String password, String userCode) {
        HashMap<String, Object> params = baseParams();
        params.put("userCode", userCode);
        params.put("userName", userName);
        params.put("password", password);
        return params;
    }

    public static HashMap<String, Object> bindMobileParams(Context context, String mobile, String password, String code, String userCode) {
        HashMap<String, Object> bindMobile = addDeviceInfo(context, baseParams());
        bindMobile.put("userCode", userCode);
        bindMobile.put("mobile", mobile);
        bindMobile.put("password", password);
        bindMobile.put("code", code);
        return bindMobile;
    }

    public static HashMap<String, Object> verifyMobileParams(Context context, String mobile, String code, String userCode) {
        HashMap<String, Object> verifyMobile = addDeviceInfo(context, baseParams());
        verifyMobile.put("userCode", userCode);
        verifyMobile.put("mobile", mobile);
        verifyMobile.put("code", code);
        return verifyMobile;
    }

    /**
     * Old and new passwords travel under separate keys, "passwordOld" and "passwordNew", alongside
     * the user code.
     */
    public static HashMap<String, Object> changePasswordParams(Context context, String oldPassword, String newPassword, String userCode) {
        HashMap<String, Object> changePassword = baseParams();
        changePassword.put("passwordOld", oldPassword);
        changePassword.put("passwordNew", newPassword);
        changePassword.put("userCode", userCode);
        return changePassword;
    }

    /**
     * Here "type" is the caller's value. This map has no device info, so the fixed device "type"
     * never competes with it.
     */
    public static HashMap<String, Object> mobileTypeParams(Context context, String mobile, String type) {
        HashMap<String, Object> phoneMap = baseParams();
        phoneMap.put("mobile", mobile);
        phoneMap.put("type", type);
        return phoneMap;
    }

    public static HashMap<String, Object> resetPasswordParams(Context context, String mobile, String code, String password) {
        HashMap<String, Object> resetPassword = baseParams();
        resetPassword.put("mobile", mobile);
        resetPassword.put("code", code);
        resetPassword.put("password", password);
        return resetPassword;
    }

    public static HashMap<String, Object> logParams(Context context, String log) {
        HashMap<String, Object> logMap = addDeviceInfo(context, baseParams());
        logMap.put("log", log);
        return logMap;
    }

    /**
     * extraDataInfo is dereferenced and must be non-null. Role time, level, vip, balance, currency
     * and power go through valueOrZero, so empty ones are sent as "0". Other fields are sent as
     * returned. A null userCode becomes the text "null".
     */
    public static HashMap<String, Object> gameExtraParams(Context context, ExtraDataInfo extraDataInfo, String userCode) {
        HashMap<String, Object> gameExtraDataMap = addDeviceInfo(context, baseParams());
        gameExtraDataMap.put("userCode", userCode + "");
        gameExtraDataMap.put("sceneId", extraDataInfo.getScene_Id());
        gameExtraDataMap.put("processId", extraDataInfo.getProcessId());
        gameExtraDataMap.put("roleId", extraDataInfo.getRoleId());
        gameExtraDataMap.put("roleTime", valueOrZero(extraDataInfo.getRoleTime()));
        gameExtraDataMap.put("roleName", extraDataInfo.getRoleName());
        gameExtraDataMap.put("serverId", extraDataInfo.getServerId());
        gameExtraDataMap.put("serverName", extraDataInfo.getServerName());
        gameExtraDataMap.put("level", valueOrZero(extraDataInfo.getLevel()));
        gameExtraDataMap.put("vip", valueOrZero(extraDataInfo.getVip()));
        gameExtraDataMap.put("balance", valueOrZero(extraDataInfo.getBalance()));
        gameExtraDataMap.put("currency", valueOrZero(extraDataInfo.getCurrency()));
        gameExtraDataMap.put("power", valueOrZero(extraDataInfo.getPower()));
        return gameExtraDataMap;
    }

    /**
     * TextUtils.isEmpty is true for both null and "". So null gives "0", "" gives "0", and "12"
     * stays "12". A string holding only a space is not empty and is kept.
     */
    private static String valueOrZero(String value) {
        return !TextUtils.isEmpty(value) ? value : "0";
    }

    /**
     * Takes no context argument and always uses the application context for device info.
     * onLineUser must be non-null.
     */
    public static HashMap<String, Object> onlineUserParams(OnLineUser onLineUser, String userCode) {
        HashMap<String, Object> online = baseParams();
        HashMap<String, Object> onlineDevice = addDeviceInfo(JoyApplication.getAppContext(), online);
        onlineDevice.put("userCode", userCode + "");
        onlineDevice.put("roleId", onLineUser.getRoleId());
        onlineDevice.put("roleName", onLineUser.getRoleName());
        onlineDevice.put("serverId", onLineUser.getServerId());
        onlineDevice.put("serverName", onLineUser.getServerName());
        onlineDevice.put("userName", onLineUser.getUserName());
        return onlineDevice;
    }

    /**
     * The product id is sent under "goodsCode". Level, balance, currency and vip default to "0"
     * when empty, and the remaining fields pass through as returned.
     */
    public static HashMap<String, Object> paymentParams(Context context, PaymentInfo paymentInfo, String userCode) {
        HashMap<String, Object> payment = addDeviceInfo(context, baseParams());
        payment.put("userCode", userCode + "");
        payment.put("billNo", paymentInfo.getBillNo());
        payment.put("goodsCode", paymentInfo.getProductId());
        payment.put("extraInfo", paymentInfo.getExtraInfo());
        payment.put("serverId", paymentInfo.getServerId());
        payment.put("serverName", paymentInfo.getServerName());
        payment.put("roleName", paymentInfo.getRoleName());
        payment.put("roleId", paymentInfo.getRoleId());
        payment.put("level", valueOrZero(paymentInfo.getLevel()));
        payment.put("balance", valueOrZero(paymentInfo.getBalance()));
        payment.put("currency", valueOrZero(paymentInfo.getCurrency()));
        payment.put("vip", valueOrZero(paymentInfo.getVip()));
        payment.put("partyName", paymentInfo.getPartyName());
        return payment;
    }

    /**
     * Length is stored as its decimal String, so 20 becomes "20"; numericLengthParams stores the
     * boxed Integer instead.
     */
    public static HashMap<String, Object> lengthParams(Context context, String userCode, int length) {
        HashMap<String, Object> params = baseParams();
        params.put("userCode", userCode);
        params.put("length", String.valueOf(length));
        return params;
    }

    /**
     * orderParams, orderQueryParams, orderCancelParams and orderIdParams all build the same
     * three-field map; which server call it feeds is chosen by the caller.
     */
    public static HashMap<String, Object> orderParams(Context context, String userCode, String orderId) {
        HashMap<String, Object> params = baseParams();
        params.put("userCode", userCode);
        params.put("orderId", orderId);
        return params;
    }

    public static HashMap<String, Object> orderQueryParams(Context context, String userCode, String orderId) {
        HashMap<String, Object> params = baseParams();
        params.put("userCode", userCode);
        params.put("orderId", orderId);
        return params;
    }

    public static HashMap<String, Object> orderCancelParams(Context context, String userCode, String orderId) {
        HashMap<String, Object> params = baseParams();
        params.put("userCode", userCode);
        params.put("orderId", orderId);
        return params;
    }

    public static HashMap<String, Object> userCodeOnlyParams(Context context, String userCode) {
        HashMap<String, Object> params = baseParams();
        params.put("userCode", userCode);
        return params;
    }

    /**
     * No device info is added. Here "type" holds the card type from unionCardDao, which must be
     * non-null.
     */
    public static HashMap<String, Object> unionCardParams(Context context, String userCode, UnionCardDao unionCardDao) {
        HashMap<String, Object> unionCard = baseParams();
        unionCard.put("userCode", userCode);
        unionCard.put("card", unionCardDao.getCard());
        unionCard.put("type", unionCardDao.getType());
        unionCard.put("mobile", unionCardDao.getMobile());
        unionCard.put("name", unionCardDao.getName());
        unionCard.put("IDCard", unionCardDao.getIdCard());
        unionCard.put("expDate", unionCardDao.getExpDate());
        return unionCard;
    }

    /**
     * Base fields plus user code, order id and card, without device info.
     */
    public static HashMap<String, Object> cardOrderParams(Context context, String userCode, String card, String orderId) {
        HashMap<String, Object> cardOrder = baseParams();
        cardOrder.put("userCode", userCode);
        cardOrder.put("orderId", orderId);
        cardOrder.put("card", card);
        return cardOrder;
    }

    public static HashMap<String, Object> cardQueryParams(Context context, String userCode, String card) {
        HashMap<String, Object> cardOrder = baseParams();
        cardOrder.put("userCode", userCode);
        cardOrder.put("card", card);
        return cardOrder;
    }

    /**
     * Passes the context straight to addDeviceInfo, with no null fallback.
     */
    public static HashMap<String, Object> contextParams(Context context) {
        return addDeviceInfo(context, baseParams());
    }

    /**
     * Same keys as lengthParams but with device info added. Length is again sent as a String.
     */
    public static HashMap<String, Object> userLengthParams(Context context, String userCode, int length) {
        HashMap<String, Object> productsParam = addDeviceInfo(context, baseParams());
        productsParam.put("userCode", userCode);
        productsParam.put("length", String.valueOf(length));
        return productsParam;
    }

    public static HashMap<String, Object> giftParams(Context context, String giftId, String userCode) {
        HashMap<String, Object> giftMap = addDeviceInfo(context, baseParams());
        giftMap.put("userCode", userCode);
        giftMap.put("giftId", giftId);
        return giftMap;
    }

    /**
     * Device info plus the gift id and the target server and role, each stored as given.
     */
    public static HashMap<String, Object> giftRoleParams(Context context, String giftId, String userCode, String serverId, String serverName, String roleId, String roleName) {
        HashMap<String, Object> giftRole = addDeviceInfo(context, baseParams());
        giftRole.put("userCode", userCode);
        giftRole.put("giftId", giftId);
        giftRole.put("serverId", serverId);
        giftRole.put("serverName", serverName);
        giftRole.put("roleId", roleId);
        giftRole.put("roleName", roleName);
        return giftRole;
    }

    public static HashMap<String, Object> numericLengthParams(Context context, String userCode, int length) {
        HashMap<String, Object> giftMap = baseParams();
        giftMap.put("userCode", userCode);
        // Boxed Integer rather than String. For length 20 the map holds the number 20, where
        // lengthParams holds "20".
        giftMap.put("length", Integer.valueOf(length));
        return giftMap;
    }

    /**
     * The context argument is ignored; the result is the base fields alone.
     */
    public static HashMap<String, Object> contextBaseParams(Context context) {
        return baseParams();
    }

    public static HashMap<String, Object> serverParams(Context context, String userCode, String serverId) {
        HashMap<String, Object> server = baseParams();
        server.put("userCode", userCode);
        server.put("serverId", serverId);
        return server;
    }

    public static HashMap<String, Object> userCodeSimpleParams(Context context, String userCode) {
        HashMap<String, Object> server = baseParams();
        server.put("userCode", userCode);
        return server;
    }

    public static HashMap<String, Object> defaultParams() {
        return baseParams();
    }

    public static HashMap<String, Object> fallbackParams() {
        return baseParams();
    }

    /**
     * "ver" follows the same rule as the SDK version in addDeviceInfo: the manifest meta-data when
     * non-empty, otherwise "5.4". Unlike the patch value, it does not depend on stored
     * preferences.
     */
    public static HashMap<String, Object> shareParams(Context context, String style, String shareId, String userCode) {
        HashMap<String, Object> param = addDeviceInfo(context, baseParams());
        param.put("userCode", userCode);
        param.put("shareId", shareId);
        param.put("style", style);
        String meta = CommonUtils.getMetaDataValue(JoyApplication.getAppContext(), "joySdkVersion");
        if (!TextUtils.isEmpty(meta)) {
            param.put("ver", meta);
        } else {
            param.put("ver", "5.4");
        }
        return param;
    }

    public static HashMap<String, Object> orderIdParams(String userCode, String orderId) {
        HashMap<String, Object> params = baseParams();
        params.put("userCode", userCode);
        params.put("orderId", orderId);
        return params;
    }

    /**
     * Example: ("a", "b") builds "a","b", with a trailing comma, which is dropped to give
     * ["a","b"]. An empty call gives "[]". A null array adds no "param" key at all. A null element
     * becomes "null" in quotes. Values are not escaped, so a value containing a quote goes into
     * the string as is.
     */
    public static HashMap<String, Object> paramListParams(Context context, String... values) {
        HashMap<String, Object> map = addDeviceInfo(context, baseParams());
        if (values != null) {
            // Joins the values as a JSON string array
            StringBuilder sb = new StringBuilder();
            if (values.length > 0) {
                for (String s : values) {
                    sb.append("\"" + s + "\",");
                }
            }
            String s2 = sb.toString().trim();
            // Drops the trailing comma left by the loop. The isEmpty guard keeps substring from
            // being called with an end index of -1 when no values were given.
            String s3 = s2.isEmpty() ? s2 : s2.substring(0, s2.length() - 1);
            map.put("param", "[" + s3 + "]");
        }
        return map;
    }

    public static HashMap<String, Object> simpleParams() {
        return baseParams();
    }

    public static HashMap<String, Object> bareParams() {
        return baseParams();
    }

    /**
     * The local named deviceInfo is the returned map, not the static field, which it hides inside
     * this method. jsonObject is dereferenced and must be non-null. Device info always comes from
     * the application context.
     */
    public static HashMap<String, Object> reportParams(JSONObject jsonObject, JSONObject refer, int reportType, int advterId, String advterType) {
        HashMap<String, Object> params = baseParams();
        HashMap<String, Object> deviceInfo = addDeviceInfo(JoyApplication.getAppContext(), params);
        deviceInfo.put("request", jsonObject.toString());
        // Puts the "res" key with a null value; HashMap allows this, so the key exists even though
        // it has no value.
        deviceInfo.put("res", null);
        // Report type and advertiser id are stored as boxed Integers, not Strings.
        deviceInfo.put("reportType", Integer.valueOf(reportType));
        deviceInfo.put("adUserId", Integer.valueOf(advterId));
        deviceInfo.put("advterType", advterType);
        return deviceInfo;
    }
}
