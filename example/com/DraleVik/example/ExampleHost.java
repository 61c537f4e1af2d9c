/*
 * Sets up the host side of the example runs under Robolectric and acts as the player. start()
 * points the SDK's API hosts at the address SdkServerStub returns, grants storage permission and
 * answers binds to FloatViewService, so it runs before a game Activity is built. The player
 * helpers find views by id name, click or type into them, and idle the main looper so that posted
 * work runs; await() keeps idling until a condition holds. Screens are saved as PNGs numbered by
 * one shared counter, so the files sort in the order they were taken.
 */
package com.DraleVik.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.DraleVik.module.point.FloatViewService;
import com.DraleVik.remote.ApiUrls;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.util2.ResourceUtils;
import com.sigmob.stub.AdServerStub;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * What the Android host and the network give the game in the example runs (PlayGame, PlayAds): the
 * server stand-ins, granted permissions, the float-ball service, and PNGs of each screen shown; and
 * the player's steps: taps and typing by id name, dialogs, logging in.
 */
public final class ExampleHost {

    static final File SCREENS = new File("target/screens");
    /**
     * Counts the PNGs written in this JVM. It is pre-incremented and never reset, so names run
     * 01-, 02-, ... across runs, and from the 100th file on the prefix has three digits.
     */
    private static int shots;

    private ExampleHost() {
    }

    /** Starts the server stand-in, points the SDK at it and plays the Android system's part. */
    public static String start() throws Exception {
        // The returned host becomes the only entry in ApiUrls' host list.
        String host = SdkServerStub.start();
        ApiUrls.getInstance().setHosts(Collections.singletonList(host));
        Application app = RuntimeEnvironment.getApplication();
        // the player allows storage when asked
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // binding the float-ball service answers with its binder
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        // Registers the created service's onBind binder, so a bindService call for this component
        // receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                service.onBind(new Intent(app, FloatViewService.class)));
        System.out.println("[host] SDK server stand-in at https://" + host);
        return host;
    }

    /** Inits WindAds against the ad server stand-in as a game does. */
    public static void startAds(Context context, AdServerStub ads) throws Exception {
        WindAds.sharedAds().startWithOptions(context, new WindAdOptions("demo-app", ads.configUrl()));
        // Init completes asynchronously, so this waits on WindAds.isInited before returning.
        await(() -> WindAds.isInited);
    }

    /** A step of a run: prints its name; an error stops the step only, and is printed. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * Catches Throwable, not only Exception, so an assertion error in one step is printed and the
     * caller goes on to its next step.
     */
    public static void step(String name, Step step) {
        System.out.println("[host] --- " + name);
        try {
            step.run();
        } catch (Throwable e) {
            System.out.println("[host] step " + name + " stopped: " + e);
        }
    }

    /** The game's last callback, or "". */
    public static String last() {
        // Returning "" instead of null lets callers chain startsWith, equals or matches without a
        // null check.
        return GameActivity.CALLBACKS.isEmpty() ? "" : GameActivity.CALLBACKS.get(GameActivity.CALLBACKS.size() - 1);
    }

    /** Runs the main looper until done() is true or 15 s have passed. */
    public static boolean await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // done() is checked first, so a condition that already holds returns without idling. Each
        // pass runs the due main-looper work, then sleeps 10 ms of wall time so background
        // threads, such as network replies, can post more.
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        // Read again after one last idle: false means the 15 s ran out, and nothing is thrown.
        return done.call();
    }

    /** Starts the Activity the given one asked for last, or returns null. */
    public static Activity startNext(Activity from) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // intent is handled once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The Activity is built from the same intent, so it sees that intent's extras; setup()
            // takes it through create, start and resume.
            Activity a = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper();
            return a;
        } catch (Throwable e) {
            // A failure while loading or creating is printed and becomes null, so showNext skips
            // that screen.
            System.out.println("[host] could not show " + next.getComponent().getShortClassName() + ": " + e);
            return null;
        }
    }

    /** Shows the Activity the given one asked for last, saves it and closes it. */
    public static void showNext(Activity from, String name) {
        Activity page = startNext(from);
        if (page != null) {
            screen(page, name);
            page.finish();
        }
    }

    /** The view of the screen by its id name. */
    public static View find(Activity screen, String id) {
        // Returns null when the screen has no view with that id, which the await in phoneCodeLogin
        // relies on.
        return screen.findViewById(ResourceUtils.getIdResId(screen, id));
    }

    /** The first view below root, depth first, that matches. */
    public static View findView(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        // Searches pre-order: root first, then each child subtree by index, so the first match in
        // layout order wins. A view that is not a ViewGroup ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findView(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void tap(Activity screen, String id) {
        find(screen, id).performClick();
        // Runs whatever the click listener posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity screen, String id, String text) {
        ((EditText) find(screen, id)).setText(text);
    }

    /** Taps the view of the dialog shown last. */
    public static void tapDialog(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The id is resolved against the dialog's own context.
        dialog.findViewById(ResourceUtils.getIdResId(dialog.getContext(), id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** From the login screen's first page: phone, the code the server sent, login; saves the two pages. */
    public static void phoneCodeLogin(Activity screen, String mobile) throws Exception {
        tap(screen, "k_frg_login_first_phone_login");
        type(screen, "k_frg_phone_login_phone_num", mobile);
        screen(screen, "login-phone");
        tap(screen, "k_frg_phone_login_fetch_code");
        // Waits, up to 15 s, for the code input to exist before typing into it.
        await(() -> find(screen, "k_frg_login_phone_code_input") != null);
        // The code is read from SdkServerStub by phone number, not from the screen.
        type(screen, "k_frg_login_phone_code_input", SdkServerStub.lastCode(mobile));
        screen(screen, "login-phone-code");
        tap(screen, "k_frg_login_phone_code_login");
    }

    /** Saves the Activity's window, and the dialog shown on top of it if any, as PNGs. */
    public static void screen(Activity activity, String name) {
        // Idling first puts pending layout and posted UI changes into the PNG.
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
        if (laidOut(v)) {
            // The counter advances only for a view that has a size, so skipped views leave no gaps
            // in the numbering.
            save(v, new File(SCREENS, String.format("%02d-%s.png", ++shots, name)));
        }
    }

    /** Saves the view as the PNG file. */
    private static void save(View v, File f) {
        if (!laidOut(v)) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // If the folder cannot be made, opening the stream throws and the catch prints "screen not
        // saved".
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
            System.out.println("[host] screen saved: " + f.getPath());
        } catch (Exception e) {
            System.out.println("[host] screen not saved: " + e);
        }
    }

    /** Lays out a view that has no size yet; whether it has one then. */
    private static boolean laidOut(View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            // A view that was never laid out has size 0. It is measured exactly 960 px wide (320 *
            // 3) and at most 1410 px tall (470 * 3), laid out at that size and checked again; if
            // the height is still 0, false is returned and nothing is saved.
            v.measure(View.MeasureSpec.makeMeasureSpec(320 * 3, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470 * 3, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        return v.getWidth() != 0 && v.getHeight() != 0;
    }
}
