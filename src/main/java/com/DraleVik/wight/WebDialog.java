/*
 * Shows a dialog with a title and a WebView that loads the given string as a URL or, when
 * CommonUtils.isValidUrl rejects it, as an HTML page. The content view is inflated in the
 * constructor and attached in onCreate. There the close view is wired to hand its clicks to the
 * WebDialogListener, which also receives the dialog so it can close it.
 */
package com.DraleVik.wight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.ResourceUtils;

public class WebDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public View contentView;
    public String url;
    private FrameLayout closeButton;

    private TextView titleView;
    private String title;

    public WebDialog(Context context, String title, String url, WebDialogListener listener) {
        this(context, ResourceUtils.getResourceId(context, "JoyGame_Dialog_theme", "style"), title, url, listener);
    }

    public WebDialog(Context context, int themeResId, String title, String url, WebDialogListener listener) {
        super(context, themeResId);

        this.context = context;
        this.url = url;
        this.title = title;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "joy_dialog_web", "layout"), null);

        // Neither outside touches nor back close the dialog, so closing relies on the close view's
        // listener or a direct dismiss call.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }


    // 点击事件监听器接口
    public interface WebDialogListener {
        /**
         * Called with the dialog and the clicked view; the dialog itself takes no action on the
         * click.
         */
        void onWebDialogClick(WebDialog dialog, View clickedView);
    }

    // 保存点击事件监听器
    public WebDialogListener listener;

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onWebDialogClick(this, v);
        }

    }

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        //初始化View
        webView = findViewById(ResourceUtils.getResourceId(context, "webview", "id"));
        closeButton = findViewById(ResourceUtils.getResourceId(context, "l_dialog_web_close", "id"));
        titleView = findViewById(ResourceUtils.getResourceId(context, "l_dialog_web_title", "id"));
        closeButton.setOnClickListener(this);
        titleView.setText(title);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself; any other
                // scheme returns true and is dropped without loading.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                return true;
            }
        });
        if (CommonUtils.isValidUrl(url)) {
            //loadUrl
            webView.loadUrl(url);
        } else {
            // loadDataWithBaseURL
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }

    }

}
