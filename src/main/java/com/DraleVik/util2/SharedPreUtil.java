/*
 * Persists app data in three ways. The first is plain key-value pairs in the private "config"
 * SharedPreferences file. The second is Java-serializable objects, stored as uppercase hex text
 * passed through StringCodec.encode. The third is JSON lists passed through StringCodec and
 * written as files under a per-package directory on external storage. Two saved-login lists
 * (account users and phone users) are kept as serialized objects in preferences. A separate
 * switch-account list lives in a file, and migratePhoneAndAccountUsers moves both preference lists
 * into it, tagging each user with its login type. Every read and write of a list rewrites it as a
 * whole, with no locking between callers.
 */
package com.DraleVik.util2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.user.LoginUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据管理 sharedpreferences
 */

public class SharedPreUtil {


    /**
     * Every preference helper here uses this one file, so keys from all callers share one
     * namespace.
     */
    private static final String PREF_FILE_NAME = "config";

    /**
     * Unlike putString, the context must be non-null here.
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // A null context falls back to the application context, so callers without an Activity can
        // still write.
        if (context == null) {
            context = JoyApplication.getAppContext().getApplicationContext();
        }
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously; its boolean result is ignored, so a failed write goes
        // unnoticed.
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * The Boolean is unboxed by putBoolean, so value must be non-null.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static Long getLong(Context context, String key, Long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defaultValue);
    }

    /**
     * As with putBoolean, the Long must be non-null because it is unboxed.
     */
    public static void putLong(Context context, String key, Long value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();

    }

    // 保存Object
    public static void putObject(Context context, String key, Object object) {
        // The object must be serializable; otherwise writeObject throws an IOException, which is
        // only printed, and the key keeps its old value.
        try {
            SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
            Editor editor = settings.edit();
            // 将对象转换成byte[]
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(baos);
            objectOutputStream.writeObject(object);
            // 将byte[]转化成String
            String baosHexString = bytesToHex(baos.toByteArray());
            // The hex text is pure ASCII, so the default charset does not change these bytes.
            byte[] encodeByte = baosHexString.getBytes();
            String objectStringEncode = StringCodec.encode(encodeByte);
            editor.putString(key, objectStringEncode);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 将字节数组转换为16进制字符串
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return "";
        } else {
            final StringBuffer hexString = new StringBuffer(bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255; byte -1 becomes 255 and
                // "ff", not "ffffffff".
                String hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() < 2) {
                    // Single-digit values get a leading zero so each byte takes exactly two
                    // characters, which hexToBytes relies on.
                    hexString.append(0);
                }
                hexString.append(hex.toUpperCase());
            }
            return hexString.toString();
        }
    }

    // 获取存储的对象
    public static Object getObject(Context context, String key) {
        try {
            SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
            if (settings.contains(key)) {
                String objectStringEncode = settings.getString(key, "");
                // clearString stores "", so cleared keys still exist but read back as null here.
                if (TextUtils.isEmpty(objectStringEncode)) {
                    return null;
                }
                String objectStringDncode=StringCodec.decode(objectStringEncode);
                byte[] encodeByte = hexToBytes(objectStringDncode);
                ByteArrayInputStream bais = new ByteArrayInputStream(encodeByte);
                ObjectInputStream objectInputStream = new ObjectInputStream(bais);
                Object object = objectInputStream.readObject();
                return object;
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    // 将16进制字符串转为字节数组
    public static byte[] hexToBytes(String hexString) {
        String hexStringTmp = hexString.toUpperCase().trim();
        if (hexStringTmp.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexStringTmp.length() / 2];
        for (int i = 0; i < hexStringTmp.length(); i++) {
            int tmp = 0;
            char int_ch = hexStringTmp.charAt(i);
            if (int_ch >= '0' && int_ch <= '9') {
                tmp = (int_ch - '0') * 16;
            } else if (int_ch >= 'A' && int_ch <= 'F') {
                tmp = (int_ch - 'A' + 10) * 16;
            } else {
                return null;
            }
            // Each loop pass consumes two characters: this increment plus the loop's own.
            i++;
            int_ch = hexStringTmp.charAt(i);
            if (int_ch >= '0' && int_ch <= '9')
                tmp += int_ch - '0';
            else if (int_ch >= 'A' && int_ch <= 'F')
                tmp += int_ch - 'A' + 10;
            else {
                return null;
            }
            // i now points at the second digit of the pair, so i / 2 is the pair index; for digits
            // at 2 and 3, i = 3 and the index is 1.
            retData[i / 2] = (byte) tmp;
        }
        return retData;
    }


    /**
     * Writes an empty string instead of removing the key, so contains(key) stays true.
     */
    public static void clearString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString(key, "");
        editor.commit();
    }

    /**
     * 存储登录过的用户
     */
    private static final String KEY_SAVE_USERS = "key_saveUsers";

    /**
     * 存储手机登录过的用户
     */
    private static final String KEY_SAVE_USERS_OF_PHONE = "key_saveUsers_of_phone";
    /**
     * Ignores an empty name or password. A user with the same name is replaced by a new entry with
     * the new password, moved to the end of the list. An unknown name is appended. A missing or
     * empty list is started afresh with one user.
     */
    public static void addOrUpdateSavedUser(Context context, String username, String psw) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(psw)) {
            return;
        }
        List<LoginUser> users = (List<LoginUser>) getObject(context, KEY_SAVE_USERS);
        if (users != null && users.size() > 0) {
            boolean isExitUser = false;//判断是否存在该用户
            for (LoginUser loginUser : users) {
                String oldUsername = loginUser.getName();  //得到老的的用户名
                if (oldUsername.equals(username)) { //如果新用户和老用户的名称相同，则用用户名就密码更新老的密码
                    isExitUser = true;
                    LoginUser newUser = new LoginUser(loginUser.getName(), psw); //把新用户名和新密码存入列表
                    // Removing inside the for-each loop is followed at once by break, so the
                    // iterator is never advanced after the change.
                    users.remove(loginUser);
                    users.add(newUser);
                    putObject(context, KEY_SAVE_USERS, users);
                    break;
                }
            }
            if (!isExitUser) { //如果不存在该用户，说明是新用户，则保存新用户的同时保留老用户
                LoginUser newUser = new LoginUser(username, psw);
                users.add(newUser);
                putObject(context, KEY_SAVE_USERS, users);
            }
        } else { //如果没有保存过用户，则保存新用户
            users = new ArrayList<LoginUser>();
            LoginUser newUser = new LoginUser(username, psw);
            users.add(newUser);
            putObject(context, KEY_SAVE_USERS, users);
        }
    }
    /**
     * Differs from addOrUpdateSavedUser in that only a same-name entry with a different password
     * is replaced. A same-name entry with the same password leaves the list untouched and nothing
     * is written.
     */
    public static void addOrUpdatePhoneUser(Context context, String username, String psw) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(psw)) {
            return;
        }
        List<LoginUser> users = (List<LoginUser>) getObject(context, KEY_SAVE_USERS_OF_PHONE);
        if (users != null && users.size() > 0) {
            boolean isExitUser = false;//判断是否存在该用户
            for (LoginUser loginUser : users) {
                //如果新用户和老用户的名称相同，则判断密码和原来的账号密码
                if (loginUser.getName().equals(username) && !loginUser.getPsw().equals(psw)) {
                    isExitUser=true;
                    LoginUser newUser = new LoginUser(loginUser.getName(), psw); //把新用户名和新密码存入列表
                    users.remove(loginUser);
                    users.add(newUser);
                    putObject(context, KEY_SAVE_USERS_OF_PHONE, users);
                    break;
                }
            }
            // This second pass finds the same-name, same-password case that the first loop
            // skipped, so that user is not added twice.
            if( !isExitUser && users != null && users.size()>0){
                for (LoginUser loginUser : users) {
                    //已存在同名同密码的用户时，不再添加
                    if (loginUser.getName().equals(username)){
                        isExitUser=true;
                        break;
                    }
                }
            }
            //保存新用户的同时保留老用户
            if (!isExitUser ) {
                LoginUser newUser = new LoginUser(username, psw);
                users.add(newUser);
                putObject(context, KEY_SAVE_USERS_OF_PHONE, users);
            }
        } else { //如果没有保存过用户，则保存新用户
            users = new ArrayList<LoginUser>();
            LoginUser newUser = new LoginUser(username, psw);
            users.add(newUser);
            putObject(context, KEY_SAVE_USERS_OF_PHONE, users);
        }
    }

    /**
     * 切换账号中删除某个用户
     *
     * @param username 用户名 或者 渠道名字
     */
    public static void removeSwitchUser(String username) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        boolean hasUserRemove = false;//判断是否存在该用户
        List<LoginUser> users = loadSwitchUsersFromDisk();
        if (users != null && users.size() > 0) {
            for (LoginUser loginUser : users) {
                String oldUsername = loginUser.getName();  //得到老的的用户名
                if (oldUsername.equals(username)) {
                    users.remove(loginUser);
                    hasUserRemove = true;
                    break;
                }
            }
        }
        if (hasUserRemove) {
            saveSwitchUsersToDisk(users);
        }
    }

    /**
     * 切换账号中保存某个用户
     * @param context 上下文
     * @param loginUser 要保存的用户
     */
    public static void saveSwitchUser(Context context, LoginUser loginUser) {
        if (context == null || loginUser == null) {
            return;
        }
        boolean isExitUser = false;//判断是否存在该用户
        List<LoginUser> users = loadSwitchUsersFromDisk();
        if (users != null && users.size() > 0) {
            for (LoginUser saveLoginUser : users) {
                String username = loginUser.getName();
                String psw = loginUser.getPsw();
                LoginUser.LoginType loginType = loginUser.getType();
                // An empty name, or an empty password for any type other than FAST_LOGIN, ends the
                // search without marking a match.
                if (TextUtils.isEmpty(username) || (TextUtils.isEmpty(psw) && LoginUser.LoginType.FAST_LOGIN != loginType)) {
                    break;
                }
                String oldUsername = saveLoginUser.getName();  //得到老的的用户名
                if (username.equals(oldUsername)) { //如果新用户和老用户的名称相同，则用用户名就密码更新老的密码
                    isExitUser = true;
                    users.remove(saveLoginUser);
                    users.add(loginUser);
                    saveSwitchUsersToDisk(users);
                    break;
                }
            }
        }
        if (!isExitUser) { //如果不存在该用户，说明是新用户，则保存新用户的同时保留老用户
            if (users == null) {
                users = new ArrayList<LoginUser>();
            }
            users.add(loginUser);
            saveSwitchUsersToDisk(users);
        }
    }




    /**
     * Built once when the class loads, as the external storage root, then the package name, then
     * "/". Loading this class therefore needs JoyApplication's context to be available already.
     */
    protected static String STORAGE_DIR;
    static {
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String packagename = JoyApplication.getAppContext().getPackageName();
        STORAGE_DIR = sdPath + "/" + packagename + "/";
    }

    /**
     * 切换账号数据
     */
    private static String SWITCH_USERS_FILE_NAME = "SwitchUsers";
    /**
     * 保存切换账号列表信息，列表为null时删除文件
     *
     * @param users
     * @return 列表未能写入文件时为false
     */
    public static boolean saveSwitchUsersToDisk(List<LoginUser> users) {
        if (users == null) {
            String filePath = STORAGE_DIR + SWITCH_USERS_FILE_NAME;
            File file = new File(filePath);
            if (file != null && file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
            return true;
        }
        String json = new Gson().toJson(users);
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        String str = StringCodec.encode(json.getBytes());
        FileOutputStream fis = null;
        File f = new File(STORAGE_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }
        String filePath = STORAGE_DIR + SWITCH_USERS_FILE_NAME;
        try {
            writeFile(filePath, str);
        } catch (IOException e) {
            LLog.logInfo("SharedPreUtil.saveSwitchUserListToDisk 异常 --> " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 获取本地存储的所有切换账号
     *
     * @return List<LoginUser>
     */
    public static List<LoginUser> loadSwitchUsersFromDisk() {
        List<LoginUser> result = null;
        File currentFile = null;
        currentFile = new File(STORAGE_DIR + SWITCH_USERS_FILE_NAME);
        BufferedReader bufferedReader = null;
        FileInputStream fis = null;
        try {
            if (currentFile.exists()) {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(currentFile)));
            }
            StringBuffer sb = new StringBuffer();
            String temp = null;
            if (bufferedReader == null) {
                return result;
            }
            while ((temp = bufferedReader.readLine()) != null) {
                sb.append(temp);
            }
            String str = StringCodec.decode(sb.toString());
            Type type = new TypeToken<List<LoginUser>>() {
            }.getType();
            Gson gson = new Gson();
            result = gson.fromJson(str, type);

            return result;
        } catch (IOException e) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * FileOutputStream truncates an existing file. The stream is closed in finally, so a failed
     * write still releases it.
     */
    private static void writeFile(String filePath, String data)
        throws IOException {

        FileOutputStream os = new FileOutputStream(filePath);
        try {
            os.write(data.getBytes());
            os.flush();
        } finally {
            os.close();
        }
    }

    /**
     * Moves the account list into the switch file as ACCOUNT_PWD users, then the phone list as
     * PHONE_CODE users. Each preference key is cleared only after its save succeeds, so a failed
     * save leaves the data there for a later run. Users are appended without checking for names
     * already in the file.
     */
    public static void migratePhoneAndAccountUsers(){
        List<LoginUser> users = (List<LoginUser>) getObject(JoyApplication.getAppContext(), KEY_SAVE_USERS);
        if(users != null && users.size()>0){
            List<LoginUser> newLoginUsers=new ArrayList<>();
            for (LoginUser loginUser : users) {
                loginUser.setType(LoginUser.LoginType.ACCOUNT_PWD);
                newLoginUsers.add(loginUser);
            }
            List<LoginUser> preLoginUsers = loadSwitchUsersFromDisk();
            if(preLoginUsers==null){
                preLoginUsers=new ArrayList<>();
            }
            preLoginUsers.addAll(newLoginUsers);
            if (saveSwitchUsersToDisk(preLoginUsers)) {
                clearString(JoyApplication.getAppContext(), KEY_SAVE_USERS);
            }

        }

        List<LoginUser> phoneUsers = (List<LoginUser>) getObject(JoyApplication.getAppContext(), KEY_SAVE_USERS_OF_PHONE);
        if(phoneUsers != null && phoneUsers.size()>0){
            List<LoginUser> newLoginUsers=new ArrayList<>();
            for (LoginUser loginUser : phoneUsers) {
                loginUser.setType(LoginUser.LoginType.PHONE_CODE);
                newLoginUsers.add(loginUser);
            }
            // The file is loaded again here so the phone users are appended after the account
            // users just written.
            List<LoginUser> preLoginUsers = loadSwitchUsersFromDisk();
            if(preLoginUsers==null){
                preLoginUsers=new ArrayList<>();
            }
            preLoginUsers.addAll(newLoginUsers);
            if (saveSwitchUsersToDisk(preLoginUsers)) {
                clearString(JoyApplication.getAppContext(), KEY_SAVE_USERS_OF_PHONE);
            }
        }
    }

    /**
     * 删除保存过的某个用户（账号用户和手机用户）
     *
     * @param username 用户名 或者 渠道名字
     */
    public static void removeSavedUser(String username) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        List<LoginUser> users = (List<LoginUser>) getObject(JoyApplication.getAppContext(), KEY_SAVE_USERS);
        if(users!=null && users.size()>0){
            int count=users.size();
            for(int i=0;i<count;i++){
                LoginUser loginUser=  users.get(i);
                String oldUsername = loginUser.getName();  //得到老的的用户名
                if(!TextUtils.isEmpty(oldUsername) && username.equals(oldUsername)){
                    // The loop breaks right after removing, so the count taken before the loop is
                    // never used against the shorter list.
                    users.remove(loginUser);
                    putObject(JoyApplication.getAppContext(), KEY_SAVE_USERS, users);
                    break;
                }
            }
        }


        List<LoginUser> phoneUsers = (List<LoginUser>) getObject(JoyApplication.getAppContext(), KEY_SAVE_USERS_OF_PHONE);
        if(phoneUsers!=null && phoneUsers.size()>0){
            int count=phoneUsers.size();
            for(int i=0;i<count;i++){
                LoginUser loginUser=  phoneUsers.get(i);
                String oldUsername = loginUser.getName();  //得到老的的用户名
                if(!TextUtils.isEmpty(oldUsername) && username.equals(oldUsername)){
                    phoneUsers.remove(loginUser);
                    putObject(JoyApplication.getAppContext(), KEY_SAVE_USERS_OF_PHONE, phoneUsers);
                    break;
                }
            }
        }

    }




    /**
     * Returns without asking when activity or callback is null. Otherwise it passes a fixed denial
     * message to PermissionUtils and forwards the grant or denial to the caller's callback.
     */
    public static void requestStoragePermission(final Activity activity,final PermissionUtils.PermissionCallback callback){
        if(activity==null || callback==null){
            return;
        }
        PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "拒绝该权限，下次打开游戏将无法获取登录账号，需重新输入账号进行登录", new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied() {
                callback.onDenied();
            }
        });
    }

    /**
     * folderName is a file name under STORAGE_DIR. Null or empty input is ignored, and write
     * errors are only logged, so the caller cannot tell whether the save worked.
     */
    public static void saveStringListToDisk(List<String> result, String folderName) {

        if (TextUtils.isEmpty(folderName)) {
            return;
        }
        if (result == null) {
            return;
        }
        String json = new Gson().toJson(result);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        String str = StringCodec.encode(json.getBytes());
        FileOutputStream fis = null;
        File f = new File(STORAGE_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }
        String filePath = STORAGE_DIR + folderName;
        try {
            writeFile(filePath, str);
        } catch (IOException e) {
            Log.e("保存出错","SharedPreUtil.saveListStringToDisk 异常 --> " + e.getMessage());
        }
    }

    /**
     * folderName is used as the full path and is not joined with STORAGE_DIR. To read what
     * saveStringListToDisk wrote, pass STORAGE_DIR plus the same name. It returns null when the
     * file is missing or a read fails.
     */
    public static  List<String> loadStringListFromDisk(Context context, String folderName) {

        File file=new File(folderName);
        List<String> result = null;

        if (file.exists()) {
            BufferedReader bufferedReader=null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(folderName))));
                StringBuffer sb=new StringBuffer();
                String temp=null;
                if (bufferedReader == null) {
                    return result;
                }
                while ((temp = bufferedReader.readLine()) != null) {
                    sb.append(temp);
                }
                String str = StringCodec.decode(sb.toString());
                Type type = new TypeToken<List<String>>() {
                }.getType();
                Gson gson = new Gson();
                result = gson.fromJson(str, type);

            } catch (FileNotFoundException fe) {
                return null;
            } catch (IOException e) {
                return null;
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

}
