/*
 * Drives one splash ad from load to close. The constructor may build a branded layout with the app
 * icon, title and description under the ad area. loadAd then either shows an ad unit cached on
 * disk or requests one over the network with a timeout. The request and resource callbacks move
 * the status field through Loading, Ready, Playing, Click and Close. onAdReady shows the view, and
 * onAdStart starts a one-second countdown on mainHandler. failWithError and release tear down the
 * shared handler, views, listener and loader, and reset AdSessionManager. On close, loadAd runs
 * with force=true so the next ready ad is written to the cache file for the next launch.
 */
package com.sigmob.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sigmob.sdk.base.common.AdSessionManager;
import com.sigmob.sdk.base.common.Constants;
import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.tracking.PointCategory;
import com.sigmob.sdk.base.common.tracking.PointManager;
import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.common.utils.DensityUtils;
import com.sigmob.sdk.base.common.utils.FileUtils;
import com.sigmob.sdk.base.models.AdStatus;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.base.network.AdRequestListener;
import com.sigmob.sdk.base.network.LogUploader;
import com.sigmob.sdk.rewardVideoAd.RequestType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class SplashAdPresenter implements AdRequestListener, SplashAdInternalListener {

    private final Context context;
    /**
     * Seconds left on the splash. onAdReady sets it from the tracker's show duration, onAdStart
     * may lower it, and countdownRunnable decrements it.
     */
    int countdown;
    final LoadAdRequest request;
    SplashAdView splashAdView;
    BaseAdUnit adUnit;
    /**
     * Main-looper handler shared by the load timeout and the countdown ticks. Teardown paths set
     * it to null, and removeCallbacksAndMessages(null) on it clears both kinds of pending work at
     * once.
     */
    Handler mainHandler;
    /**
     * savedSystemUiVisibility and savedWindowFlags are captured in onAdReady before the system
     * bars are hidden. systemUiChanged makes onAdClick or release restore them only once.
     */
    private int savedSystemUiVisibility;
    private int savedWindowFlags;
    private boolean systemUiChanged;
    private SplashAdListener listener;
    private SplashAd loader;
    /**
     * Lifecycle state read by the callbacks to choose between showing a fresh ad, caching a
     * prefetched one, or ignoring a late event.
     */
    private AdStatus status;

    // Ticks once per second, updating the remaining time shown on the splash view.
    final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mainHandler != null) {
                // Clearing every pending message first keeps a single tick chain running, even if
                // the runnable is posted again from onAdStart.
                mainHandler.removeCallbacksAndMessages(null);
                if (splashAdView == null) {
                    return;
                }
                // With countdown 5, the view shows 5, 4, 3, 2, 1 one second apart. The next tick
                // finds 0, sets the view to 0 and reports COMPLETE without posting again.
                if (countdown > 0) {
                    splashAdView.setDuration(countdown);
                    mainHandler.postDelayed(countdownRunnable, 1000);
                    countdown--;
                } else {
                    splashAdView.setDuration(0);
                    reportEvent(null, PointCategory.COMPLETE.getValue(), adUnit, request.getPlacementId());
                }
            }
        }
    };

    private RelativeLayout adLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private int layoutStyle;
    private ViewGroup container;

    SplashAdPresenter(final Activity activity, final ViewGroup container, final LoadAdRequest request, final int timeout, final SplashAdListener listener) {
        // On API 23 and above the root insets are stored in ClientMetadata; getRootWindowInsets
        // returns null while the decor view is not attached, hence the check.
        if (Build.VERSION.SDK_INT >= 23) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                ClientMetadata.getInstance().setWindowInsets(insets);
            }
        }

        this.context = activity;
        this.status = AdStatus.AdStatusNone;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.request = request;
        this.container = container;
        this.listener = listener;
        this.loader = new SplashAd(this);

        // A non-empty APP_TITLE option selects the branded layout, which replaces container with
        // its own. Otherwise the caller's container is used, falling back to the window's decor
        // view.
        if (!TextUtils.isEmpty(getAppTitle())) {
            buildLayout(activity);
        } else {
            if (this.container == null) {
                this.container = (ViewGroup) activity.getWindow().getDecorView();
            }
        }

        // Loading starts only after container is settled, because setupSplashAdView adds the ad
        // view to it.
        loadAd(timeout, false);
    }

    private Drawable getAppIcon(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        Drawable drawable = info.loadIcon(context.getPackageManager());
        return drawable;
    }

    /**
     * Adds the app icon to rootView, sized and positioned by layoutStyle; iconView must exist
     * before buildLayout anchors the text layout to its id.
     */
    private void addIconView(RelativeLayout rootView, int layoutStyle) {
        iconView = new ImageView(context);
        iconView.setId(ClientMetadata.generateViewId());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable drawable = getAppIcon(context);
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        }

        // Style 2 puts the text beside the icon, so the icon shrinks from 80dp to 60dp to fit the
        // 60dp-high row.
        float size = 80;
        if (layoutStyle == 2) {
            size = 60;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dipsToIntPixels(size, context), DensityUtils.dipsToIntPixels(size, context));
        // Style 0 centres the icon, style 1 centres it horizontally with a 10dp top margin, and
        // any other value centres it vertically.
        switch (layoutStyle) {
            case 0:
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 1:
                params.topMargin = DensityUtils.dipsToIntPixels(10, context);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            default:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
        }
        rootView.addView(iconView, params);
    }

    /**
     * Title text is 30dp, single line, at most 10 ems and ellipsized at the end, so a long app
     * name is cut rather than wrapped.
     */
    private void addTitleView(RelativeLayout rootView, String title) {
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setId(ClientMetadata.generateViewId());
        titleView.setGravity(Gravity.TOP);
        titleView.setTextColor(Color.parseColor("#535353"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        titleView.setMaxEms(10);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setPadding(0, 0, 0, 0);
        titleView.setIncludeFontPadding(false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootView.addView(titleView, params);
    }

    private void addDescView(RelativeLayout rootView, String desc) {
        descriptionView = new TextView(context);
        descriptionView.setText(desc);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setTextColor(Color.parseColor("#aaaaaa"));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descriptionView.setMaxEms(20);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setSingleLine();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors below titleView, so addTitleView must run before this method.
        params.addRule(RelativeLayout.BELOW, titleView.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootView.addView(descriptionView, params);
    }

    /**
     * Returns the APP_TITLE option as a String. A non-String value makes the cast throw, which is
     * caught and logged, and null is returned; a missing map also gives null.
     */
    private String getAppTitle() {
        Map<String, Object> options = request.getOptions();
        if (options != null) {
            try {
                return (String) options.get("APP_TITLE");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String getAppDesc() {
        Map<String, Object> options = request.getOptions();
        if (options != null) {
            try {
                return (String) options.get("APP_DESC");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * When true, failWithError and release leave the ad views on screen. A missing or non-boolean
     * option gives false.
     */
    private boolean isDisableAdHide() {
        Map<String, Object> options = request.getOptions();
        if (options != null && options.get("SPLASH_DISABLE_AD_HIDE") != null) {
            try {
                return (boolean) options.get("SPLASH_DISABLE_AD_HIDE");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Builds the ad area above a white bottom bar holding the app icon, title and description.
    private void buildLayout(final Activity activity) {
        adLayout = new RelativeLayout(activity);
        // Kept invisible until onAdStart, so the bar does not show before the ad itself is
        // playing.
        adLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(adLayout, p);

        RelativeLayout adContainer = new RelativeLayout(context);
        adContainer.setId(ClientMetadata.generateViewId());
        // container becomes a new RelativeLayout inside adLayout, and setupSplashAdView places the
        // ad view in it.
        container = new RelativeLayout(activity);
        container.setId(ClientMetadata.generateViewId());

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The ad area fills from the top down to the 100dp bottom bar.
        containerParams.addRule(RelativeLayout.ABOVE, adContainer.getId());
        adContainer.setBackgroundColor(Color.WHITE);

        // Both title and description empty gives style 0, exactly one set gives 1, both set gives
        // 2. The constructor calls this only with a title set, so here the style is 1 or 2;
        // without the branded layout the field stays at its default 0.
        if (TextUtils.isEmpty(getAppTitle()) && TextUtils.isEmpty(getAppDesc())) {
            layoutStyle = 0;
        } else {
            if (TextUtils.isEmpty(getAppTitle()) || TextUtils.isEmpty(getAppDesc())) {
                layoutStyle = 1;

            } else {
                layoutStyle = 2;
            }
        }

        RelativeLayout rl = new RelativeLayout(context);
        addIconView(rl, layoutStyle);
        RelativeLayout textLayout = new RelativeLayout(context);
        addTitleView(textLayout, getAppTitle());
        addDescView(textLayout, getAppDesc());

        RelativeLayout.LayoutParams adParams;
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Styles 0 and 1 stack the text under the icon. Style 2 places the text to the icon's
        // right in a 60dp row.
        if(layoutStyle != 2){
            adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.bottomMargin = DensityUtils.dipsToIntPixels(10, context);
            textParams.addRule(RelativeLayout.BELOW, iconView.getId());
        }else {
            adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dipsToIntPixels(60, context));
            textParams.leftMargin = DensityUtils.dipsToIntPixels(10, context);
            textParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        }

        rl.addView(textLayout,textParams);

        // The branded bar has a fixed height of 100dp, pinned to the bottom of adLayout.
        RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipsToIntPixels(100, context));
        adContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adContainer.addView(rl, adParams);

        adLayout.addView(container, containerParams);
        adLayout.addView(adContainer, adContainerParams);
    }

    /**
     * With force false this is the first load: try the cache, else request with a timeout. With
     * force true it is the prefetch after close, with no timeout.
     */
    protected void loadAd(int timeout, boolean force) {
        if (!force) {
            // Try the ad cached by a previous session first.
            Object object = FileUtils.readObject(FileUtils.getSplashCacheFile());
            if (object instanceof BaseAdUnit) {
                // The cache file is deleted as soon as it is read, so each cached ad is tried at
                // most once.
                FileUtils.deleteFile(FileUtils.getSplashCacheFile());
                adUnit = (BaseAdUnit) object;
                boolean file_exists = new File(adUnit.getSplashFilePath()).canRead();
                // An expired_time of 0 means the ad never expires. Otherwise it is expired when
                // its age exceeds getAdExpiredTime; created 10000 ms ago with a limit of 5000 it
                // is expired and the code falls through to a network request.
                boolean is_expired = (((BaseAdUnit) object).getAd().expired_time != 0) && (System.currentTimeMillis() - ((BaseAdUnit) object).getCreate_time() > ((BaseAdUnit) object).getAdExpiredTime());
                if (file_exists && !is_expired) {
                    status = AdStatus.AdStatusLoading;
                    Map<String, Object> params = new HashMap<String, Object>();
                    // This uses the same hash of the request id as onAdRequestSuccess, so view broadcasts
                    // match this ad unit.
                    long broadcastIdentifier = ((BaseAdUnit) object).getRequest_id().hashCode();
                    params.put(Constants.AD_UNIT_KEY, object);
                    params.put(Constants.BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);


                    if (setupSplashAdView(adUnit, broadcastIdentifier)) {
                        if (loader != null && context != null) {
                            loader.loadResource(context.getApplicationContext(), params, adUnit);
                            // Returning here skips both the network request and the load timeout.
                            return;
                        }
                    }
                }
            }
            // Reached when there is no cache, the splash file is unreadable, the ad expired, or
            // the view rejected the ad unit.
            reportEvent(PointCategory.INIT.getValue(), PointCategory.REQUEST.getValue(), null, request.getPlacementId());
            request.getOptions().put("request_scene_type", RequestType.NormalRequest.getValue());
            status = AdStatus.AdStatusLoading;
            // The timeout is in seconds, so 3 gives 3000 ms. onAdReady removes this runnable when
            // the ad is ready in time; otherwise it reports a timeout and fails the load.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainHandler.removeCallbacks(this);
                    // With mainHandler null, failWithError skips its handler cleanup and the
                    // countdown runnable does nothing.
                    mainHandler = null;
                    reportErrorEvent(PointCategory.TIMEOUT.getValue(), null, request.getPlacementId(), SigmobError.ERROR_SIGMOB_SPLASH_TIMEOUT.getErrorCode(), "load ad timeout");
                    failWithError(SigmobError.ERROR_SIGMOB_SPLASH_TIMEOUT);
                }
            }, timeout * 1000);
        } else {
            // After a splash closes, request the next ad so it can be cached.
            request.getOptions().put("request_scene_type", RequestType.SplashCloseRequest.getValue());
            reportEvent(PointCategory.PLAY.getValue(), PointCategory.REQUEST.getValue(), null, request.getPlacementId());
        }

        // Both paths send the request; the answer arrives in onAdRequestSuccess or
        // onAdRequestFail.
        LogUploader.request(SDKConfig.sharedInstance().getAdsUrl(), request, this);
    }

    /**
     * Adds a new SplashAdView filling container and tags it with the broadcast id. It goes full
     * screen only without the branded layout and shows the app logo only for styles 1 and 2.
     * Returns whether the view accepted the ad unit.
     */
    private boolean setupSplashAdView(BaseAdUnit adUnit, long broadcastIdentifier) {
        if (adUnit == null) {
            return false;
        }

        splashAdView = new SplashAdView(context);

        if (splashAdView == null) {
            return false;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(splashAdView, layoutParams);
        splashAdView.setBroadcastIdentifier(broadcastIdentifier);
        if(adLayout == null){
            splashAdView.enableFullScreen();
        }
        splashAdView.setShowAppLogo(layoutStyle != 0);
        return splashAdView.loadAdUnit(adUnit);
    }

    @Override
    public void onAdRequestSuccess(BaseAdUnit adUnit, LoadAdRequest request) {
        reportEvent("1", "respond", adUnit, this.request.getPlacementId());

        Map<String, Object> params = new HashMap<String, Object>();
        // The request id's hashCode, widened to long, identifies this ad's broadcasts to the view.
        long broadcastIdentifier = adUnit.getRequest_id().hashCode();
        this.adUnit = adUnit;
        params.put(Constants.AD_UNIT_KEY, adUnit);
        params.put(Constants.BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);

        // In Loading the ad is shown: view setup, then resource loading. In Close the response
        // belongs to the prefetch, so only resources are loaded and onAdReady caches the unit.
        // Responses in any other status are ignored.
        if (status == AdStatus.AdStatusLoading) {
            if (!setupSplashAdView(adUnit, broadcastIdentifier)) {
                // onUnsupportedResource reports ERROR_SIGMOB_SPLASH_UNSUPPORT_RESOURCE and tears down.
                onUnsupportedResource();
                return;
            }
            if (loader == null || context == null) {
                return;
            }
            loader.loadResource(context.getApplicationContext(), params, adUnit);
        } else if (status == AdStatus.AdStatusClose) {
            if (loader != null && context != null) {
                loader.loadResource(context.getApplicationContext(), params, adUnit);
            }
        }
    }

    /**
     * Resets status, cancels the timeout and countdown, and hides the views unless
     * SPLASH_DISABLE_AD_HIDE is set. It reports the error to the listener once, nulling it so a
     * later failure is not delivered again, then destroys the loader and resets the session.
     */
    private void failWithError(SigmobError error) {
        status = AdStatus.AdStatusNone;

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (!isDisableAdHide()) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            } else {
                if (splashAdView != null) {
                    splashAdView.dismiss();
                }
            }
        }


        if (listener != null) {
            listener.onSplashAdFailToPresent(error);
            listener = null;
        }

        if (loader != null) {
            loader.destroy();
        }

        AdSessionManager.getInstance().reset();
    }


    @Override
    public void onAdRequestFail(SigmobError error, String res, LoadAdRequest request) {

        // The failed response is logged with sub_category "0", and the error code and message are
        // logged separately before the load fails.
        reportEvent("0", "respond", null, this.request.getPlacementId());

        reportErrorEvent(PointCategory.REQUEST.getValue(), null, request.getPlacementId(), error.getErrorCode(), res);

        failWithError(error);
    }


    @Override
    public void onAdPrepared(BaseAdUnit adUnit) {
    }

    @Override
    public void onAdReady(BaseAdUnit adUnit) {
        // A prefetch finishing after close is saved for the next loadAd; since the status is not
        // Loading, it is not shown.
        if (status == AdStatus.AdStatusClose) {
            SigmobLog.d(" next load");
            FileUtils.writeObject(adUnit, FileUtils.getSplashCacheFile());

        }
        if (status != AdStatus.AdStatusLoading) {
            return;
        }

        // Any screen orientation value other than 1 fails with unsupported orientation.
        if (1 != ClientMetadata.getInstance().getScreenOrientation()) {
            onUnsupportedOrientation();
            return;
        }
        // Cancels the pending load timeout now that the ad is ready to show.
        mainHandler.removeCallbacksAndMessages(null);


        // Window flags and system UI visibility are saved first so onAdClick or release can
        // restore them.
        if (Build.VERSION.SDK_INT >= 19) {
            savedSystemUiVisibility = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
            savedWindowFlags = ((Activity) context).getWindow().getAttributes().flags;

            boolean isTranslucentNavigation = (savedWindowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
            boolean isLayoutHideNavigation = (savedSystemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0;
            boolean isHideNavigation = (savedSystemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;

            // Hide system bars while the splash is shown; restored on click or release.
            if (isTranslucentNavigation || isLayoutHideNavigation || isHideNavigation) {
                systemUiChanged = true;
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                container.setSystemUiVisibility(uiOptions);
            }
        }

        // Marks the ad Ready before showing it, so the timeout path and the prefetch branch in
        // onAdRequestSuccess no longer apply.
        status = AdStatus.AdStatusReady;

        loader.showAd(context.getApplicationContext(), this.adUnit);

        // Starting value for the countdown; onAdStart may lower it.
        countdown = loader.tracker.getShowDuration();
        splashAdView.setDuration(countdown);

        // If the view cannot show the ad, it fails as an unsupported resource.
        if (!splashAdView.show()) {
            onUnsupportedResource();
        }

    }


    /**
     * Records an error point in category "9" with the error code as sub_category. For unsupported
     * resources it also adds the image URL from the presenter's adUnit field.
     */
    final void reportErrorEvent(String action, BaseAdUnit ad_unit, String placementId, int errorCode, String error_msg) {
        PointManager pm = PointManager.getInstance();

        Map<String, String> params = new HashMap<>();
        // The sub_category key carries the error code.
        params.put("sub_category", String.valueOf(errorCode));

        if (errorCode == SigmobError.ERROR_SIGMOB_SPLASH_UNSUPPORT_RESOURCE.getErrorCode()) {
            params.put("url", adUnit.getMaterial().image_src);
        }

        params.put("error_message", error_msg);

        pm.addPoint(ad_unit, "9", 2, placementId, action, params);
    }

    /**
     * Records a point in category "5"; sub_category is added only when non-null.
     */
    final void reportEvent(String sub_category, String action, BaseAdUnit ad_unit, String placementId) {
        PointManager pm = PointManager.getInstance();
        Map<String, String> params = new HashMap<>();

        if (sub_category != null) {
            params.put("sub_category", sub_category);
        }
        pm.addPoint(ad_unit, "5", 2, placementId, action, params);

    }


    @Override
    public void onFileDownloadFailed(BaseAdUnit adUnit, String errorMsg) {
        // Fails the load first and then logs the download error against the ad unit.
        failWithError(SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD);

        reportErrorEvent(PointCategory.LOAD.getValue(), adUnit, null, SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD.getErrorCode(), errorMsg);
    }

    @Override
    public void onAdStart(BaseAdUnit adUnit) {
        status = AdStatus.AdStatusPlaying;

        // A positive view duration shorter than the countdown wins; a tracker duration of 5 with a
        // 3-second view gives 3.
        if (splashAdView.getDuration() > 0 && splashAdView.getDuration() < countdown) {
            countdown = splashAdView.getDuration();
        }

        // The branded layout becomes visible only now that the ad is playing.
        if (adLayout != null) {
            adLayout.setVisibility(View.VISIBLE);
        }

        if (splashAdView != null) {
            splashAdView.setDuration(countdown);
            splashAdView.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onSplashAdSuccessPresentScreen();
        }

        // Starts the tick chain; the first tick shows the current countdown at once.
        mainHandler.post(countdownRunnable);
    }


    @Override
    public void onAdClick(BaseAdUnit adUnit) {

        // Clicking restores the system bars and cancels the countdown, so the splash stays until
        // closed.
        if (systemUiChanged) {
            systemUiChanged = false;
            container.setSystemUiVisibility(savedSystemUiVisibility);
        }

        status = AdStatus.AdStatusClick;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (listener != null) {
            listener.onSplashAdClicked();
        }
    }


    @Override
    public void onAdClose(BaseAdUnit adUnit) {
        // The listener is notified before release sets it to null.
        if (listener != null) {
            listener.onSplashClosed();
        }

        release();
        // Status is set to Close after release, so the prefetch started by loadAd(0, true) is
        // cached by onAdReady instead of shown.
        status = AdStatus.AdStatusClose;
        loadAd(0, true);
    }

    /**
     * Restores the system bars, tracks the close and destroys the loader, cancels handler work,
     * and hides the views unless SPLASH_DISABLE_AD_HIDE is set. It then drops the listener and
     * view and resets the session.
     */
    private void release() {
        if (systemUiChanged) {
            systemUiChanged = false;
            container.setSystemUiVisibility(savedSystemUiVisibility);
        }

        if (loader != null) {
            if (loader.tracker != null) {
                loader.tracker.trackClose(context, 0, adUnit);
            }
            loader.destroy();
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (!isDisableAdHide()) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            } else {
                if (splashAdView != null) {
                    splashAdView.dismiss();
                }
            }
        }

        listener = null;
        splashAdView = null;
        AdSessionManager.getInstance().reset();
    }

    @Override
    public void onSplashDismissed() {

    }

    @Override
    public void onUnsupportedResource() {
        // The error is reported and the listener notified through failWithError; release then
        // tracks the close and clears the remaining state.
        reportErrorEvent(PointCategory.PLAY.getValue(), adUnit, null, SigmobError.ERROR_SIGMOB_SPLASH_UNSUPPORT_RESOURCE.getErrorCode(), "");
        failWithError(SigmobError.ERROR_SIGMOB_SPLASH_UNSUPPORT_RESOURCE);
        release();
    }

    public void onUnsupportedOrientation() {
        reportErrorEvent(PointCategory.PLAY.getValue(), adUnit, null, SigmobError.ERROR_SIGMOB_SPLASH_UNSUPPORT_ORIENTATION.getErrorCode(), "");
        failWithError(SigmobError.ERROR_SIGMOB_SPLASH_UNSUPPORT_ORIENTATION);
        release();
    }

    @Override
    public void onSplashSkipped() {
        if (loader != null) {
            if (loader.tracker != null) {
                // The skip is tracked through the loader's tracker when one exists.
                loader.tracker.trackSkip(context, 0, adUnit);
            }
        }
        splashAdView.setDuration(0);
    }
}
