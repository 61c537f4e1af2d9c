/*
 * Static helpers that read package data (version, label, icon, manifest meta-data, signing
 * certificate hash), test text against fixed patterns (IP, phone, URL), convert units and string
 * encodings, and report network and display state. The methods share no state: each works only on
 * its arguments and the given Context. Several of them turn a failed lookup into a default value
 * ("", "0", -1 or a fixed MAC string) instead of throwing. getSignatureMd5 is the only method that
 * reads SdkConfig, and it appends SdkConfig.notice to the text before hashing.
 */
package com.DraleVik.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.config.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final String LOG_TAG = "LUtils";
    private static final String UTF8_CHARSET = "UTF-8";
    private static final String UTILS_TAG = "Utils";

    /**
     * Returns the installed versionName, or "" when it is null or empty. The catch path returns
     * whatever versionName held at that point, which is still "" when getPackageInfo itself threw.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
            return (versionName == null || versionName.length() <= 0) ? "" : versionName;
        } catch (Exception e) {
            Log.e(LOG_TAG, "VersionInfo Exception" + e);
            return versionName;
        }
    }

    /**
     * Returns versionCode as a decimal string, e.g. 12 gives "12". A code of zero or below, or a
     * failed lookup, gives "0".
     */
    public static String getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
            return versionCode <= 0 ? "0" : versionCode + "";
        } catch (Exception e) {
            Log.e(LOG_TAG, "VersionInfo Exception" + e);
            return versionCode + "";
        }
    }

    /**
     * Reads one <meta-data> value from the application's manifest bundle and returns it through
     * toString(), so an integer value 5 comes back as "5". A missing key, a missing bundle or a
     * failed package lookup all give "".
     */
    public static String getMetaDataValue(Context context, String key) {
        ApplicationInfo applicationInfo;
        Object value = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            Log.e(LOG_TAG, "获取metadata出错 = " + e);
            applicationInfo = null;
        }
        if (applicationInfo == null || applicationInfo.metaData == null) {
            return "";
        }
        value = applicationInfo.metaData.get(key);
        return value == null ? "" : value.toString();
    }

    public static boolean isIpAddress(String value) {
        Pattern pattern = Pattern.compile("(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)");
        return pattern.matcher(value).matches();
    }

    /**
     * Accepts any 11-digit string whose first digit is 1, e.g. "10000000000". Null or empty input
     * gives false.
     */
    public static boolean isMobileNumber(String str) {
        String regex = "[1]\\d{10}";
        if(TextUtils.isEmpty(str)){
            return false;    
        }else {
            return str.matches(regex);    
        }
    }

    /**
     * find() searches anywhere in the text and returns the first match, either 3 digits, '-', 8
     * digits or 4 digits, '-', 7–8 digits. For example "tel 0755-1234567 ext" gives
     * "0755-1234567", because the 3-digit alternative fails at "075" and the 4-digit one matches.
     * Returns null when nothing matches.
     */
    public static String findLandlineNumber(String telephone) {
        String regex = "\\d{3}-\\d{8}|\\d{4}-\\d{7,8}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(telephone);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Returns the first run of at least five digits that does not start with 0. The run is greedy,
     * so "id:0123456" gives "123456". Returns null when there is no such run.
     */
    public static String findQqNumber(String str) {
        String regex = "[1-9][0-9]{4,}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    public static boolean isValidUrl(String url) {
        boolean isurl = false;
        String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern patt = Pattern.compile(regex);
        Matcher matcher = patt.matcher(url);
        isurl = matcher.matches();
        if (!isurl) {
            Log.e(LOG_TAG, "您输入的URL地址不正确");
        }
        return isurl;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Collects the name of every package the PackageManager reports and then tests membership.
        // A null package list leaves the name list empty, so the result is false.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                packageNames.add(packageInfo.packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest integer. For
        // example, 10dp at density 2.75 is 27.5 + 0.5, which gives 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 100px at density 3.0 is 33.33 + 0.5, which gives
        // 33.
        return (int) (px / scale + 0.5f);
    }

    /*
     * 把Unicode 转换成 字符串
     */
    public static String unicodeToString(String value) {
        String unicode = value;
        if (unicode == null) return "";
        if (!unicode.startsWith("\\u")) {
            return unicode;
        }
        StringBuffer string = new StringBuffer();
        String[] hex = unicode.split("\\\\u");

        for (int i = 1; i < hex.length; i++) {
            // 转换出每一个代码点. An escape has at most four hex digits; any text after them is
            // plain and appended as is.
            int end = Math.min(4, hex[i].length());
            int data = Integer.parseInt(hex[i].substring(0, end), 16);
            // 追加成string
            string.append((char) data).append(hex[i].substring(end));
        }
        return string.toString();
    }

    public static String formatTimestamp(String timestamp) {
        // The input is in seconds. Appending "000" multiplies it by 1000 as text, so "1" becomes
        // 1000 ms, which is then formatted in the default time zone. Non-numeric input throws
        // NumberFormatException.
        if (timestamp == null || "".equals(timestamp)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(Long.parseLong(timestamp + "000")));
    }

    /**
     * 判断是否可用网络
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // 如果没有context参数，仅认为有网络
        if (context == null) {
            return true;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network gives null, and therefore false.
        return info != null && info.isAvailable();
    }

    /**
     * WIFI | CMNET
     * 获取网络状态的类型
     * @param context
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            // The result is the type name alone, except for WIFI with non-empty extra info, which
            // gives "WIFI | <extra>". No active network gives "not network".
            String typeName = networkInfo.getTypeName();
            // 判断是否是wifi网络
            if ("WIFI".equalsIgnoreCase(typeName)) {
                String extraInfo = networkInfo.getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    return typeName + " | " + extraInfo;
                }
            }
            return typeName;
        } else {
            return "not network";
        }
    }

    /**
     * 获取WiFi MAC地址
     * @param mContext
     * @return
     */
    public static String getWifiMacAddress(Context mContext) {
        // The fallback keeps its colons, while an address read from WifiInfo has them removed
        // ("aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"). The two results therefore differ in
        // length, 17 characters against 12. Any exception returns the value held at that moment.
        String ret = "00:00:00:00:00:00";
        try
        {
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (null == wifi)
            {
                return ret;
            }
            WifiInfo info = wifi.getConnectionInfo();
            if (null == info)
            {
                return ret;
            }
            if (!TextUtils.isEmpty(info.getMacAddress()))
            {
                ret = info.getMacAddress().replace(":", "");
            }
        }catch(Exception e){}

        return ret;
    }

    /**
     * 判断是否是手机网络类型
     * @return ----true 表示手机网络
     */
    public static boolean isMobileNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a cellular radio has no mobile network info.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Both the connected and the connecting states count as true.
        return mobileInfo != null && mobileInfo.isConnectedOrConnecting();
    }

    /**
     * 判断是否是Wifi网络类型
     * @return ----true 表示wifi网络
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // As with the mobile check, the connecting state also counts as connected Wi-Fi.
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
    }

    /**
     * Encode a string into bytes in UTF-8 encoding
     */
    public static byte[] toUtf8Bytes(String s) {
        // Null gives an empty array, not an exception.
        if (s == null) {
            return new byte[0];
        }
        try {
            return s.getBytes(UTF8_CHARSET);
        } catch (UnsupportedEncodingException e) {
            // fall back to DataOutputStream's UTF encoding below
        }

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(result);
        try {
            out.writeUTF(s);
            byte[] dmAppData = result.toByteArray();

            result.close();
            out.close();

            // Return a byte array, skipping the 2 byte length prefix.
            byte[] result2 = new byte[dmAppData.length - 2];
            System.arraycopy(dmAppData, 2, result2, 0, result2.length);
            return result2;
        } catch (IOException ioe) {
            return new byte[0];
        }
    }

    /**
     * Return String from byte array assuming UTF-8 encoding.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Decodes the whole array. Null gives "".
        return bytesToString(bytes, 0, bytes.length);
    }

    /**
     * Return String from byte array assuming UTF-8 encoding.
     */
    public static String bytesToString(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            return "";
        }
        try {
            // An offset or length outside the array throws IndexOutOfBoundsException. Malformed
            // UTF-8 sequences are replaced with U+FFFD instead of failing.
            return new String(bytes, offset, length, UTF8_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Ensures the caller is not null. Like {@link java.util.Objects#requireNonNull(Object)}.
     *
     * @throws NullPointerException if the reference was null.
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }

        return obj;
    }

    /**
     * 判断手机格式是否正确
     * true：正确
     * false：错误
     * @param phone
     * @return
     */
    public static boolean isPhoneNumber(String phone) {
        // True if either the mainland 11-digit pattern or the 8-digit pattern matches.
        return isChinaMobileNumber(phone) || isHongKongOrMacauNumber(phone);
    }

    /**
     * 判断手机格式是否正确
     * true：正确
     * false：错误
     * @param phone
     * @return
     */
    public static boolean isChinaMobileNumber(String phone) {
        // Allows the prefixes 130–139, 15x except 154, 18x except 181 and 184, 170–178 and 147,
        // each followed by 8 digits for 11 digits in total. For example, "15400000000" fails.
        String telRegex = "^((13[0-9])|(15[0-35-9])|(18[0235-9])|(17[0-8])|(147))\\d{8}$";
        Pattern pattern = Pattern.compile(telRegex);
        return pattern.matcher(phone).matches();
    }

    /**
     * 判断港澳台手机正则表达式
     * true：正确
     * false：错误
     */
    public static boolean isHongKongOrMacauNumber(String phone) {
        // Exactly 8 digits with a first digit of 5, 6, 8 or 9: "91234567" passes and "71234567"
        // fails.
        String telRegex = "^(5|6|8|9)\\d{7}$";
        Pattern pattern = Pattern.compile(telRegex);
        return pattern.matcher(phone).matches();
    }

    /**
     * 判断是否横屏显示
     *
     * @param context
     * @return
     */
    public static boolean isLandscape(Context context){
        if (null != context) {
            // Only ORIENTATION_LANDSCAPE counts as landscape. Portrait and undefined orientations
            // give false.
            if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * 根据context获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        if (null == context) {
            return 0;
        } else {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packgeInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is the manifest label's resource id. The catch just below covers both a
            // failed package lookup and getString failing on that id.
            int labelRes = packgeInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (NameNotFoundException | Resources.NotFoundException e) {
            // fall back to the application label below
        }
        // This second lookup runs only when the first throws, e.g. for a label given as a literal
        // string, whose resource id is 0. An empty label yields "".
        try {
            PackageInfo packgeInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String res = packageManager.getApplicationLabel(packgeInfo.applicationInfo).toString();
            if (TextUtils.isEmpty(res)) {
                return "";
            }
            return res;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when the second package lookup also throws.
        return "";
    }

    public static int getAppIconResId(Context context) {
        if (context == null) {
            return -1;
        }
        PackageManager packageManager = context.getPackageManager();
        int iconResId = -1;

        try {
            PackageInfo packgeInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // icon is the manifest icon resource id, which is 0 when none is set. -1 means the
            // Context was null or the lookup failed.
            iconResId = packgeInfo.applicationInfo.icon;
        } catch (NameNotFoundException e) {

        }
        return iconResId;
    }

    public static String getSignatureMd5(Context context){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signing certificate is hashed.
            byte[] signBytes = signatures[0].toByteArray();
            MessageDigest mDigest;
            // Despite the method's name, the first step is a SHA-1 digest of the certificate
            // bytes. MD5 is applied later to the formatted text.
            mDigest = MessageDigest.getInstance("SHA1");
            byte[] data = mDigest.digest(signBytes);
            int len = data.length;
            StringBuffer hexaDecimal = new StringBuffer();
            for (int i = 0; i < len; i++) {
                // Each byte becomes two uppercase hex digits followed by ':'. 0x0A becomes "0A:",
                // where the single digit "A" is padded with "0".
                String doubleBit = Integer.toHexString(0xFF & data[i]).toUpperCase(
                        Locale.US);
                if (doubleBit.length() == 1)
                    hexaDecimal.append("0");

                hexaDecimal.append(doubleBit);
                hexaDecimal.append(":");
            }
            String sha1Md5 = hexaDecimal.toString();
            // Dropping the trailing ':' leaves 20 pairs with 19 separators, 59 characters in all.
            sha1Md5 = sha1Md5.substring(0, hexaDecimal.length() - 1);
            Log.i(LOG_TAG,"sha1Md5: " + sha1Md5);
            // A non-empty notice is appended before the MD5 step, so the same certificate gives a
            // different result when SdkConfig.notice is set.
            if(!TextUtils.isEmpty(SdkConfig.notice)){
                sha1Md5 = sha1Md5 + SdkConfig.notice;
            }
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(sha1Md5.getBytes("UTF8"));
            byte[] d = messageDigest.digest();
            String str="";
            for(int i=0;i<d.length;i++) {
                // ORing with 0xFFFFFF00 forces toHexString to return 8 characters (0x0A gives
                // "ffffff0a"), and substring(6) keeps the last two. The result is always 32
                // lowercase hex characters.
                str+=Integer.toHexString((d[i] & 0xFF) | 0xFFFFFF00).substring(6);
            }
            return  str;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns "" if the package lookup, the digest setup or the text encoding fails.
        return "";
    }
}
