/*
 * Single shared entry point that runs FloatViewService and reaches it through a local binder.
 * startFloat prepares FloatSupport, then starts and binds the service, and the binder arrives
 * later in connection, which stores the service object. showFloat and hideFloat forward to that
 * object. They do nothing until it arrives, or after stopFloat or a disconnect has cleared it.
 */
package com.DraleVik.module.point;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.DraleVik.module.point.support.FloatSupport;

public class FloatViewManager {
    private static FloatViewManager instance;

    private FloatViewManager() {
    }

    private FloatViewService floatService;

    /**
     * Creates the instance lazily on the first call, and later calls return the stored one.
     */
    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                instance = new FloatViewManager();
            }
        }
        return instance;
    }

    public void startFloat(Context context) {
        FloatSupport.getInstance().init(context);
        // startService keeps the service running apart from the binding. bindService with
        // BIND_AUTO_CREATE delivers the binder asynchronously to connection, so floatService is
        // still null right after this method returns.
        Intent intent = new Intent(context, FloatViewService.class);
        //启动服务
        context.startService(intent);
        //绑定服务
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void showFloat() {
        if (floatService != null)
            floatService.showFloat();
    }

    public void hideFloat() {
        if (floatService != null)
            floatService.hideFloat();
    }

    /**
     * Any exception is swallowed, including unbindService on a connection that was never bound.
     * floatService is dropped here, because unbinding does not call onServiceDisconnected.
     */
    public void stopFloat(Context context) {
        try {
            context.stopService(new Intent(context, FloatViewService.class));
            context.unbindService(connection);
        } catch (Exception ignored) {
        }
        floatService = null;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds only when the service returns its LocalBinder from the same process.
            floatService = ((FloatViewService.LocalBinder) iBinder).getService();
        }

        public void onServiceDisconnected(ComponentName componentName) {
            floatService = null;
        }
    };
}
