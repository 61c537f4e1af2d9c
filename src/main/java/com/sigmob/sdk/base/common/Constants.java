/*
 * Gathers constants shared across the SDK: string keys for maps, intent extras and report fields,
 * a few switches, two channel codes, a URL macro and numeric durations or limits. It holds no
 * logic. Changing a key string changes what every reader of that key looks up.
 */
package com.sigmob.sdk.base.common;

public class Constants {
    /**
     * These are boxed Boolean, unlike the primitive flags below, so they are not compile-time
     * constants and each use unboxes them.
     */
    public static final Boolean IS_MOCK = false;
    public static final Boolean IS_TEST = false;

    /**
     * Primitive final booleans are compile-time constants, so javac can treat branches guarded by
     * them as fixed.
     */
    public static final boolean SCREEN_ON = false;
    public static final boolean GOOGLE_PLAY = false;

    public final static String HTTP = "http";
    public final static String HTTPS = "https";

    // Intent scheme
    public final static String INTENT_SCHEME = "intent";



    public final static String VIDEO_TRACKING_EVENTS_KEY = "events";

    public final static String VIDEO_TRACKING_URLS_KEY = "urls";

    /**
     * A literal token framed by double percent signs; code that substitutes it must match this
     * exact text.
     */
    public final static String VIDEO_TRACKING_URL_MACRO = "%%VIDEO_EVENT%%";

    public final static String TOKEN = "token";

    public final static String RETRY = "retry";

    public final static String CREATED_TIME = "created_time";

    public final static String REQUEST_ID = "request_id";

    /**
     * Evaluates to 3000, not 3; the name gives no unit.
     */
    public final static int RETRYMAXNUM = 3*1000;

    public final static int GDT_DOWNLOAD=1;

    public final static String IS_FORCE = "is_force";

    public final static String SKIP_SHOW_TIME = "skip_show_time";

    public final static String CURRENT_TIME = "current_time";

    public final static String SOURCE = "source";


    public final static String EXT = "ext";

    public final static String AGGR_CHANNEL_ID = "aggr_channel_id";

    /**
     * Unlike its neighbours this key is not final, so it can be reassigned at run time and is not
     * inlined into callers.
     */
    public static String AD_TYPE = "adtype";

    public static final String AGGR_APPID = "aggr_appid";

    public static final String AGGR_PLACEMENT_ID = "aggr_placement_id";

    public final static String APPID = "appId";

    public static final String PLACEMENTID = "placementId";


    public static final String REPAPIKEY = "apiKey";

    public static final String AGE_RESTRICTED = "age_restricted";

    public static final String AGE = "age";

    public static final String CATEGORY = "category";

    public static final String ISSUCCESS = "issuccess";

    public static final String ISCACHED = "iscached";

    public static final String DURATION = "duration";

    public static final String FILE_SIZE = "file_size";

    public static final String FILE_NAME = "file_name";

    public static final String SDKOPEN = "sdkopen";

    public static final String ASKAD = "askad";

    public static final String SUB_CATEGORY = "sub_category";

    public static final String USER_CONSENT = "user_consent";

    public static final String PLATFORM = "platform";

    public static final String V_LIST = "vlist";

    public static final String V_TIME = "vtime";

    public static final String PLACEMENT_ID = "placement_id";

    public static final String LOAD_ID = "load_id";

    public static final String REQUEST_SCENE_TYPE = "request_scene_type";

    public static final String IS_EXPIRED = "isExpired";

    public static final String FINAL_URL = "final_url";

    public static final String PRODUCT_ID = "product_id";

    public static final String PLAY_PROCESS = "play_process";

    public static final String HTTP_CODE = "http_code";

    public static final String RESPONSE = "response";

    public static final String TIME_SPEND = "time_spend";

    /**
     * HTTP header names compare case-insensitively, so an exact string comparison against these
     * lowercase forms needs lowercase input.
     */
    public static final String CONTENT_LENGTH = "content-length";

    public static final String CONTENT_TYPE = "content-type";

    public static final String TRACK_URL = "url";

    public static final String ERROR_MSG = "error_message";

    public static final String APP_NAME = "app_name";

    public static final String DATA = "data";

    public static final String PACKAGE_NAME = "package_name";

    public static final String UPDATE = "update";

    public static final String APP_VERSION = "app_version";

    public static final String ALLOW_INSTALL = "allow_install";

    public static final String IS_DEEPLINK = "is_deeplink";

    public static final String TARGET_URL = "target_url";

    public static final String REQUESTED_ORIENTATION = "REQUESTED_ORIENTATION";

    /**
     * Status flags are the strings "1" and "0", not booleans, so they compare with equals.
     */
    public static final String SUCCESS = "1";
    public static final String FAIL = "0";

    public final static String COORDINATE = "coordinate";

    public final static int MIN_DEFLATE_LENGTH = 320;




    /**
     * Channel codes are strings, so "1000" differs from the number 1000 as a map key.
     */
    public static final String SIGMOB_CHANNEL = "1000";
    public static final String GDT_CHANNEL = "2000";



    /**
     * Extra name under which BaseBroadcastReceiver.sendBroadcast stores the long identifier and
     * acceptIntent reads it back.
     */
    public static final String BROADCAST_IDENTIFIER_KEY = "broadcastIdentifier";

    public static final String AD_UNIT_KEY = "AD_UNIT_KEY";

    /**
     * 60*60*24*7*1000 is 604,800,000 ms, which fits in an int; about 25 days or more would
     * overflow int arithmetic.
     */
    public static final int SEVENDAYS =60*60*24*7*1000;

    //play mode
    public static final int PLAY_MODE_PRELOAD = 0;
    /**
     * Plain ints 0, 1 and 2 rather than an enum, so nothing in the type stops other values.
     */
    public static final int PLAY_MODE_PRELOAD_STREAM = 1;
    public static final int PLAY_MODE_STREAM = 2;

    public static final int TEN_SECONDS_MILLIS = 10000;

}
