/*
 * Process-wide mutable settings held in public static fields, which other classes read and write
 * directly with no synchronization. JoyApplication sets gdtEnabled and analyticsEnabled.
 * SdkManager joins signKey and signSecret to form its request signing key. applyUserInfo fills the
 * support and link fields from init data and then marks initDone.
 */
package com.DraleVik.config;

import com.DraleVik.remote.bean.InitDao;

/**
 * SDK configuration parameters
 */
public class SdkConfig {
    // Key used to sign requests
    public static String signKey = "YOUR_SIGN_KEY";
    public static String userToken = "";
    public static final String sdkVersion = "5.4";
    public static final String productId = "1";
    public static String appId = "";
    public static String signSecret = "";
    public static String fuseChannel = "";
    public static String agent = "";
    public static String gameVersion = "";

    public static boolean adEnabled = false;
    public static boolean initDone = false;
    public static boolean loginEnabled = false;
    public static boolean loggedIn = false;
    public static boolean debugMode = false;
    /**
     * This starts true, as do realNameEnabled, oneKeyAccount, phoneBound, floatBallAllowed,
     * giftEnabled and adNetworkLogDebug; every other boolean here starts false.
     */
    public static boolean realNameDone = true;
    public static int realRestriction = 0;
    public static boolean realNameEnabled = true;
    public static boolean oneKeyAccount = true;
    public static boolean phoneBound = true;

    public static boolean logoutPending = false;
    public static String servicePhone = "";
    public static String serviceQQ = "";
    public static String serviceQQLink = "";
    public static String qqGroup = "";
    public static String agreementUrl = "";
    public static String privacyUrl = "";
    public static String accountName = "";
    public static String userCode = "";
    public static String gameId = "";
    public static String mobileNum = "";
    public static String officialWebsite = "";
    public static boolean floatBallAllowed = true;
    public static int onlineTime = -1;

    public static boolean analyticsEnabled = false;
    public static boolean gdtEnabled = false;
    public static boolean splashEnabled = false;
    public static boolean bannerEnabled = false;
    public static String channelName = "";
    public static boolean debugLog = false;

    /**
     * Five consecutive integer codes, 16 through 20, one per name, with each value distinct from
     * the others.
     */
    public static final int CODE_PAY = 16;
    public static final int CODE_SHARE = 17;
    public static final int CODE_AD = 18;
    public static final int CODE_REALNAME = 19;
    public static final int CODE_EXTRA = 20;

    public static boolean giftEnabled = true;

    public static String realNameNotice = "根据2019年10月25日实施的《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》，网络游戏用户必须使用有效身份证件进行实名注册。请广大游戏玩家进行实名注册。";

    /**
     * Same text as realNameNotice, plus a closing sentence that limits unverified users to one
     * hour of play.
     */
    public static String minorWarning = "根据2019年10月25日实施的《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》，网络游戏用户必须使用有效身份证件进行实名注册。请广大游戏玩家进行实名注册。注意：若没有实名制，只允许体验一个小时！！！";

    /**
     * These device and network descriptors all start as empty strings.
     */
    public static String oaid = "";
    public static String vaid = "";
    public static String aaid = "";
    public static String supportOaid = "";
    public static String oaidInitCode = "";
    public static String macAddress = "";
    public static String networkType = "";
    public static String ipAddress = "";
    public static String userAgent = "";
    public static String simOperator = "";
    public static boolean adNetworkLogDebug = true;
    public static boolean forceUpdate = false;
    public static String updateUrl = "";
    public static String notice = "";

    /**
     * Copies values from the given dao into the static config
     * @param dao source object
     */
    public static void applyUserInfo(InitDao dao) {
        // dao must be non-null; each getter's result is stored as is, so a null from the dao
        // becomes null here.
        servicePhone = dao.getPhone();
        serviceQQ = dao.getQQ();
        qqGroup = dao.getQqGroup();
        agreementUrl = dao.getAgreement();
        privacyUrl = dao.getPrivacy();
        serviceQQLink = dao.getNewQQ();
        officialWebsite = dao.getOfficialWebsite();
        // Set last, so initDone becomes true only after all seven fields have been copied without
        // an exception.
        initDone = true;
    }
}
