/*
 * Sends and registers in-app broadcasts through the androidx LocalBroadcastManager, which is found
 * by reflection so the code runs whether or not that library is present; when it is absent,
 * sending, registering and unregistering do nothing. Every sent intent carries a long identifier
 * under BROADCAST_IDENTIFIER_KEY, and acceptIntent lets a subclass keep only intents whose
 * identifier equals its own. registerReceiver stores the context that unregisterReceiver later
 * needs, so unregistering only acts after a register call.
 */
package com.sigmob.sdk.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sigmob.sdk.base.common.utils.Preconditions;
import com.sigmob.sdk.base.common.utils.ReflectiveCall;

import java.util.Map;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set by registerReceiver and cleared by unregisterReceiver; null means there is nothing to
     * unregister.
     */
    private Context registeredContext;
    private final long localIdentifier;

    public BaseBroadcastReceiver(long localIdentifier) {
        this.localIdentifier = localIdentifier;
    }

    /*
    *
    * 发送广播
    * */
    public static void sendBroadcast(Context context, long identifier, String action) {
        sendBroadcast(context, identifier, null, action);
    }

    public static void sendBroadcast(Context context, long identifier, Map<String, Object> extras, String action) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(action);

        final Intent intent = new Intent(action);
        intent.putExtra(Constants.BROADCAST_IDENTIFIER_KEY, identifier);

        //添加数据
        if (extras != null) {
            for (String k : extras.keySet()) {
                try {
                    // Each value is cast to String; a value of another type throws
                    // ClassCastException, which is caught, so that key is skipped and the
                    // remaining keys are still added.
                    intent.putExtra(k, (String) extras.get(k));
                } catch (Throwable throwable) {
                }
            }
        }
        // The manager is looked up on every send; if it is null, the intent is built but never
        // sent.
        final Object localBroadcastManager = getLocalBroadcastManager(context);
        if (localBroadcastManager != null) {

            ReflectiveCall call = new ReflectiveCall(localBroadcastManager, "sendBroadcast");
            call.addArgument(Intent.class, intent);
            try {
                call.invoke();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Object getLocalBroadcastManager(Context context) {
        Object manager = null;
        Class managerClass = null;
        try {
            managerClass = Class.forName("androidx.localbroadcastmanager.content.LocalBroadcastManager");
        } catch (Throwable t) {
        }

        if (managerClass != null) {
            ReflectiveCall call = new ReflectiveCall(managerClass, "getInstance");
            // The application context is passed rather than the caller's context.
            call.addArgument(Context.class, context.getApplicationContext());

            try {
                manager = call.invoke();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return manager;
    }

    protected abstract IntentFilter getIntentFilter();

    /**
     * 应用内广播观察者注册
     */
    public void registerReceiver(BroadcastReceiver receiver, Context context) {
        // Stored before the manager lookup, so it is kept even when the library is missing and
        // nothing was registered.
        this.registeredContext = context;
        Object manager = getLocalBroadcastManager(context);
        if (manager != null) {

            ReflectiveCall call = new ReflectiveCall(manager, "registerReceiver");

            call.addArgument(BroadcastReceiver.class, receiver);
            // The subclass supplies the filter, so it decides which actions this registration
            // receives.
            call.addArgument(IntentFilter.class, this.getIntentFilter());
            try {
                call.invoke();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }


    }

    /**
     * 应用内广播取消注册
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Does nothing when never registered or already unregistered, so a second call is a no-op.
        if (this.registeredContext != null && receiver != null) {

            final Object manager = getLocalBroadcastManager(this.registeredContext);
            if (manager != null) {
                ReflectiveCall call = new ReflectiveCall(manager, "unregisterReceiver");
                call.addArgument(BroadcastReceiver.class, receiver);
                try {
                    call.invoke();
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
            // Cleared even when the reflective call failed, so the next call returns at once.
            this.registeredContext = null;
        }
    }

    /*
    * 是否接受该广播（只接受本广告的标识）
    * */
    protected boolean acceptIntent(Intent intent) {
        // A null intent throws. Only an intent carrying this receiver's identifier is accepted.
        Preconditions.checkNotNull(intent);
        // An intent without the key yields -1, so it is rejected unless this receiver's own
        // identifier is -1.
        return intent.getLongExtra(Constants.BROADCAST_IDENTIFIER_KEY, -1L) == localIdentifier;
    }
}
