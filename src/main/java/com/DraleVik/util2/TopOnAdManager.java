/*
 * Drives rewarded-video, interstitial and banner ads through the anythink SDK for one host
 * activity. Construction sends a signed request for SDK credentials and a placement list. Only a
 * reply with info type 1 and both credentials initialises the SDK, sets adInitialized and, on
 * Wi-Fi, preloads the listed reward and interstitial placements. Each public play method refuses
 * to run until then, maps the caller's code to a configured placement, and shows a ready preloaded
 * ad or loads a new one behind a loading dialog and a 16-second AdCountDownTimer. Show, click,
 * close, error and reward events go to the shared IOnAdListener, and notifyAdLoadResult ends a
 * timer early with a message chosen from the SDK error.
 */
package com.DraleVik.util2;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.DraleVik.common.IOnAdListener;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.ConfigDao;
import com.DraleVik.remote.bean.SdkConfigDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.user.UserManager;
import com.DraleVik.wight.Loading.LoadingDialog;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.network.toutiao.TTRewardedVideoSetting;
import com.anythink.network.vungle.VungleRewardedVideoSetting;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TopOnAdManager
{

    public static final String TAG = "TopOnUtil";
    /**
     * Receives events from all ad paths. Each callback reads this field when it fires and checks
     * it for null, so events are dropped while it is unset; on the reward paths they are only
     * logged.
     */
    private IOnAdListener                             listener      = null;
    /**
     * Shared by all play methods. dismissLoadingDialog nulls it and showLoadingDialog rebuilds it,
     * so it can be null between ads.
     */
    private LoadingDialog                             loadingDialog = null;
    /**
     * False until the parameter request returns info type 1 with non-empty credentials. Every play
     * method toasts and returns while it is false, and a failed request sets it back to false.
     */
    private boolean                                   adInitialized = false;
    /**
     * Maps a caller's code (getCode) to an SDK placement id (getConfig), and getPart picks the ad
     * kind. It starts empty; when no entry matches, the play methods pass the caller's code to the
     * SDK unchanged.
     */
    private List<ConfigDao>                               adPlacements  = new ArrayList<>();
    /**
     * The constructor's activity, used for the loading dialog, the network checks and the
     * preloads. The play methods build their ads and toasts from their own activity argument
     * instead.
     */
    private Activity          activity = null;
    /**
     * Holds at most one interstitial, created either by a preload or by playInsertAd. Each later
     * preload or play call replaces it.
     */
    private        ATInterstitial                             interstitialAd;
    private CompositeSubscription subscriptions;

    /**
     * Builds the loading dialog with a theme looked up by name: it closes on back but not on an
     * outside touch. It then stores the listener and fires the parameter request. An exception is
     * only printed and leaves adInitialized false, so play calls just toast.
     */
    public TopOnAdManager(Activity activity, IOnAdListener listener)
    {
        try
        {
            this.activity = activity;

            loadingDialog = new LoadingDialog.Builder(activity)
                    .setTheme(ResourceUtils.getResourceId(activity.getApplicationContext(),
                            "JoyGame_Dialog_theme", "style"))
                    .create();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);

            this.listener = listener;

            // Created before fetchAdParameters runs, because that method adds its subscription to
            // this container and would otherwise throw into its own catch.
            subscriptions = new CompositeSubscription();

            // 请求广告参数
            fetchAdParameters(activity);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * A dialog that dismissLoadingDialog has set to null is rebuilt here with the same theme and
     * cancel rules. An existing, hidden dialog is shown only while the activity is not finishing,
     * and one already showing is kept.
     */
    private void showLoadingDialog()
    {
        try
        {
            if ((loadingDialog != null) && (!loadingDialog.isShowing()))
            {
                if ((activity != null) && !activity.isFinishing())
                {
                    loadingDialog.show();
                }
            } else if ((loadingDialog == null) && (activity != null))
            {
                loadingDialog = new LoadingDialog
                        .Builder(activity)
                        .setTheme(ResourceUtils.getResourceId(activity.getApplicationContext(), "JoyGame_Dialog_theme", "style"))
                        .create();

                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(true);

                loadingDialog.show();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Nulls the dialog only when it was showing, so a hidden dialog is kept and reused by
     * showLoadingDialog. The play paths reach this from the timer callback, whether the timer ran
     * out or notifyAdLoadResult ended it early.
     */
    private void dismissLoadingDialog()
    {
        if ((loadingDialog != null) && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * A null argument is ignored, so this can replace the listener but never clear it. Ads that
     * are already loading also report to the new listener, since their callbacks read the field at
     * event time.
     */
    public void setAdListener(IOnAdListener onAdListener)
    {
        if (onAdListener != null)
        {
            listener = onAdListener;
        }
    }

    /**
     * 请求广告参数
     */
    private void fetchAdParameters(final Activity activity)
    {
        try
        {

            // The signing secret is signKey and signSecret joined into one string. The signed
            // query goes to queryType42, and the reply arrives in the ResultCallback below.
            String params = HttpUtils.buildSignedQuery(RequestParams.bareParams(), SdkConfig.signKey + SdkConfig
                    .signSecret);
            Subscription subscription = RemoteApiClient
                    .getInstance()
                    .queryType42(params, new ProgressSubscriber(false, activity.getApplicationContext(), new ResultCallback<String>()
                    {
                        @Override
                        public void onFailure(String message)
                        {
                            Log.e(TAG, "onError: fetchAdParametersFailed,message is[ " + message + " ]");
                            adInitialized = false;
                        }

                        @Override
                        public void onSuccess(String adParameters)
                        {
                            try
                            {
                                Log.e(TAG, "onNext: ad parameters received");
                                Gson                   gson          = new Gson();
                                // The reply body is JSON mapped onto SdkConfigDao with Gson. A
                                // body that parses to null makes getInfo throw; the catch below
                                // only logs it and leaves adInitialized unchanged.
                                SdkConfigDao sdkConfig     = gson.fromJson(adParameters, SdkConfigDao.class);
                                SdkConfigDao.SdkInfo info          = sdkConfig.getInfo();
                                // Initialisation needs info type 1 and both appId and app key
                                // non-empty. For example, a reply of type 2, or one with an empty
                                // key, skips initialisation, so every later play call toasts the
                                // initialisation-failure text.
                                if ((info != null) && (info.getType() == 1))
                                {
                                    String appId  = info.getAppId();
                                    String apiKey = info.getAppKey();
                                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apiKey))
                                    {
                                        // The SDK is initialised before its log flag is set and
                                        // before adInitialized becomes true, so play calls cannot
                                        // reach an uninitialised SDK through this path.
                                        ATSDK.init(activity.getApplicationContext(), appId, apiKey);
                                        ATSDK.setNetworkLogDebug(SdkConfig.adNetworkLogDebug);
                                        adInitialized = true;

                                        // adPlacements is replaced only when the response carries
                                        // a list; otherwise it stays empty and play calls use the
                                        // caller's code as is. Preloading starts right after
                                        // initialisation.
                                        if (info.getList() != null)
                                        {
                                            adPlacements = info.getList();
                                            preloadAdPlacements();
                                        }
                                    }
                                }
                            } catch (Exception e)
                            {
                                Log.e(TAG, "Exception: [ " + e.getMessage() + " ]");
                            }
                        }
                    }));

            subscriptions.add(subscription);
        } catch (Exception e)
        {
            Log.e(TAG, "fetchAdParameters: Exception = " + e.getMessage());
        }
    }

    /**
     * 预加载广告位
     */
    private void preloadAdPlacements()
    {
        // Preloading runs only with a non-empty list on Wi-Fi, which is checked twice. The network
        // type name must equal "WIFI" in any case, and isWifiConnected must also return true. On
        // other networks nothing is preloaded, and the play methods load on demand.
        if ((adPlacements != null) && (adPlacements.size() > 0))
        {
            String networkTypeName = CommonUtils.getNetworkTypeName(activity.getApplicationContext());
            if ((!TextUtils.isEmpty(networkTypeName)) && networkTypeName.equalsIgnoreCase("WIFI"))
            {
                try
                {
                    boolean wifiConnected = CommonUtils.isWifiConnected(activity.getApplicationContext());
                    if (wifiConnected)
                    {
                        for (ConfigDao adPlacement : adPlacements)
                        {
                            // Entries with an empty config are skipped. Part 1 preloads a rewarded
                            // video, part 2 an interstitial, and other parts are ignored. Each
                            // kind keeps a single field, so the last entry of a part wins: with
                            // two part-1 entries, the first ad is destroyed when the second
                            // preload starts.
                            String adPlacementCode = adPlacement.getConfig();
                            if (!TextUtils.isEmpty(adPlacementCode))
                            {
                                switch (adPlacement.getPart())
                                {
                                    case 1:
                                        preLoadRewardAd(adPlacementCode);
                                        break;
                                    case 2:
                                        preLoadInsertAd(adPlacementCode);
                                        break;


                                }
                            }
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The one rewarded-video ad shared by preLoadRewardAd and playInspireAd. The method that
     * created it also set its listener, so a preloaded ad that playInspireAd shows reports through
     * the preload listener, with no timer or dialog.
     */
    ATRewardVideoAd rewardVideoAd;


    /**
     * Loads a rewarded video for placementId without showing it, destroying any earlier one first.
     * Load success and load failure are only logged here. Play start, play failure, close, click
     * and reward are passed to the listener as Ad_Type_Inspire events.
     */
    private void preLoadRewardAd(String placementId)
    {
        try
        {
            if (activity == null)
                return;
            if (rewardVideoAd != null)
            {
                rewardVideoAd.onDestory();
                rewardVideoAd = null;
            }
            rewardVideoAd = new ATRewardVideoAd(activity, placementId);
            String uid = UserManager.getInstance().getUser().getUid();
            rewardVideoAd.setUserData(uid, "");//服务器回调使用的uid
            // configRewardVideoSettings reads the rewardVideoAd field, so it must run after the
            // assignment above.
            configRewardVideoSettings();//配置rewardVideoAd的settings
            rewardVideoAd.setAdListener(new ATRewardVideoListener()
            {
                @Override
                public void onRewardedVideoAdLoaded()
                {
                    Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdLoaded");
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError)
                {
                    Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdFailed error:" + adError.printStackTrace());
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity)
                {
                    try
                    {
                        Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayStart");
                        if (listener != null)
                        {
                            listener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Inspire);
                        } else
                        {
                            Log.i(TAG, "preLoadRewardAd-onRewardedVideoAdPlayStart: mOnAdListener == null");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity)
                {
                    Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayEnd");
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity)
                {
                    try
                    {
                        // A null adError still produces an onAdError call, with a fixed
                        // play-failure text in place of the SDK's description.
                        if (adError != null)
                        {
                            Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                        }

                        if (listener != null)
                        {
                            if (adError != null)
                            {
                                listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, adError.printStackTrace());
                            } else
                            {
                                listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, "播放失败！");
                            }
                        } else
                        {
                            Log.i(TAG, "preLoadRewardAd-onRewardedVideoAdPlayFailed: mOnAdListener == null");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity)
                {
                    try
                    {
                        Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdClosed ");
                        if (listener != null)
                        {
                            listener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Inspire);
                        } else
                        {
                            Log.i(TAG, "preLoadRewardAd-onRewardedVideoAdClosed: mOnAdListener == null");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity)
                {
                    try
                    {
                        Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayClicked");
                        if (listener != null)
                        {
                            listener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Inspire);
                        } else
                        {
                            Log.i(TAG, "preLoadRewardAd-onRewardedVideoAdPlayClicked: mOnAdListener == null");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReward(ATAdInfo entity)
                {
                    try
                    {
                        Log.i(TAG + "-inspire", "preLoadRewardAd-onReward");
                        if (listener != null)
                        {
                            listener.onStimulateSuccess(IOnAdListener.Ad_Type.Ad_Type_Inspire);
                        } else
                        {
                            Log.i(TAG, "preLoadRewardAd-onReward: mOnAdListener == null");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            });
            rewardVideoAd.load();
        } catch (Exception e)
        {
            Log.e(TAG, "preLoadRewardAd: Exception = " + e.getMessage());
        }
    }

    /**
     * Loads an interstitial for placementId without showing it. Unlike the reward preload, a load
     * failure or video error here is passed to the listener through onAdError with Ad_Type_Insert,
     * even though the caller has not asked for an ad yet.
     */
    private void preLoadInsertAd(String placementId)
    {
        try
        {
            if (activity == null)
                return;

            // Any earlier interstitial is only dereferenced before the new one is created.
            if (interstitialAd != null)
            {
                interstitialAd = null;
            }
            interstitialAd = new ATInterstitial(activity, placementId);

            interstitialAd.setAdListener(new ATInterstitialListener()
            {
                @Override
                public void onInterstitialAdLoaded()
                {
                    Log.i(TAG + "-insert", "preLoad-onInterstitialAdLoaded");
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError)
                {
                    try
                    {
                        Log.i(TAG + "-insert", "preLoad-onInterstitialAdLoadFail");
                        if (listener != null)
                        {
                            listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo)
                {
                    Log.i(TAG + "-insert", "preLoad-onInterstitialAdClicked");
                    if (listener != null)
                    {
                        listener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Insert);
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo)
                {
                    Log.i(TAG + "-insert", "preLoad-onInterstitialAdShow");
                    if (listener != null)
                    {
                        listener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Insert);
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo)
                {
                    Log.i(TAG + "-insert", "preLoad-onInterstitialAdClose");
                    if (listener != null)
                    {
                        listener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Insert);
                    }

                }

                @Override
                public void onInterstitialAdVideoStart()
                {
                    Log.i(TAG + "-insert", "preLoad-onInterstitialAdVideoStart");
                }

                @Override
                public void onInterstitialAdVideoEnd()
                {
                    Log.i(TAG + "-insert", "preLoad-onInterstitialAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError)
                {
                    try
                    {
                        Log.i(TAG + "-insert", "preLoad-onInterstitialAdVideoError");
                        if (listener != null)
                        {
                            listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

            interstitialAd.load();
        } catch (Exception e)
        {
            Log.e(TAG, "preLoadInsertAd: Exception = " + e.getMessage());
        }
    }

    private void preLoadBannerAd(String placementId)
    {
        if (activity == null)
        {
            return;
        }
    }


    /**
     * 播放业务代码
     */
    private boolean bannerShowing = false;

    /**
     * Places a banner in a new full-width container pinned to the top of the activity's decor
     * view. The container is attached before loading, the banner view joins it in onBannerLoaded,
     * and onBannerClose removes it. A loading dialog and a 16-second timer run meanwhile, and
     * bannerShowing tells the timer callback whether the banner loaded.
     */
    public void playBannerAd(final Activity activity, String placementId)
    {
        try
        {
            if (!adInitialized)
            {
                ToastUtil.show(activity,"广告初始化未成功，请重启游戏后再试");
                return;
            }
            // Resolves the caller's code against adPlacements. For example, with one entry of code
            // "A" and config "B", passing "A" loads "B", while passing "C" loads "C" as given. An
            // entry with a null code throws here, and the outer catch only logs it.
            for (ConfigDao adPlacement : adPlacements)
            {
                if (adPlacement.getCode().equals(placementId))
                {
                    placementId = adPlacement.getConfig();
                    break;
                }
            }

            final ViewGroup       decorView = (ViewGroup) activity.getWindow().getDecorView();
            final ViewGroup group     = new FrameLayout(activity.getApplicationContext());
            // The height is 120 dp converted to pixels, and the width fills the parent. The same
            // params object is used again when the banner view is added on load.
            final FrameLayout.LayoutParams params    = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity.getApplicationContext(), 120.0F));
            params.gravity = Gravity.TOP;
            group.setLayoutParams(params);
            decorView.addView(group);

            final ATBannerView bannerView = new ATBannerView(activity);
            bannerView.setUnitId(placementId);
            bannerView.loadAd();

            // Shown after loadAd starts. It is dismissed only through the timer callback below,
            // either at the 16 s mark or when notifyAdLoadResult ends the timer early.
            showLoadingDialog();

            // The timer allows 16 s for a load result. At the end it dismisses the loading dialog
            // shown above and toasts the stored message unless the banner loaded.
            final    AdCountDownTimer timer = new AdCountDownTimer(16000, 1000, new AdTimerCallback()
            {
                @Override
                public void onTimerFinished(AdCountDownTimer timer)
                {
                    dismissLoadingDialog();
                    if (!bannerShowing)
                    {
                        ToastUtil.show(activity,timer.getMessage());
                    }
                    // Reset after each finish, so the next banner call starts from false.
                    bannerShowing = false;
                }
            });
            timer.start();


            bannerView.setBannerAdListener(new ATBannerListener()
            {

                public void onBannerLoaded()
                {
                    try
                    {
                        Log.i(TAG + "-banner", "onBannerLoaded");
                        if ((group != null) && (bannerView != null))
                        {
                            group.addView(bannerView, params);
                            bannerShowing = true;
                        }
                        // With a null error, notifyAdLoadResult runs the timer callback at once.
                        // The dialog closes, and because bannerShowing was just set true, no toast
                        // follows.
                        notifyAdLoadResult(timer, null);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBannerFailed(AdError adError)
                {
                    try
                    {
                        Log.i(TAG + "-banner", "onBannerFailed：" + adError.printStackTrace());
                        if (listener != null)
                        {
                            listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Banner, adError.printStackTrace());
                        }
                        // Cleared before notifyAdLoadResult, so the callback toasts the failure
                        // text that notifyAdLoadResult derives from adError. The listener has
                        // already received the raw error just above.
                        bannerShowing = false;
                        notifyAdLoadResult(timer, adError);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo)
                {

                    try
                    {
                        Log.i(TAG + "-banner", "onBannerClicked");
                        if (listener != null)
                        {
                            listener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Banner);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo)
                {

                    try
                    {
                        Log.i(TAG + "-banner", "onBannerShow");

                        if (listener != null)
                        {
                            listener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Banner);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onBannerClose()
                {
                    try
                    {
                        Log.i(TAG + "-banner", "onBannerClose");
                        // Removing the container also removes the banner view, which is its child.
                        if ((decorView != null) && (group != null))
                        {
                            decorView.removeView(group);
                        }

                        if (listener != null)
                        {
                            listener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Banner);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // Auto-refresh results are ignored: no log and no listener call.
                public void onBannerAutoRefreshFail(final AdError adError)
                {
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo)
                {
                }
            });


        } catch (Exception e)
        {
            Log.e(TAG, "playBannerAd: Exception = " + e.getMessage());
        }
    }


    /**
     * Becomes true once the on-demand reward video is shown or plays to its end. The timer
     * callback reads it to decide whether to toast, then resets it.
     */
    private boolean inspireAdSucceeded;

    /**
     * Shows a ready rewarded video at once. Otherwise it loads one on demand and shows it from
     * onRewardedVideoAdLoaded. The on-demand path runs a loading dialog and a 16-second timer, and
     * each load or play outcome ends the timer through notifyAdLoadResult.
     */
    public void playInspireAd(final Activity activity, String placementId)
    {

        try
        {
            if (!adInitialized)
            {
                ToastUtil.show(activity,"广告初始化未成功，请重启游戏后再试");
                return;
            }

            // A preloaded ad that is ready is shown with no dialog or timer, and it reports
            // through its preload listener. One that is not ready is destroyed and replaced by an
            // on-demand load.
            if (rewardVideoAd != null)
            {
                if (rewardVideoAd.isAdReady())
                {
                    rewardVideoAd.show();
                    return;
                } else
                {
                    rewardVideoAd.onDestory();
                    rewardVideoAd = null;
                }
            }

            for (ConfigDao adPlacement : adPlacements)
            {
                if (adPlacement.getCode().equals(placementId))
                {
                    placementId = adPlacement.getConfig();
                    break;
                }
            }

            // Reset before the new ad is created, so a true value left from an earlier call cannot
            // suppress this call's failure toast.
            inspireAdSucceeded = false;
            rewardVideoAd = new ATRewardVideoAd(activity, placementId);

            String uid = UserManager.getInstance().getUser().getUid();
            rewardVideoAd.setUserData(uid, "");//服务器回调使用的uid
            configRewardVideoSettings();//配置rewardVideoAd的settings

            final AdCountDownTimer timer = new AdCountDownTimer(16000, 1000, new AdTimerCallback()
            {
                @Override
                public void onTimerFinished(AdCountDownTimer timer)
                {
                    Log.i(TAG, "onFinish: isInspireAdLoadSuccessAndPlay = " + inspireAdSucceeded);
                    dismissLoadingDialog();

                    if (!inspireAdSucceeded)
                    {
                        // 提示广告加载失败原因
                        ToastUtil.show(activity,timer.getMessage());
                    }

                    inspireAdSucceeded = false;
                }
            });

            timer.start();

            rewardVideoAd.setAdListener(new ATRewardVideoListener()
            {
                @Override
                public void onRewardedVideoAdLoaded()
                {
                    try
                    {
                        Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdLoaded");

                        // When the ad is ready, it is shown and the flag set before
                        // notifyAdLoadResult, so the callback dismisses the dialog without a
                        // toast. When it is not ready, the flag stays false and the callback
                        // toasts the timer's current message.
                        if (rewardVideoAd.isAdReady())
                        {
                            rewardVideoAd.show();
                            inspireAdSucceeded = true;
                        }
                        notifyAdLoadResult(timer, null);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError)
                {
                    try
                    {
                        if (adError != null)
                        {
                            Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdFailed error:" + adError.printStackTrace());
                        }
                        inspireAdSucceeded = false;
                        notifyAdLoadResult(timer, adError);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity)
                {
                    try
                    {
                        Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdPlayStart");

                        if (listener != null)
                        {
                            listener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Inspire);
                        } else
                        {
                            Log.i(TAG, "playInspireAd-onRewardedVideoAdPlayStart: mOnAdListener == null");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity)
                {
                    // Set on play end as well. By this point the load has already ended the timer,
                    // so the value stays true until the next playInspireAd call resets it.
                    inspireAdSucceeded = true;
                    Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdPlayEnd");
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity)
                {
                    try
                    {
                        if (adError != null)
                        {
                            Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                        }
                        if (listener != null)
                        {
                            if (adError != null)
                            {
                                listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, adError.printStackTrace());
                            } else
                            {
                                listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, "播放失败");
                            }

                        } else
                        {
                            Log.i(TAG, "playInspireAd-onRewardedVideoAdPlayFailed: mOnAdListener == null");
                        }
                        // A play failure can come after the load has ended the timer.
                        // notifyAdLoadResult calls onFinish again regardless, so the callback runs
                        // a second time and, with the flag false, toasts the derived error text.
                        inspireAdSucceeded = false;
                        notifyAdLoadResult(timer, adError);

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity)
                {
                    try
                    {
                        Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdClosed ");
                        if (listener != null)
                        {
                            listener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Inspire);
                        } else
                        {
                            Log.i(TAG, "playInspireAd-onRewardedVideoAdClosed: mOnAdListener == null");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity)
                {
                    try
                    {
                        Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdPlayClicked");
                        if (listener != null)
                        {
                            listener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Inspire);
                        } else
                        {
                            Log.i(TAG, "playInspireAd-onRewardedVideoAdPlayClicked: mOnAdListener == null");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReward(ATAdInfo entity)
                {
                    try
                    {
                        Log.i(TAG + "-inspire", "playInspireAd-onReward");
                        if (listener != null)
                        {
                            listener.onStimulateSuccess(IOnAdListener.Ad_Type.Ad_Type_Inspire);
                        } else
                        {
                            Log.i(TAG, "playInspireAd-onReward: mOnAdListener == null");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            });

            rewardVideoAd.load();
            // The dialog appears after the load starts and is closed only by the timer callback.
            showLoadingDialog();

        } catch (Exception e)
        {
            e.printStackTrace();
            Log.e(TAG, "playInspireAd: Exception = " + e.getMessage());
        }
    }


    /**
     * Attaches settings objects for two network adapters to rewardVideoAd under fixed numeric
     * keys. It needs rewardVideoAd to be non-null, and both callers assign it first.
     */
    private void configRewardVideoSettings()
    {
        VungleRewardedVideoSetting vungleRewardedVideoSetting = new VungleRewardedVideoSetting();
        vungleRewardedVideoSetting.setOrientation(2);
        vungleRewardedVideoSetting.setSoundEnable(true); //Sound on
        rewardVideoAd.addSetting(13, vungleRewardedVideoSetting);

        TTRewardedVideoSetting ttRewardedVideoSetting = new TTRewardedVideoSetting();
        ttRewardedVideoSetting.setRequirePermission(true);
        rewardVideoAd.addSetting(15, ttRewardedVideoSetting);

    }

    /**
     * Becomes true once a loaded interstitial is shown by playInsertAd. The timer callback reads
     * it and resets it.
     */
    private boolean insertAdSucceeded = false;
    /**
     * Follows the playInspireAd flow for interstitials. A ready interstitial is shown at once, and
     * an unready one is dropped. Otherwise a new one is loaded and shown from
     * onInterstitialAdLoaded. A load failure or video error goes to the listener and also ends the
     * timer with a toast of the derived text.
     */
    public void playInsertAd(final Activity activity, String placementId)
    {
        try
        {
            if (!adInitialized)
            {
                ToastUtil.show(activity,"广告初始化未成功，请重启游戏后再试");

                return;
            }

            if (interstitialAd != null)
            {
                if (interstitialAd.isAdReady())
                {
                    interstitialAd.show();
                    return;
                } else
                {
                    interstitialAd = null;
                }
            }

            for (ConfigDao adPlacement : adPlacements)
            {
                if (adPlacement.getCode().equals(placementId))
                {
                    placementId = adPlacement.getConfig();
                    break;
                }
            }

            insertAdSucceeded = false;

            interstitialAd = new ATInterstitial(activity, placementId);

            final AdCountDownTimer timer = new AdCountDownTimer(16000, 1000, new AdTimerCallback()
            {
                @Override
                public void onTimerFinished(AdCountDownTimer timer)
                {
                    dismissLoadingDialog();
                    if (!insertAdSucceeded)
                    {
                        // 提示广告加载失败原因
                        ToastUtil.show(activity,timer.getMessage());
                    }
                    insertAdSucceeded = false;
                }
            });
            timer.start();

            interstitialAd.setAdListener(new ATInterstitialListener()
            {
                @Override
                public void onInterstitialAdLoaded()
                {
                    try
                    {
                        Log.i(TAG + "-insert", "onInterstitialAdLoaded");

                        if (interstitialAd.isAdReady())
                        {
                            interstitialAd.show();
                            insertAdSucceeded = true;
                        }
                        notifyAdLoadResult(timer, null);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError)
                {
                    try
                    {
                        Log.i(TAG + "-insert", "onInterstitialAdLoadFail");
                        if (listener != null)
                        {
                            listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
                        }
                        insertAdSucceeded = false;

                        notifyAdLoadResult(timer, adError);

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo)
                {
                    try
                    {
                        Log.i(TAG + "-insert", "onInterstitialAdClicked");
                        if (listener != null)
                        {
                            listener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Insert);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo)
                {
                    try
                    {
                        Log.i(TAG + "-insert", "onInterstitialAdShow");
                        if (listener != null)
                        {
                            listener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Insert);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo)
                {
                    try
                    {
                        Log.i(TAG + "-insert", "onInterstitialAdClose");
                        if (listener != null)
                        {
                            listener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Insert);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialAdVideoStart()
                {
                    Log.i(TAG + "-insert", "onInterstitialAdVideoStart");
                }

                @Override
                public void onInterstitialAdVideoEnd()
                {
                    Log.i(TAG + "-insert", "onInterstitialAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError)
                {
                    try
                    {
                        Log.i(TAG + "-insert", "onInterstitialAdVideoError");
                        if (listener != null)
                        {
                            listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
                        }

                        // A video error after the ad was shown clears the flag. The second
                        // notifyAdLoadResult then reruns the callback, which toasts the error; the
                        // dialog is already gone by then.
                        insertAdSucceeded = false;

                        notifyAdLoadResult(timer,adError);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            interstitialAd.load();
            showLoadingDialog();  //提示正在加载广告中

        } catch (Exception e)
        {
            Log.e(TAG, "playInsertAd: Exception = " + e.getMessage());
        }
    }

    /**
     * 确定是否提示广告加载失败
     */
    private void notifyAdLoadResult(AdCountDownTimer timer, AdError adError)
    {
        try
        {
            if (timer != null)
            {
                // Picks the toast text from the SDK description. An empty description gives the
                // generic retry text. One containing "is loading" gives a please-wait text, and
                // one containing "Return Ad is empty" gives an ad-missing text. Any other
                // description, for example "network timeout", is shown as is. With a null error,
                // the message is left as onTick set it.
                if (adError != null)
                {
                    String message = "广告加载失败了，请稍后重试...";
                    // 广告加载失败
                    String desc = adError.getDesc();
                    if (TextUtils.isEmpty(desc))
                    {
                        desc = "广告加载失败了，请稍后重试...";
                    } else
                    {
                        if (desc.contains("is loading"))
                        {
                            desc = "广告正在加载中，请稍等...";
                        } else if (desc.contains("Return Ad is empty"))
                        {
                            desc = "广告不见了，请重试...";
                        }
                    }
                    message = desc;
                    timer.setMessage(message);
                }
                // Calling onFinish directly runs the callback now instead of at 16 s; onFinish
                // cancels the countdown itself. Assigning null here changes only the local
                // parameter, not any caller's reference.
                timer.onFinish();
                timer.cancel();
                timer = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called when an AdCountDownTimer finishes, whether naturally or through notifyAdLoadResult.
     * It receives the timer so the play method can read the message to toast.
     */
    interface AdTimerCallback
    {
        void onTimerFinished(AdCountDownTimer timer);

    }

    /**
     * A CountDownTimer that also carries the text to toast. It ends either after millisInFuture or
     * early through notifyAdLoadResult, and both routes pass through onFinish and so reach the
     * callback.
     */
    class AdCountDownTimer extends CountDownTimer
    {

        private AdTimerCallback finishCallback;

        /**
         * Kept so that onTick can compute the elapsed time from the time remaining.
         */
        private long totalMillis;
        private String message;

        public AdCountDownTimer(long millisInFuture, long countDownInterval,AdTimerCallback callback)
        {
            super(millisInFuture, countDownInterval);
            this.finishCallback = callback;
            this.totalMillis = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            Log.i(TAG, "onTick: millisUntilFinished = " + millisUntilFinished);
            // The elapsed time is totalMillis minus the time left. With 16000 ms, a tick with
            // 15000 left gives 1000 elapsed and writes the timeout text, while one with 5000 left
            // gives 11000 and keeps the current message. Because setMessage is always followed at
            // once by onFinish, no later tick can overwrite an error text.
            if ((totalMillis - millisUntilFinished) <= 10000)
            {
                this.message = "广告加载超时，请确保网络顺畅并重试...";
            }
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public String getMessage()
        {
            return message;
        }

        @Override
        public void onFinish()
        {
            // Cancelling first stops further ticks, and, when notifyAdLoadResult calls this early,
            // also stops the natural finish, so the countdown itself fires no second callback.
            super.cancel();
            if (finishCallback != null)
            {
                finishCallback.onTimerFinished(this);
            }
        }
    }
}
