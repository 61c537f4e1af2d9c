/*
 * Reads the ad unit and the broadcast identifier from its intent. It then either hands the screen
 * to a VideoPlayerController or builds a WebView landing page itself. As the controller's
 * BaseAdListener it sets the content view, broadcasts show and click, opens click addresses and
 * finishes on close. Lifecycle calls reach the controller only when there is one. Close is
 * broadcast from onDestroy for every run that had an ad unit.
 */
package com.sigmob.sdk.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.videoAd.VideoPlayerController;

/**
 * The full-screen ad screen. A unit with a video gets the video player; any other unit gets its
 * landing page. What happens on it goes out as local broadcasts with the identifier it was started
 * with.
 */
public class AdActivity extends Activity implements BaseAdListener {
    /**
     * Receivers filter on these action strings, and BaseAdLoader listens for ACTION_AD_CLOSE, so a
     * renamed action silently stops reaching its receivers.
     */
    public static final String ACTION_AD_SHOW = "com.sigmob.action.ad.show";
    public static final String ACTION_AD_PLAY_END = "com.sigmob.action.ad.playend";
    public static final String ACTION_AD_PLAY_COMPLETE = "com.sigmob.action.ad.playcomplete";
    public static final String ACTION_AD_CLICK = "com.sigmob.action.ad.click";
    public static final String ACTION_AD_CLOSE = "com.sigmob.action.ad.close";
    public static final String ACTION_AD_ERROR = "com.sigmob.action.ad.error";

    private BaseAdController controller;
    private BaseAdUnit adUnit;
    private long broadcastIdentifier;

    public static void start(Context context, Class<?> clazz, BaseAdUnit adUnit, long broadcastIdentifier) {
        Intent intent = new Intent(context, clazz);
        // The unit travels as a Serializable extra, which is why onCreate reads it back with
        // getSerializableExtra and a cast.
        intent.putExtra(Constants.AD_UNIT_KEY, adUnit);
        intent.putExtra(Constants.BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);
        // An Activity context starts the screen in its own task. Any other context, such as the
        // application context, needs FLAG_ACTIVITY_NEW_TASK or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before any content is set, and content is set
        // later, in controller.onCreate or showLandingPage.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adUnit = (BaseAdUnit) getIntent().getSerializableExtra(Constants.AD_UNIT_KEY);
        // When the extra is missing the identifier is -1, and every broadcast from this screen
        // still carries that -1.
        broadcastIdentifier = getIntent().getLongExtra(Constants.BROADCAST_IDENTIFIER_KEY, -1L);
        // A null unit sends only the error broadcast. A unit without material sends the error, and
        // because adUnit is already set, onDestroy also sends ACTION_AD_CLOSE.
        if (adUnit == null || adUnit.getMaterial() == null) {
            SigmobLog.e("AdActivity started without an ad unit");
            BaseBroadcastReceiver.sendBroadcast(this, broadcastIdentifier, ACTION_AD_ERROR);
            finish();
            return;
        }
        String videoUrl = adUnit.getMaterial().video_url;
        // A null or empty video address leads to the landing page, and controller stays null for
        // the rest of the screen's life.
        if (videoUrl == null || videoUrl.isEmpty()) {
            showLandingPage();
            return;
        }
        // controller is assigned before its onCreate runs, so onResume, which follows, already
        // finds it.
        controller = new VideoPlayerController(this, adUnit, broadcastIdentifier, this);
        controller.onCreate();
    }

    /**
     * The landing page of a unit without a video, with a close button.
     */
    private void showLandingPage() {
        RelativeLayout layout = new RelativeLayout(this);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps pages that links open inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xCC333333);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClose();
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(close, closeParams);
        onSetContentView(layout);
        // Show is broadcast even when landing_page is null, in which case nothing is loaded and
        // the WebView stays blank.
        handleAdShow(adUnit.getMaterial().landing_page);
        if (adUnit.getMaterial().landing_page != null) {
            webView.loadUrl(adUnit.getMaterial().landing_page);
        }
    }

    @Override
    public void onSetContentView(View view) {
        setContentView(view);
    }

    @Override
    public void handleAdShow(String clickThroughUrl) {
        BaseBroadcastReceiver.sendBroadcast(this, broadcastIdentifier, ACTION_AD_SHOW);
    }

    @Override
    public void handleClick(String url) {
        // The click is broadcast before the address is checked, so a click with an empty address
        // still counts.
        BaseBroadcastReceiver.sendBroadcast(this, broadcastIdentifier, ACTION_AD_CLICK);
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // A device with no app for the address makes startActivity throw
            // ActivityNotFoundException. It is logged and the ad screen stays open.
            SigmobLog.e("no activity opens " + url, e);
        }
    }

    @Override
    public void handleClose() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The controller pauses before super.onPause and resumes after super.onResume, so it
        // always sees the activity in its active state.
        if (controller != null) {
            controller.onPause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // On the landing page there is no controller, so back always closes; for a video, the
        // controller decides.
        if (controller == null || controller.backButtonEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down before the close broadcast goes out to the owner.
        if (controller != null) {
            controller.onDestroy();
        }
        if (adUnit != null) {
            BaseBroadcastReceiver.sendBroadcast(this, broadcastIdentifier, ACTION_AD_CLOSE);
        }
        super.onDestroy();
    }
}
