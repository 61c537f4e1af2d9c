/*
 * Calls must come in order: setBroadcastIdentifier and loadAdUnit go before show. show copies the
 * identifier into the content view and needs the content view that loadAdUnit built. The caller
 * drives the countdown with setDuration. Two flags gate every broadcast: shown, set once show
 * succeeds, and ended, set by the first zero tick or by dismiss. So nothing is sent before the
 * content is displayed or after the splash ends.
 */
package com.sigmob.sdk.splash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sigmob.sdk.base.common.BaseBroadcastReceiver;
import com.sigmob.sdk.base.common.utils.DensityUtils;
import com.sigmob.sdk.base.common.utils.ViewUtils;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;

/**
 * The splash on screen: the ad content, a skip button with the seconds left, and optionally the
 * app's logo. It tells the splash what happens through broadcasts carrying its identifier: a tap
 * on the content opens the ad's page (click), a tap on skip asks to skip, and the countdown
 * reaching 0 ends the splash (dismiss).
 */
class SplashAdView extends FrameLayout {
    private long broadcastIdentifier;
    private SplashAdContentView contentView;
    private BaseAdUnit adUnit;
    private SplashAdTracker tracker;
    private final TextView skipView;
    private final ImageView logoView;
    /**
     * True only after show found the creative displayable.
     */
    private boolean shown;
    /**
     * Once set, clicks, skips and further zero ticks send nothing.
     */
    private boolean ended;

    SplashAdView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);

        skipView = new TextView(context);
        skipView.setTextColor(Color.WHITE);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        skipView.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dipsToIntPixels(8, context);
        // The horizontal padding is twice the vertical: 16 dp against 8 dp.
        skipView.setPadding(2 * padding, padding, 2 * padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(DensityUtils.dipsToIntPixels(16, context));
        skipView.setBackground(background);
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip is only broadcast. ended is not set here, so ending the splash is left
                // to whoever hears ACTION_SKIP.
                if (shown && !ended) {
                    BaseBroadcastReceiver.sendBroadcast(getContext(), broadcastIdentifier, SplashAdBroadcastReceiver.ACTION_SKIP);
                }
            }
        });

        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The logo is the app's own icon, loaded once here and hidden until setShowAppLogo(true).
        logoView.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        logoView.setVisibility(GONE);
    }

    void setBroadcastIdentifier(long broadcastIdentifier) {
        this.broadcastIdentifier = broadcastIdentifier;
    }

    /**
     * The view covers the status bar while it is shown.
     */
    void enableFullScreen() {
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    void setShowAppLogo(boolean show) {
        logoView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Builds the content view for the unit's creative type; false when the type has none.
     */
    boolean loadAdUnit(BaseAdUnit adUnit) {
        // A null content view leaves adUnit and tracker unset, and show then returns false.
        contentView = SplashAdContentView.create(getContext(), adUnit);
        if (contentView == null) {
            return false;
        }
        this.adUnit = adUnit;
        this.tracker = SplashAdTracker.create(adUnit);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick();
            }
        });
        // Children are added content first, then skip, then logo, so the skip button and logo are
        // drawn above the content.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int margin = DensityUtils.dipsToIntPixels(16, getContext());
        LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(margin, margin, margin, margin);
        // Call loadAdUnit once per view: skipView and logoView keep this view as their parent, and
        // adding them again would throw.
        addView(skipView, skipParams);

        int logoSize = DensityUtils.dipsToIntPixels(40, getContext());
        LayoutParams logoParams = new LayoutParams(logoSize, logoSize, Gravity.TOP | Gravity.START);
        logoParams.setMargins(margin, margin, margin, margin);
        addView(logoView, logoParams);
        return true;
    }

    /**
     * Shows the seconds left on the skip button; 0 ends a shown splash, once.
     */
    void setDuration(int seconds) {
        // The fixed label is followed by the number, so each tick changes only the count.
        skipView.setText("跳过 " + seconds);
        // A zero or negative tick before show, or after the end, changes only the text.
        if (seconds <= 0 && shown && !ended) {
            ended = true;
            BaseBroadcastReceiver.sendBroadcast(getContext(), broadcastIdentifier, SplashAdBroadcastReceiver.ACTION_DISMISS);
        }
    }

    /**
     * The length of the content in seconds when it has one (a video), else 0.
     */
    int getDuration() {
        return contentView == null ? 0 : contentView.getDuration();
    }

    /**
     * Puts the downloaded creative into the content view; false when it cannot be displayed.
     */
    boolean show() {
        if (contentView == null) {
            return false;
        }
        // The content view gets the identifier here, which is why setBroadcastIdentifier must come
        // first.
        contentView.broadcastIdentifier = broadcastIdentifier;
        shown = contentView.canDisplay(adUnit);
        if (shown) {
            // The start is tracked only when the creative can be displayed.
            tracker.onAdStart(getContext(), 0, adUnit);
        }
        return shown;
    }

    void dismiss() {
        // ended is set first, so a click or countdown tick cannot broadcast while the view is
        // being removed.
        ended = true;
        ViewUtils.removeView(this);
    }

    private void onContentClick() {
        if (!shown || ended) {
            return;
        }
        // The click is tracked before the page is opened.
        tracker.onAdClick(getContext(), 0, adUnit);
        MaterialMeta material = adUnit.getMaterial();
        // A deeplink comes first; the landing page is used only when the deeplink is empty or
        // null.
        String url = !TextUtils.isEmpty(material.deeplink_url) ? material.deeplink_url : material.landing_page;
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets the intent start from a context that may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The click is broadcast even when there was no address or no app could open it.
        BaseBroadcastReceiver.sendBroadcast(getContext(), broadcastIdentifier, SplashAdBroadcastReceiver.ACTION_CLICK);
    }
}
