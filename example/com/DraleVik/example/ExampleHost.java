package com.DraleVik.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.DraleVik.module.point.FloatViewService;
import com.DraleVik.remote.ApiUrls;
import com.DraleVik.stub.SdkServerStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * What the Android host and the network give the game in the example runs (Play*.java): the SDK
 * server stand-in, granted permissions, the float-ball service, and PNGs of each screen shown.
 */
public final class ExampleHost {

    private static final File SCREENS = new File("target/screens");
    private static int shots;

    private ExampleHost() {
    }

    /** Starts the server stand-in, points the SDK at it and plays the Android system's part. */
    public static String start() throws Exception {
        String host = SdkServerStub.start();
        ApiUrls.getInstance().setHosts(Collections.singletonList(host));
        Application app = RuntimeEnvironment.getApplication();
        // the player allows storage when asked
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // binding the float-ball service answers with its binder
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                service.onBind(new Intent(app, FloatViewService.class)));
        SCREENS.mkdirs();
        System.out.println("[host] SDK server stand-in at https://" + host);
        return host;
    }

    /** Runs the main looper until done() is true or 15 s have passed. */
    public static boolean await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        return done.call();
    }

    /** Starts the Activity the given one asked for last, or returns null. */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper();
            return a;
        } catch (Throwable e) {
            System.out.println("[host] could not show " + next.getComponent().getShortClassName() + ": " + e);
            return null;
        }
    }

    /** Saves the Activity's window, and the dialog shown on top of it if any, as PNGs. */
    public static void screen(Activity activity, String name) {
        ShadowLooper.idleMainLooper();
        save(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    /** Saves the dialog shown last as a PNG. */
    public static void dialog(String name) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name);
        }
    }

    private static void save(View v, String name) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(320 * 3, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470 * 3, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File(SCREENS, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
            System.out.println("[host] screen saved: " + f.getPath());
        } catch (Exception e) {
            System.out.println("[host] screen not saved: " + e);
        }
    }
}
