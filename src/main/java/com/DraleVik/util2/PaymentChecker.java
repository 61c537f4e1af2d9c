/*
 * Polls a server for the payment status of orders kept in the local order database.
 * checkPendingOrders selects the stored orders of the current user, skips ids already queued in
 * this instance, and hands each remaining order to a single-thread executor. That task posts the
 * first checkPaymentResult to the main looper after firstRetryDelayMs. Each query sends a signed
 * request and parses the JSON reply. Status "0" notifies success, records the user in an on-disk
 * "isNew" list, sends the enabled reports and deletes the order. Status "1" reschedules with a
 * longer delay until the delay passes maxCheckMs, and a request failure deletes the order.
 */
package com.DraleVik.util2;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.d.database.OrderDbManager;
import com.DraleVik.d.database.OrderInfo;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.PaymentStatusDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.user.UserManager;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PaymentChecker {
    private static final String TAG = "PaymentUtil";

    /**
     * Maps a user code to the order ids that checkPendingOrders has already queued, so that
     * repeated calls do not start a second polling chain for the same order.
     */
    private Map<String,List<String>> checkingOrdersByUser;

    /**
     * Single worker. Its tasks only post to the main looper, so the queries themselves are started
     * from the main thread.
     */
    private ExecutorService executor;
    private SimpleDateFormat dateFormat;
    private List<String> pendingOrderIds;

    /**
     * Wait from queuing an order to its first status query.
     */
    int firstRetryDelayMs = 1*60*1000*1;//60s 1分钟
    /**
     * Delay argument of the first query. On status "1" it becomes the wait before the second
     * query.
     */
    int secondRetryDelayMs = 1*60*1000*2;//120s 2分钟
    /**
     * A query whose delay equals this value schedules one more query; a larger delay ends polling.
     */
    int maxCheckMs = 1*60*1000*5;//5分钟
    /**
     * Delay argument of the final query. Because it is above maxCheckMs, a status "1" reply to
     * that query stops polling.
     */
    int extendedCheckMs = 400000;//400s

    public PaymentChecker() {
        this.executor = Executors.newFixedThreadPool(1);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.pendingOrderIds = new ArrayList<String>();

        this.checkingOrdersByUser = new HashMap<>();
    }

    /**
     * 查询订单支付结果
     * @param orderId
     * @param userCode
     * @param token
     * @param deleteWhenSuccess
     * @param delayMillis
     * @param versionFlag
     */
    final void checkPaymentResult(final String orderId, final String userCode, final String token,
                                  final boolean deleteWhenSuccess, final long delayMillis, final boolean versionFlag) {
        // Any empty argument abandons the query without logging or touching the database.
        if (TextUtils.isEmpty(orderId) | TextUtils.isEmpty(userCode) | TextUtils.isEmpty(token)) {
            return;
        }

        Log.i(TAG, "requestPaymentResult2: orderId=" + orderId + ", is checking !!! callFromInner="+versionFlag);

        // The order parameters are signed with the user token concatenated with
        // SdkConfig.signSecret as the key.
        String query = HttpUtils.buildSignedQuery(RequestParams.orderIdParams(userCode, orderId), token + SdkConfig.signSecret);
        Subscription paySubscription = RemoteApiClient.getInstance().queryWithExtraType36(query,userCode,new ProgressSubscriber<String>(deleteWhenSuccess, JoyApplication.getAppContext().getApplicationContext(), new ResultCallback<String>() {
            @Override
            public void onFailure(String error) {
                Log.i(TAG, "requestPaymentResult2 -> onError: " + error);
                // A failed request removes the order from the local table, so later
                // checkPendingOrders calls no longer see it.
                OrderDbManager.getInstance(JoyApplication.getAppContext()).deleteOrderInfoByOrderId(orderId);
            }

            @Override
            public void onSuccess(String result) {
                PaymentStatusDao paymentStatusDao = new Gson().fromJson(result, PaymentStatusDao.class);
                Log.e(TAG, "order checking back info = " + paymentStatusDao.toString());
                // "0" means paid and "1" means still pending; any other status is ignored and
                // leaves the order stored.
                switch (paymentStatusDao.getStatus()) {
                    case "0":
                        Log.i(TAG, "paySuccess: orderId=" + orderId);
                        // A success clears the banner flag and the channel name before notifying
                        // SdkManager2 with the bill number.
                        SdkConfig.bannerEnabled = false;
                        SdkConfig.channelName = "";
                        SdkManager2.getInstance().notifyPaySuccess(paymentStatusDao.getBillNo());

                        //处理新增用户
                        String currentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + '/' + JoyApplication.getAppContext().getPackageName() + "/" + "isNew";
                        File file = new File(currentPath);
                        // The user code is added to the "isNew" list once. An existing list
                        // without it gets it appended, and a missing file or an empty or null list
                        // is replaced by a one-element list.
                        if(file.exists()){
                            List<String> loadedList = SharedPreUtil.loadStringListFromDisk(JoyApplication.getAppContext(),currentPath);
                            if(loadedList != null && loadedList.size() > 0){
                                boolean isHaveSave = false;
                                for(String isNew:loadedList){
                                    if(isNew.equals(userCode)){
                                        isHaveSave = true;
                                        break;
                                    }
                                }
                                if(!isHaveSave){
                                    loadedList.add(userCode);
                                    SharedPreUtil.saveStringListToDisk(loadedList,"isNew");
                                }
                            }else{
                                List<String> newList = new ArrayList<>();
                                newList.add(userCode);
                                SharedPreUtil.saveStringListToDisk(newList,"isNew");
                            }
                        }else{
                            List<String> newList = new ArrayList<>();
                            newList.add(userCode);
                            SharedPreUtil.saveStringListToDisk(newList,"isNew");
                        }

                        // Each enabled flag sends its own report through a new EventReporter. Both
                        // reports run when both flags are set.
                        if(SdkConfig.gdtEnabled){
                            EventReporter reporter = new EventReporter();
                            reporter.reportOrder(paymentStatusDao);
                        }

                        if(SdkConfig.analyticsEnabled){
                            EventReporter reporter = new EventReporter();
                            reporter.reportPurchase(paymentStatusDao);
                        }
                        //再次查询收到支付成功后立即删除订单
                        OrderDbManager.getInstance(JoyApplication.getAppContext()).deleteOrderInfoByOrderId(orderId);
                        return;
                    case "1":
                        // Traces the pending chain from createCheckTask: the first query (delay
                        // 120000) reschedules after 120 s with delay 300000. That query, 180 s
                        // after queuing, hits the equality branch and reschedules after 300 s with
                        // delay 400000.
                        if(delayMillis > 0 && delayMillis < maxCheckMs){
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkPaymentResult(orderId,userCode,token,false,maxCheckMs,true);
                                }
                            }, delayMillis);
                        }else if(delayMillis == maxCheckMs){
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkPaymentResult(orderId,userCode,token,false,extendedCheckMs,true);
                                }
                            }, delayMillis);
                        }else if(delayMillis > maxCheckMs){
                            SdkConfig.bannerEnabled = false;
                            SdkConfig.channelName = "";
                            String payId = orderId;
                            if(versionFlag){
                                Log.i(TAG, "onNext: delete orderId=" + payId);
                                OrderDbManager.getInstance(JoyApplication.getAppContext()).deleteOrderInfoByOrderId(orderId);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }));
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(paySubscription);
    }

    /**
     * Recreates the executor and the date format if they were cleared, then queues one polling
     * chain for each stored order of the current user that is not already being checked.
     */
    public void checkPendingOrders() {
        try {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(1);
            }

            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }

            List<OrderInfo> orderInfos = OrderDbManager.getInstance(JoyApplication.getAppContext()).queryAllOrderInfo();
            if(orderInfos != null && orderInfos.size() > 0){
                for(OrderInfo orderInfo:orderInfos){
                    //检测该用户是否是相同用户  若非当前用户 则不处理
                    String userCode = orderInfo.getUserCode();
                    // Orders stored for any other user are left in the database untouched.
                    if(!UserManager.getInstance().getUser().getUid().equals(userCode)){
                        continue;
                    }
                    try {
                        String orderId = orderInfo.getOrderId();

                        // An empty map or an unknown user gets a fresh one-element list. Because
                        // addCheckingOrder replaces the user's list, it is only called when no
                        // list exists yet. A known order id skips this order.
                        if (checkingOrdersByUser != null) {
                            if (checkingOrdersByUser.isEmpty()) {
                                addCheckingOrder(userCode,orderId);
                            } else {
                                List<String> checkingOrders = checkingOrdersByUser.get(userCode);
                                //如果某用户没有单号
                                if(checkingOrders != null){
                                    if(checkingOrders.contains(orderId)){
                                        Log.i(TAG, "callbackPayResult: orderId = " + orderId + ", is have checking !!!");//已经在查单了
                                        continue;
                                    }else{
                                        checkingOrders.add(orderId);
                                        checkingOrdersByUser.put(userCode,checkingOrders);
                                    }
                                }else{
                                    addCheckingOrder(userCode,orderId);
                                }
                            }
                        }

                        String token = orderInfo.getEncryptToken();
                        //与当前用户token不一致时 使用当前用户的token
                        if(!token.equals(SdkConfig.userToken)){
                            token = SdkConfig.userToken;
                        }
                        Runnable task = createCheckTask(orderId, userCode, token);
                        if (task != null) {
                            executor.execute(task);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 缓存订单标识
     * @param orderId
     */
    private void addCheckingOrder(String userCode ,String orderId){
        List<String> checkingOrders = new ArrayList<>();
        checkingOrders.add(orderId);
        if(checkingOrdersByUser != null){
            checkingOrdersByUser.put(userCode,checkingOrders);
        }
    }

    /**
     * 倒计时查单
     * @param orderId
     * @param userCode
     * @param token
     * @return
     */
    private Runnable createCheckTask(final String orderId, final String userCode, final String token) {
        // The executor thread only posts a delayed call to the main looper. After
        // firstRetryDelayMs the first query runs with delay secondRetryDelayMs, versionFlag false
        // and no delete-on-success flag.
        return new Runnable() {
            public void run() {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkPaymentResult(orderId,userCode,token,false,secondRetryDelayMs,false);
                        }
                    }, firstRetryDelayMs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
