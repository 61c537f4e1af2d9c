/*
 * Loads a payment page in a WebView from the url and orderId arguments and hands app-scheme links
 * (weixin, alipays, mailto, tel) to other apps with ACTION_VIEW. After such a handoff starts, a
 * runnable posted two seconds later stores an OrderInfo row for the current user and order, sets
 * the static SdkConfig.bannerEnabled flag and channelName, and hides the loading dialog. onStop
 * and onResume watch that flag: whichever runs first with it set clears it, tells SdkManager2 the
 * payment finished and closes the host activity. A loading dialog covers each page load, and back
 * or close show the cancel-pay dialog.
 */
package com.DraleVik.module.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.d.database.OrderDbManager;
import com.DraleVik.d.database.OrderInfo;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.user.UserManager;
import com.DraleVik.wight.Loading.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WebPayFragment extends BaseAccountFragment {
    private LoadingDialog loadingDialog = null;
    /**
     * Set in onCreateView and cleared in onDestroy; WebView callbacks test it to skip toasts and
     * the loading dialog once the fragment is gone.
     */
    Context hostActivity;
    private WebView webView;
    /**
     * Read from the arguments in initWebView and written into each stored OrderInfo and into
     * SdkConfig.channelName.
     */
    String orderId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(ResourceUtils.getResourceId(getActivity(),"joy_activity_web","layout"),container,false);
        hostActivity = getActivity();
       webView =  view.findViewById(ResourceUtils.getIdResId(getActivity(),"webview"));
        loadingDialog = new LoadingDialog.Builder(getActivity())
                .setTheme(ResourceUtils.getResourceId(getActivity(),"JoyGame_Dialog_theme","style")).create();
        // Touches outside the dialog leave it open; code dismisses it in hideLoading and onStop.
        loadingDialog.setCanceledOnTouchOutside(false);
        view.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPayDialog(getActivity());
            }
        });
        // Runs after webView is bound and the dialog exists, because the page load it starts
        // triggers onPageStarted, which shows the dialog.
        initWebView();

        return view;
    }
    @Override
    public boolean isBackHandled() {
        showCancelPayDialog(getActivity());
        return true;
    }
    public void initWebView(){
        Bundle bundle = getArguments();
        // Both keys must be present; PayFragment and UnionInfoFragment set them before pushing
        // this fragment, and null arguments would throw here.
        String url = bundle.getString("url");
        orderId = bundle.getString("orderId");

        WebSettings webSettings = webView.getSettings();
        // JavaScript is on so the pay page's scripts can run; the following settings fit the page
        // to the screen at 100% initial scale with zoom allowed.
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setSupportZoom(true);//设置可以支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);//设置webView推荐使用的窗口。setLoadWithOverviewMode（true）
        webView.setInitialScale(100);
        // Color 0 is fully transparent, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0);
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                // Web links stay in the WebView by returning false; a link ending in .apk is also
                // passed to ACTION_VIEW, but the WebView still loads it.
                if (webUrl.startsWith("http:") || webUrl.startsWith("https:")) {
                    if (webUrl.endsWith(".apk")) {
                        Uri uri = Uri.parse(webUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                    return false;
                } else if (webUrl.startsWith("weixin://")
                        || webUrl.startsWith("alipays://")
                        || webUrl.startsWith("mailto://")
                        || webUrl.startsWith("tel://")){
                    //其他自定义的scheme
                    try {
                        // startActivity throws when no installed app handles the scheme, which
                        // lands in the catch and shows an install hint for WeChat or Alipay links;
                        // mailto and tel get no message, and the method then returns false.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                        startActivity(intent);
                        // The two-second delay means bannerEnabled is still false if the user
                        // comes back sooner, so onResume and onStop leave the activity open then.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OrderInfo orderInfo = new OrderInfo();
                                orderInfo.setUserCode(UserManager.getInstance().getUser().getUid());
                                orderInfo.setOrderId(orderId);
                                orderInfo.setEncryptToken(SdkConfig.userToken);
                                // Stores the day only, as a four-digit year, two-digit month and
                                // two-digit day joined by hyphens.
                                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                                orderInfo.setDateStr(sf.format(new Date()));

                                // getActivity() is evaluated when the runnable fires, after the
                                // delay, not when it was posted.
                                OrderDbManager.getInstance(getActivity()).insertOrderInfo(orderInfo);
                                SdkConfig.bannerEnabled = true;
                                SdkConfig.channelName = orderId;
                                hideLoading();
                            }
                        },2000);
                        // True stops the WebView from trying to load the app scheme itself.
                        return true;
                    } catch (Exception error) {
                        if(webUrl.startsWith("weixin://")){
                            if(hostActivity!=null){
                                ToastUtil.showToast(getActivity(),"请下载微信");
                            }
                        }else if(webUrl.startsWith("alipays://")){
                            if(hostActivity!=null){
                                ToastUtil.showToast(getActivity(),"请下载支付宝");
                            }
                        }
                    }
                }else{
                    return false;
                }
                // Reached only after a failed handoff, so the WebView is left to handle the link.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(hostActivity !=null){
                    // Shown for every page start, including redirects; showLoading itself avoids a
                    // second show.
                    showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(hostActivity!=null){
                    hideLoading();
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                try {
                String url;
                // From Lollipop on the failed URL comes from the request; older releases fall back
                // to the WebView's current URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = view.getUrl();
                }
                // Repeats the scheme handoff for loads that failed on an app-scheme link; other
                // load failures are not handled here.
                if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This copy of the record step catches and prints its own
                                // exceptions.
                                try {
                                    OrderInfo orderInfo = new OrderInfo();
                                    orderInfo.setUserCode(UserManager.getInstance().getUser().getUid());
                                    orderInfo.setOrderId(orderId);
                                    orderInfo.setEncryptToken( SdkConfig.userToken);
                                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                                    orderInfo.setDateStr(sf.format(new Date()));

                                    OrderDbManager.getInstance(getActivity()).insertOrderInfo(orderInfo);
                                    SdkConfig.bannerEnabled = true;
                                    SdkConfig.channelName = orderId;
                                    hideLoading();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },2000);

                    } catch (Exception e) {
                        if(url.startsWith("weixin://")){
                            if(hostActivity!=null){
                                ToastUtil.showToast(getActivity(),"请下载微信");
                            }
                        }else if(url.startsWith("alipays://")){
                            if(hostActivity!=null){
                                ToastUtil.showToast(getActivity(),"请下载支付宝");
                            }
                        }
                            }
                        }
                    } catch (Exception e) {
                        // The outer catch prints any failure from reading or handling the URL,
                        // such as a null URL.
                        e.printStackTrace();
                    }
            }
        });
        webView.loadUrl(url);
    }
    final void showLoading() {
        try {
            // Skips showing when the host activity is gone or finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    final void hideLoading() {
        // The null check matters because onDestroy drops the dialog while a delayed runnable may
        // still call this.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        try {
            // The dialog is dismissed on every stop so it does not outlive the visible screen.
            if( loadingDialog != null){
                loadingDialog.dismiss();
            }
            // A payment was handed to an external app: close the pay screen
            if (SdkConfig.bannerEnabled) {
                // Clearing the flag before notifying keeps onResume from reporting the same
                // payment a second time.
                SdkConfig.bannerEnabled = false;
                SdkManager2.getInstance().notifyPayFinished();
                getActivity().finish();
            }
        }catch (Exception error){
        error.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (SdkConfig.bannerEnabled) {
                // Here finishActivity runs too, before the same notify-and-finish steps as onStop.
                finishActivity(getActivity());
                SdkConfig.bannerEnabled = false;
                SdkManager2.getInstance().notifyPayFinished();
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(loadingDialog!=null){
                // Dropping both references lets hideLoading's null check and the hostActivity
                // checks skip work in runnables and WebView callbacks that fire after destroy.
                loadingDialog = null;
            }
            hostActivity =null;
        }catch (Exception error){
            error.printStackTrace();
        }

    }
}
