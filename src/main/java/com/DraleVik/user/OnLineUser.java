/*
 * Singleton that keeps the current server and role details and, once they are saved, reports the
 * player's online time on a repeating Timer. saveOnLineRoleInfo starts the timer once, with a
 * period of SdkConfig.onlineTime minutes. Each tick calls sendOnLineTime, which signs a query with
 * the user's uid and sends it through RemoteApiClient. When the reply's offline flag is 1, the SDK
 * logout event is posted. resetAlreadySave and shutDown cancel the timer so that the next save can
 * start a new one; setContext must be called before the first report because the subscriber and
 * the toast use that context.
 */
package com.DraleVik.user;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.OfflineDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.util2.LLog;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class OnLineUser {
    private static OnLineUser onLineUser = null;
    private Timer timer;
    private AlarmTask alarmTask;
    /**
     * Creates the single instance lazily, under a lock on the class.
     */
    public static OnLineUser  getInstance(){
        if(onLineUser == null){
            synchronized (OnLineUser.class){
                if(onLineUser == null){
                    onLineUser = new OnLineUser();
                }
            }
        }
        return onLineUser;
    }

    /**
     * Holds the in-flight online-time requests so that shutDown can unsubscribe them.
     */
    private CompositeSubscription subscriptions = null;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String userName;

    /**
     * The timer and task are created here; saveOnLineRoleInfo rebuilds them after a reset has set
     * them to null.
     */
    private OnLineUser() {
        subscriptions = new CompositeSubscription();
        timer = new Timer();
        alarmTask = new AlarmTask();
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserName() {
        return userName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    //角色信息只需要保存一次即可
    public void saveOnLineRoleInfo(@NonNull String serverId, @NonNull String serverName, @NonNull String roleId, @NonNull String roleName, @NonNull String userName) {
        // The role fields are overwritten on every call. The timer, however, is scheduled only on
        // the first call after construction or after a reset, and only when onlineTime is
        // positive.
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.userName = userName;
        if (!isAlreadySave && SdkConfig.onlineTime > 0) {
            // A cancelled java.util.Timer cannot schedule again, and a reset leaves both fields
            // null, so fresh objects are built here.
            if (timer == null || alarmTask == null) {
                timer = new Timer();
                alarmTask = new AlarmTask();
            }
            // Minutes are converted to milliseconds for both delay and period: with onlineTime 5,
            // the first report goes out after 300000 ms and then every 300000 ms.
            timer.schedule(alarmTask, SdkConfig.onlineTime * 60 * 1000, SdkConfig.onlineTime * 60 * 1000);
        }
        // Set even when onlineTime is not positive, so a direct call to sendOnLineTime still sends
        // a report.
        isAlreadySave = true;
    }

    private boolean isAlreadySave = false;


    public boolean isAlreadySave() {
        return isAlreadySave;
    }

    /**
     * Allows the next saveOnLineRoleInfo to schedule reporting again; requests already sent stay
     * in subscriptions.
     */
    public void resetAlreadySave() {
        isAlreadySave = false;
        if (timer != null || alarmTask != null) {
            timer.cancel();
            timer = null;
            alarmTask.cancel();
            alarmTask = null;
        }
    }

    /**
     * Unlike resetAlreadySave, this also clears subscriptions, which unsubscribes any requests
     * still running.
     */
    public void shutDown() {
        isAlreadySave = false;
        if (timer != null || alarmTask != null) {
            timer.cancel();
            timer = null;
            alarmTask.cancel();
            alarmTask = null;
            subscriptions.clear();
        }
    }

    /**
     * Called from the Timer thread on each tick; it returns at once until role info has been
     * saved.
     */
    public void sendOnLineTime() {
        if (!isAlreadySave) {
            return;
        }
        String uid = UserManager.getInstance().getUser().getUid();
        // Signs the online-user parameters with the user token joined to the sign secret.
        String code = HttpUtils.buildSignedQuery(RequestParams.onlineUserParams(OnLineUser.getInstance(), uid), SdkConfig.userToken + SdkConfig.signSecret);

        // Both callbacks below use the context given to setContext.
        Subscription mSubscription = RemoteApiClient.getInstance().queryWithExtraType24(code, uid, new ProgressSubscriber<String>(false, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                LLog.logInfo("在线时长接口调用失败  === " + msg);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String msg) {
                LLog.logInfo("在线时长接口请求成功  " + msg);
                Gson gson = new Gson();
                OfflineDao offline = gson.fromJson(msg, OfflineDao.class);
                // An offline value of 1 ends the session by posting the logout event through
                // SdkManager2.
                if (offline.getOffline() == 1) {
                    SdkManager2.getInstance().postEvent(SdkManager2.EVENT_LOGOUT, "logout");
                }
            }
        }));
        // Kept so that shutDown can cancel it.
        subscriptions.add(mSubscription);
    }

    /**
     * An inner class, so each tick can reach the enclosing instance's sendOnLineTime.
     */
    private class AlarmTask extends TimerTask{

        @Override
        public void run() {
            sendOnLineTime();
        }

    }

    private Context context;

}
