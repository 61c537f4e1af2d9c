/*
 * A single instance is registered once with the Application and relays each activity callback to
 * every listener, in the order the listeners were added. Listeners can be added from any thread
 * while a relay is running.
 */
package com.sigmob.windad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the app's activity lifecycle to the listeners. It exists once initalize has run.
 */
public class WindAdLifecycleManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until initalize succeeds; getInstance returns it as it is, so callers before that get
     * null.
     */
    private static WindAdLifecycleManager instance;

    /**
     * Copy-on-write, so a listener added during a relay misses the current round but not later
     * ones.
     */
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized WindAdLifecycleManager getInstance() {
        return instance;
    }

    public static synchronized void initalize(Application application) {
        // A second call, or a null application, changes nothing, so callbacks are registered at
        // most once.
        if (instance == null && application != null) {
            instance = new WindAdLifecycleManager();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public void addLifecycleListener(LifecycleListener listener) {
        // Duplicates are found by equals and skipped, so the same listener never gets a callback
        // twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (LifecycleListener l : listeners) l.onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (LifecycleListener l : listeners) l.onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LifecycleListener l : listeners) l.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifecycleListener l : listeners) l.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (LifecycleListener l : listeners) l.onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (LifecycleListener l : listeners) l.onDestroy(activity);
    }
}
