/*
 * Shows the service agreement or the privacy statement in a WebView with a matching title, chosen
 * by the protocol_Type argument that the phone login screens pass. onCreateView sets up the
 * WebView with JavaScript on and a transparent background. onStart loads the SdkConfig URL, so the
 * page reloads each time the fragment starts. Both back controls call navigateBack.
 */
package com.DraleVik.module.login.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.util2.ResourceUtils;

public class ProtocolFragment extends BaseAccountFragment implements View.OnClickListener {

    private View rootView;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "joy_frg_protocol_k", "layout"), container, false);
        onViewReady(rootView);
        webView = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_protocol_web_view"));
        titleText = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_protocol_title"));
            /*设置支持javascript脚本*/
        webView.getSettings().setJavaScriptEnabled(true);
        //背景色设为透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Ids are resolved by name through the application context, both here for wiring and in
        // onClick for matching.
        rootView.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(),"l_protocol_back")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(),"l_protocol_back2")).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        // Without arguments, no page loads and the title is not set here.
        if (bundle != null) {
            // 1 loads SdkConfig.privacyUrl under the privacy title. Any other value loads
            // SdkConfig.agreementUrl under the service title, including a missing key, which reads as
            // 0.
            int type = bundle.getInt("protocol_Type");
            if (type == 1) {
                titleText.setText("隐私声明");
                webView.loadUrl(SdkConfig.privacyUrl);
            } else {
                titleText.setText("服务协议");
                webView.loadUrl(SdkConfig.agreementUrl);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Resource ids are looked up by name at run time, so they are compared in plain ifs rather
        // than switch cases.
        if(id == ResourceUtils.getIdResId(getActivity().getApplicationContext(),"l_protocol_back")) {
            navigateBack();
        }
        if(id == ResourceUtils.getIdResId(getActivity().getApplicationContext(),"l_protocol_back2")) {
            navigateBack();
        }

    }
}
