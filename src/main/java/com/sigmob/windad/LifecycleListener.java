/*
 * Six activity lifecycle callbacks, each given the activity concerned; WindAdLifecycleManager
 * forwards them to every registered listener.
 */
package com.sigmob.windad;

import android.app.Activity;

public interface LifecycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
