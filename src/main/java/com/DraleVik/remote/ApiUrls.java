/*
 * Builds request URLs for the server calls from an integer key and a list of hosts, and rotates
 * through those hosts. A single lazily created instance holds the host list and a step counter,
 * hostIndex. getUrl takes the current host as hostIndex / 2 and joins the https scheme, that host
 * and a fixed path chosen by the key. switchHost advances the counter and setHosts replaces the
 * list and resets it, so every getUrl call between two switches uses the same host. The list
 * starts with DEFAULT_HOST alone and never becomes empty, because setHosts ignores null or empty
 * input.
 */
package com.DraleVik.remote;

import com.DraleVik.util2.LLog;

import java.util.ArrayList;
import java.util.List;

public class ApiUrls {

    /**
     * The instance is created on the first getInstance call after a plain null check, with no lock
     * taken.
     */
    private static ApiUrls instance = null;
    public static final String BASE_URL = "https://api.sdk.example";
    public static final String PROTOCOL = "https://";
    public static final String DOT = ".";
    public static final String API_PATH = "/Api/";
    private static String DEFAULT_HOST = "api.sdk.example";
    private List<String> hosts = null;
    // each host is used for two steps of this index before moving on
    private int hostIndex = 0;


    private ApiUrls() {
        hosts = new ArrayList<String>();
        hosts.add(DEFAULT_HOST);
    }

    public static ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    /**
     * @param key --请求相对路径key
     * @return String --请求URL
     */
    public String getUrl(int key) {
        String url = "";
        // Dividing by 2 maps counter values 0 and 1 to host 0, 2 and 3 to host 1, and so on.
        // switchHost only advances the counter while this position stays below hosts.size(), and
        // setHosts resets it to 0, so the get stays in range.
        String host = hosts.get(hostIndex / 2);
        // Keys with no case, such as 0, 21 or anything above 43, leave url as "". That empty
        // string is still logged and returned, so callers get "" rather than an exception.
        switch (key) {
            case 1:
                url = buildUrl(host,"/Api/Basic/Init");
                break;
            case 2:
                url = buildUrl(host,"/Api/Basic/Login");
                break;
            case 3:
                url = buildUrl(host,"/Api/Basic/FuseLogin");
                break;
            case 4:
                url = buildUrl(host,"/Api/Basic/AccountRegister");
                break;
            case 5:
                url = buildUrl(host,"/Api/Basic/MobileRegister");
                break;
            case 6:
                url = buildUrl(host,"/Api/General/RealName");
                break;
            case 7:
                url = buildUrl(host,"/Api/General/BindUser");
                break;
            case 8:
                url = buildUrl(host,"/Api/General/BindMobile");
                break;
            case 9:
                url = buildUrl(host,"/Api/General/UnbindMobile");
                break;
            case 10:
                url = buildUrl(host,"/Api/General/MobileCode");
                break;
            case 11:
                url = buildUrl(host,"/Api/General/MobilePassword");
                break;
            case 12:
                url = buildUrl(host,"/Api/General/AccountPassword");
                break;
            case 13:
                url = buildUrl(host,"/Api/Pay/Order");
                break;
            case 14:
                url = buildUrl(host,"/Api/Pay/Log");
                break;
            case 15:
                url = buildUrl(host,"/Api/Basic/Role");
                break;
            case 16://调起本地支付
                url = buildUrl(host,"/Api/Pay/AlipayNative");
                break;
            case 17://调起本地微信支付
                url = buildUrl(host,"/Api/Pay/WeixinPayNative");
                break;
            case 18://发起支付
                url = buildUrl(host,"/Api/Pay/PayNative");
                break;
            case 19:// 判断银联号是否被使用过
                url = buildUrl(host,"/Api/Pay/CheckUnionPayCard");
                break;
            case 20:// 银联支付添加卡
                url = buildUrl(host,"/Api/Pay/AddUnionPayCard");
                break;
            case 22:// 删除银联支付卡
                url = buildUrl(host,"/Api/Pay/DeleteUnionPayCard");
                break;
            case 23:
                url = buildUrl(host,"/Api/Basic/CrashLog");
                break;
            case 24:
                url = buildUrl(host,"/Api/Ajax/onlineReport");
                break;
            case 25:
                url = buildUrl(host,"/Api/Basic/CodeLogin");
                break;
            case 26:
                url = buildUrl(host,"/Api/General/UserReal");
                break;
            case 27:
                url = buildUrl(host,"/Api/General/FindAccount");
                break;
            case 28:
                url = buildUrl(host,"/Api/Basic/FastLogin");
                break;
            case 29:
                url = buildUrl(host,"/Api/Gift/GetList");
                break;
            case 30:
                url = buildUrl(host,"/Api/Gift/GetOwnGift");
                break;
            case 31:
                url = buildUrl(host,"/Api/Gift/ShowGift");
                break;
            case 32:
                url = buildUrl(host,"/Api/Gift/GetGift");
                break;
            case 33:
                url = buildUrl(host,"/Api/Gift/GetServerList");
                break;
            case 34:
                url = buildUrl(host,"/Api/Gift/GetServerRole");
                break;
            case 35:
                url = buildUrl(host,"/Api/Basic/DownloadUrl");
                break;
            case 36:
                url = buildUrl(host,"/Api/Pay/CheckOrder");
                break;
            case 37:
                url = buildUrl(host,"/Api/Basic/GetShare");
                break;
            case 38:
                url = buildUrl(host,"/Api/Basic/GetPublicAccountCode");
                break;
            case 39:
                url = buildUrl(host,"/Api/Basic/ShareLog");
                break;
            case 40:
                url = buildUrl(host,"/Api/Basic/AgentParam");
                break;
            case 41:
                url = buildUrl(host,"/Api/Basic/showInfo");
                break;
            case 42:
                url = buildUrl(host,"/Api/Basic/AgentAdv");
                break;
            case 43:
                url = buildUrl(host,"/Api/Ajax/getReportLog");
                break;
        }

        // Every result is logged at info level, empty ones included.
        LLog.logInfo("接口 url   =====  " + url);
        return url;
    }

    private String buildUrl(String domain, String path) {
        return PROTOCOL + domain + path;
    }

    public void switchHost() {
        // The check works on the host position, not the raw counter. The counter goes up by one
        // only if the next position exists; otherwise it goes back to 0. With two hosts, repeated
        // calls move it 0→1→2→0, which uses host 0, host 0, host 1 and then host 0 again. With one
        // host it stays at 0.
        int currentLogHostIndex = hostIndex / 2;
        currentLogHostIndex++;
        if (currentLogHostIndex < hosts.size()) {
            hostIndex++;
        } else {
            hostIndex = 0;
        }
    }

    public void setHosts(List<String> mHosts) {
        // A null or empty list is ignored, and the current hosts and counter are kept. Otherwise
        // the elements are copied into the existing list, so later changes to the caller's list
        // don't reach it. The counter restarts at 0, so the first new host is used next.
        if (mHosts != null && mHosts.size() > 0) {
            this.hosts.clear();
            this.hosts.addAll(mHosts);
            hostIndex = 0;
        }
    }
}
