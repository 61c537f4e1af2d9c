/*
 * A bound service that owns the single floating widget. Clients reach the service object through
 * LocalBinder and call showFloat or hideFloat, and the widget is destroyed together with the
 * service.
 */
package com.DraleVik.module.point;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 浮点服务: 持有 FloatWidget, 由 FloatViewManager 绑定后显示或隐藏浮点.
 */
public class FloatViewService extends Service {
    private final IBinder binder = new LocalBinder();
    private FloatWidget floatWidget;

    public class LocalBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void showFloat() {
        if (floatWidget == null) {
            // The widget is created only on the first show. Later shows restore the existing
            // widget instead of adding another one.
            floatWidget = new FloatWidget(this);
        } else {
            floatWidget.restoreFloat();
        }
    }

    public void hideFloat() {
        // Hiding before any show does nothing.
        if (floatWidget != null) {
            floatWidget.resetFloat();
        }
    }

    @Override
    public void onDestroy() {
        if (floatWidget != null) {
            floatWidget.destroy();
            // The field is cleared after destroy, so a later show builds a new widget instead of
            // reusing the released one.
            floatWidget = null;
        }
        super.onDestroy();
    }
}
