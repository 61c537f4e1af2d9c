/*
 * Runs a repeating background report of the current user's uid plus the SDK app and channel ids on
 * one shared Timer. stop must come between two start calls, because stop discards both the Timer
 * and the task so that the next start makes new ones.
 */
package com.DraleVik.d.timer;

import android.util.Log;

import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.user.UserManager;

import java.util.Timer;
import java.util.TimerTask;

public class ReportScheduler {
    private static Timer timer;
    private static ReportTask task;

    public static void start(int intervalMinute) {
        try {
            if (null == timer) {
                timer = new Timer();
            }
            if (null == task) {
                task = new ReportTask();
            }
            // The first run is immediate, then every intervalMinute*60000 ms; for example, 5 gives
            // 300000. A zero or negative interval, or scheduling the same task again without stop,
            // throws and is only printed.
            timer.schedule(task, 0, 60 * intervalMinute * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stop() {
        try {
            if (null != timer) {
                // A cancelled Timer cannot schedule again, hence it is nulled.
                timer.cancel();
                timer = null;
            }
            if (null != task) {
                task.cancel();
                task = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class ReportTask extends TimerTask {
        @Override
        public void run() {
            try {
            	Log.w("注意", "下面出现的日志，不影响游戏，可以忽略。");
                // Any exception here is caught, so it does not end the Timer thread and later runs
                // still happen.
                RemoteApiClient.getInstance().reportOnline(UserManager.getInstance().getUser().getUid(), SdkManager2.getInstance().getAppId(), SdkManager2.getInstance().getChannelId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
