/*
 * Reports registration, login and payment events to the GameReportHelper and GDTAction SDKs, and
 * mirrors each event to the server through EventUploader. reportRegister maps the numeric register
 * type to an event name and sends it on each channel whose SdkConfig flag is on; the
 * GameReportHelper channel also reports a login for the first stored switch user. reportOrder
 * chooses between COMPLETE_ORDER and PURCHASE from the new-order flag and a manifest meta-data
 * switch, while reportPurchase reports to GameReportHelper without checking any flag. Each upload
 * builds its own JSONObject and swallows JSON errors, so one failed upload does not stop the
 * others.
 */
package com.DraleVik.util2;

import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.remote.bean.PaymentStatusDao;
import com.DraleVik.user.LoginUser;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.qq.gdt.action.GDTAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    /**
     * These names are sent both as the GameReportHelper login event and as the "setLogin" value in
     * the upload, so changing one changes both channels.
     */
    public static final String ACCOUNT_LOGIN_EVENT = "account_login";
    public static final String FAST_LOGIN_EVENT = "fast_login";
    public static final String PHONE_LOGIN_EVENT = "phone_login";

    public void reportRegister(LoginDao loginDao) {
        //App 头条数据相关
        if (SdkConfig.analyticsEnabled) {
            //设置 UserID
            AppLog.setUserUniqueID(loginDao.getUserCode());
            String eventName = "";
            // Register codes 1 to 6 each map to a name; any other code leaves the name empty, and
            // the isEmpty check below then skips both the SDK event and the upload on this
            // channel. For example, code 4 reports "phone_verification_code_register".
            switch (loginDao.getRegister()) {
                case 1:
                    eventName = "phone_register";
                    break;
                case 2:
                    eventName = "account_register";
                    break;
                case 3:
                    eventName = "one_key_register";
                    break;
                case 4:
                    eventName = "phone_verification_code_register";
                    break;
                case 5:
                    eventName = "fast_game_register";
                    break;
                case 6:
                    eventName = "fuse_register";
                    break;
            }
            if (!TextUtils.isEmpty(eventName)) {
                GameReportHelper.onEventRegister(eventName, true);
                try {
                    JSONObject eventJsonObject = new JSONObject();
                    eventJsonObject.put("setRegister", eventName);
                    // The trailing arguments are fixed per event kind: register passes 3 and 6
                    // with "jrtt", login passes 5 and 6, and the "gdt" uploads pass 2 as the
                    // second value.
                    new EventUploader().upload(JoyApplication.getAppContext(), eventJsonObject, null, 3, 6, "jrtt");
                } catch (JSONException e) {

                }
            }

            // The login event is chosen from the first user in the stored switch-user list, not
            // from loginDao, and is sent even when the register code was unknown; with no stored
            // users no login is reported.
            List<LoginUser> doneUsers = SharedPreUtil.loadSwitchUsersFromDisk();
            if (doneUsers != null && doneUsers.size() > 0) {
                LoginUser loginUser = doneUsers.get(0);
                if (loginUser != null) {
                    LoginUser.LoginType loginType = loginUser.getType();
                    switch (loginType) {
                        case FAST_LOGIN:
                            GameReportHelper.onEventLogin(FAST_LOGIN_EVENT, true);
                            LLog.logInfo("今日头条  --> 登录  EventUtils.setLogin  -->  " + FAST_LOGIN_EVENT);
                            reportLogin(FAST_LOGIN_EVENT);
                            break;
                        case ACCOUNT_PWD:
                            GameReportHelper.onEventLogin(ACCOUNT_LOGIN_EVENT, true);
                            LLog.logInfo("今日头条  --> 登录  EventUtils.setLogin  -->  " + ACCOUNT_LOGIN_EVENT);
                            reportLogin(ACCOUNT_LOGIN_EVENT);
                            break;
                        case PHONE_CODE:
                            GameReportHelper.onEventLogin(PHONE_LOGIN_EVENT, true);
                            LLog.logInfo("今日头条  --> 登录  EventUtils.setLogin  -->  " + PHONE_LOGIN_EVENT);
                            reportLogin(PHONE_LOGIN_EVENT);
                            break;
                    }
                }
            }
        }

        //GdtSdk 数据相关
        if (SdkConfig.gdtEnabled) {
            String eventName = "";
            // The same code-to-name table is repeated for this channel, so a new register code has
            // to be added to both switches.
            switch (loginDao.getRegister()) {
                case 1:
                    eventName = "phone_register";
                    break;
                case 2:
                    eventName = "account_register";
                    break;
                case 3:
                    eventName = "one_key_register";
                    break;
                case 4:
                    eventName = "phone_verification_code_register";
                    break;
                case 5:
                    eventName = "fast_game_register";
                    break;
                case 6:
                    eventName = "fuse_register";
                    break;
            }
            if (!TextUtils.isEmpty(eventName)) {
                // 上报注册事件
                JSONObject params = new JSONObject();
                try {
                    params.put("REGISTER_METHOD", eventName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // logAction still runs when params.put failed, in which case params lacks
                // REGISTER_METHOD.
                GDTAction.logAction("REGISTER", params);
                try {
                    JSONObject eventJsonObject = new JSONObject();
                    eventJsonObject.put("REGISTER", "REGISTER");
                    eventJsonObject.put("registerMethod", eventName);
                    new EventUploader().upload(JoyApplication.getAppContext(), eventJsonObject, null, 3, 2, "gdt");
                } catch (JSONException e) {

                }
            }
        }
    }

    /**
     * Called only from reportRegister, with the login name chosen there from the stored user's
     * type.
     */
    private void reportLogin(String loginEventName) {
        try {
            JSONObject eventJsonObject = new JSONObject();
            eventJsonObject.put("setLogin", loginEventName);
            new EventUploader().upload(JoyApplication.getAppContext(), eventJsonObject, null, 5, 6, "jrtt");
        } catch (JSONException e) {

        }
    }

    public void reportOrder(PaymentStatusDao paymentStatusDao) {
        // 上报广点通付费事件 COMPLETE_ORDER
        Log.e("检查数据 是否广点通== ", SdkConfig.gdtEnabled + "");
        if (SdkConfig.gdtEnabled) {
            // 读取 GdtForWx 配置
            String PayWay_Wx = CommonUtils.getMetaDataValue(JoyApplication.getAppContext(), "GdtForWx");
            boolean gdtPayMethod = false;
            // gdtPayMethod is true only when the "GdtForWx" meta-data value is exactly "true"; a
            // missing value leaves it false.
            if (!TextUtils.isEmpty(PayWay_Wx) && "true".equals(PayWay_Wx)) {
                gdtPayMethod = true;
            }
            // Four cases follow. A new order (flag 1) with gdtPayMethod false sends COMPLETE_ORDER
            // and then PURCHASE. A new order with it true sends PURCHASE only. Any other flag with
            // it false sends PURCHASE. Any other flag with it true sends nothing.
            if (paymentStatusDao.getNewFlag() == 1) {
                if (!gdtPayMethod) {
                    Log.e("检查数据 gdtPayMethod== ", "广点通下单接口调用 === " + paymentStatusDao.toString());
                    JSONObject params = new JSONObject();
                    try {
                        params.put("value", paymentStatusDao.getAmountCents());
                        GDTAction.logAction("COMPLETE_ORDER", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If building params throws, the action is still logged, only without a
                        // value.
                        GDTAction.logAction("COMPLETE_ORDER");
                    }
                    try {
                        JSONObject eventJsonObject = new JSONObject();
                        eventJsonObject.put("COMPLETE_ORDER", "COMPLETE_ORDER");
                        eventJsonObject.put("value", paymentStatusDao.getAmountCents());
                        new EventUploader().upload(JoyApplication.getAppContext(), eventJsonObject, null, 4, 2, "gdt");
                    } catch (JSONException e) {

                    }
                }
                reportGdtPurchase(paymentStatusDao);
            } else {
                if (!gdtPayMethod) {
                    reportGdtPurchase(paymentStatusDao);
                }
            }
        }
    }

    /**
     * The outer catch covers params.put, so a failure there skips both the PURCHASE action and its
     * upload; the inner catch lets the SDK action stand when only the upload JSON fails.
     */
    private void reportGdtPurchase(PaymentStatusDao paymentStatusDao) {
        try {
            Log.e("检查数据 gdtPayMethod== ", "广点通支付接口调用 === " + paymentStatusDao.toString());
            // 上报付费事件
            JSONObject params = new JSONObject();
            params.put("value", paymentStatusDao.getAmountCents());
            GDTAction.logAction("PURCHASE", params);
            try {
                JSONObject eventJsonObject = new JSONObject();
                eventJsonObject.put("PURCHASE", "PURCHASE");
                eventJsonObject.put("amount", paymentStatusDao.getAmountCents());
                new EventUploader().upload(JoyApplication.getAppContext(), eventJsonObject, null, 2, 2, "gdt");
            } catch (JSONException e) {

            }
        } catch (JSONException e) {

        }
    }

    /**
     * No SdkConfig flag is checked here, and the amount comes from getAmountCentsAlt rather than
     * getAmountCents. Every other GameReportHelper argument is null except 1 and true.
     */
    public void reportPurchase(PaymentStatusDao paymentStatusDao) {
        //App 头条数据相关
        GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, paymentStatusDao.getAmountCentsAlt());
        try {
            JSONObject eventJsonObject = new JSONObject();
            eventJsonObject.put("setPurchase", paymentStatusDao.getAmountCentsAlt());
            new EventUploader().upload(JoyApplication.getAppContext(), eventJsonObject, null, 2, 6, "jrtt");
        } catch (JSONException e) {

        }
    }
}
