package com.DraleVik.util2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈 Activity 管理类
 */
public class ActivityStack {
    // 保存activity的集合
    private static List<Activity> actives = new ArrayList<>();

    /**
     * Null and already-held activities are ignored, so each activity appears at most once and the
     * list keeps push order.
     */
    public static void push(Activity act) {
        if ((act != null) && (!actives.contains(act))) {
            actives.add(act);
        }
    }

    // 移除已销毁的activity
    public static void remove(Activity act) {
        if (act != null) {
            actives.remove(act);
        }
    }

    // 关闭全部activity
    public static void finishAll() {
        if (actives != null && actives.size() > 0) {
            for (Activity act : actives) {
                act.finish();
            }
        }
    }

    // 获取栈顶activity
    public static Activity getTopActivity() {
        // The top is the most recently pushed activity not yet destroyed; null is returned when
        // there is none.
        if (actives != null && actives.size() > 0) {
            // 获取到最后一个元素
            return actives.get((actives.size() - 1));
        } else {
            return null;
        }
    }
    // 返回当前Activity栈有几个Activity
    public static int getSize(){
        if(actives != null && actives.size() > 0){
            return actives.size() ;
        } else {
            return 0;
        }
    }
}
