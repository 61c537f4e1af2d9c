/*
 * Shows customer-service contacts from SdkConfig (phone, QQ, QQ group and website) and opens each
 * one through an intent after the user confirms a dialog. onCreateView inflates the layout, wires
 * the click handlers and reads the arguments. onStart then shows only the rows whose config value
 * is non-empty. onClick matches the clicked view's id against ids looked up by name. The phone
 * branch may request CALL_PHONE, retrying once with a rationale, before callPhone dials. Back
 * finishes the host activity when the page was opened from outside and otherwise navigates back.
 */
package com.DraleVik.module.user.fragment.customerservice;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.BaseActivity;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.LLog;
import com.DraleVik.util2.PermissionUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.ToastUtil;

//客服界面
public class CustomerServiceFragment extends BaseAccountFragment implements View.OnClickListener {
    // 0: show the close button; any other value hides it
    private int canClose = 0;
    //是否从外部弹出该界面
    private boolean isOutsideCall = false;

    private TextView phoneText;
    private TextView qqText;
    private TextView qqGroupText;
    private TextView webSiteText;

    private LinearLayout phoneLayout;
    private LinearLayout qqLayout;
    private LinearLayout qqGroupLayout;
    private LinearLayout webSiteLayout;
    private boolean canBack = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutId(getActivity(),"joy_frg_custom_service"), container, false);

        qqLayout = view.findViewById(ResourceUtils.getIdResId(getActivity(),"id_service_qq_layout"));
        qqLayout.setOnClickListener(this);

        qqGroupLayout = view.findViewById(ResourceUtils.getIdResId(getActivity(),"id_service_qq_group_layout"));
        qqGroupLayout.setOnClickListener(this);

        phoneLayout = view.findViewById(ResourceUtils.getIdResId(getActivity(),"id_service_phone_layout"));
        phoneLayout.setOnClickListener(this);

        webSiteLayout = view.findViewById(ResourceUtils.getIdResId(getActivity(),"id_service_official_web_site_layout"));
        webSiteLayout.setOnClickListener(this);

        // Back and close get click handlers but no stored references; close is looked up again
        // below if it must be hidden.
        view.findViewById(ResourceUtils.getIdResId(getActivity(),"l_service_back")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdResId(getActivity(),"l_service_close")).setOnClickListener(this);

        phoneText = view.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(),"id_service_phone"));
        qqText = view.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(),"id_service_qq"));
        qqGroupText = view.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(),"id_service_qq_group"));
        webSiteText = view.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(),"id_service_web_site"));

        Bundle bundle = getArguments();
        if (bundle != null) {
            canBack = bundle.getBoolean("canBack");
            // A bundle without "canClose" yields -1, which hides the close button; with no bundle
            // at all the field keeps 0 and the button stays visible.
            canClose = bundle.getInt("canClose", -1);
            // BaseAccountActivity sets this for its customer service type, so the back button
            // there finishes the whole activity.
            isOutsideCall = bundle.getBoolean("isOutsideCallThisPage",false);
        }
        if (canClose != 0) {
            // if cannot close, hide the close icon
            View closeLayout = view.findViewById(ResourceUtils.getIdResId(getActivity(),"l_service_close"));
            closeLayout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onStart() {
        // Done in onStart rather than onCreateView, so the rows reflect the SdkConfig values each
        // time the fragment starts.
        super.onStart();
        //客服电话
        if (TextUtils.isEmpty(SdkConfig.servicePhone)){
            phoneLayout.setVisibility(View.GONE);
        }else {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneText.setText(SdkConfig.servicePhone);
            // The underline flag is added to the paint's flags, so anti-aliasing stays on.
            phoneText.getPaint().setFlags(phoneText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        //QQ客服号码
        if (TextUtils.isEmpty(SdkConfig.serviceQQ)){
            qqLayout.setVisibility(View.GONE);
        }else {
            qqLayout.setVisibility(View.VISIBLE);
            qqText.setText(SdkConfig.serviceQQ);
            qqText.getPaint().setFlags(qqText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        //QQ群号码
        if (TextUtils.isEmpty(SdkConfig.qqGroup)){
            qqGroupLayout.setVisibility(View.GONE);
        }else {
            qqGroupLayout.setVisibility(View.VISIBLE);
            qqGroupText.setText(SdkConfig.qqGroup);
            qqGroupText.getPaint().setFlags(qqGroupText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        //官网地址
        if (TextUtils.isEmpty(SdkConfig.officialWebsite)){
            webSiteLayout.setVisibility(View.GONE);
        }else {
            webSiteLayout.setVisibility(View.VISIBLE);
            webSiteText.setText(SdkConfig.officialWebsite);
            webSiteText.getPaint().setFlags(webSiteText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch looks its id up by name at click time, and the branches are tried in order
        // until one matches.
        if (id == ResourceUtils.getResourceId(getActivity(), "id_service_qq_layout","id")){//获取qq客服
            // The intent is started only if the user confirms the dialog.
            DialogUtils.showConfirmDialog(getActivity(), "联系QQ客服", new DialogUtils.ConfirmCallback(){
                @Override
                public void onConfirm() {
                    try {
                        // The QQ link opened here is SdkConfig.serviceQQLink, not the number displayed
                        // from SdkConfig.serviceQQ.
                        String qqUrl = SdkConfig.serviceQQLink;
                        // Any exception here, including a link that no installed app can handle,
                        // ends in the toast asking the user to install QQ.
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(qqUrl)));
                    } catch (Exception e) {
                        ToastUtil.showToast(getActivity(),"请安装手机QQ");
                        LLog.logInfo("手机没有安装QQ");
                    }
                }
            });
        } else if (id == ResourceUtils.getResourceId(getActivity(), "id_service_phone_layout","id")){//获取客服电话
            DialogUtils.showConfirmDialog(getActivity(), "拨打客服电话", new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // 检查手机是否支持打电话
                    if (!PermissionUtils.needsRuntimePermission(getActivity())) {
                        callPhone();
                    } else {
                        // 检查是否已有电话权限
                        if (!PermissionUtils.hasPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
                            // If the host is not a BaseActivity and the permission is missing,
                            // nothing is requested and no call is placed.
                            if(getActivity() instanceof BaseActivity) {
                                PermissionUtils.requestPermission(getActivity(), Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        callPhone();
                                    }
                                    
                                    @Override
                                    public void onDenied() {
                                        // A second request with an explanation; a second denial
                                        // only shows a toast.
                                        PermissionUtils.requestPermissionWithRationale(
                                                getActivity(),
                                                "拒绝该权限后，将无法使用打电话功能",
                                                Manifest.permission.CALL_PHONE,
                                                new PermissionUtils.PermissionCallback() {
                                                    @Override
                                                    public void onGranted() {
                                                        callPhone();
                                                    }
                                                    
                                                    @Override
                                                    public void onDenied() {
                                                        ToastUtil.showToast(getActivity(),"您已拒绝使用打电话功能" );
                                                    }
                                                }
                                        );
                                    }
                                });
                            }
                        } else {
                            callPhone();
                        }
                    }
                }
            });
        } else if (id == ResourceUtils.getResourceId(getActivity(), "id_service_qq_group_layout","id")){//获取qq群
            DialogUtils.showConfirmDialog(getActivity(), "加入QQ群", new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    String qqGroup = SdkConfig.qqGroup;
                try {
                    // The group number is inserted into the mqqapi link. onStart hides this row
                    // when the number is empty, so clicks come only when a value was set at start.
                    String url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qqGroup + "&card_type=group&source=qrcode";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.showToast(getActivity(), "请安装手机QQ");
                    LLog.logInfo("手机没有安装QQ");
                }
                }
            });

        }else if (id == ResourceUtils.getResourceId(getActivity(), "id_service_official_web_site_layout","id")){//官网地址
            DialogUtils.showConfirmDialog(getActivity(), "打开官网", new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    String url = SdkConfig.officialWebsite;
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // The exception message is shown as is; concatenating with "" turns a null
                        // message into the text "null".
                        ToastUtil.showToast(getActivity(), ""+e.getMessage());
                    }
                }
                });

        }else if (id == ResourceUtils.getResourceId(getActivity(), "l_service_back","id")){
            // Opened from outside, back finishes the host activity; otherwise it returns to the
            // previous account screen through navigateBack.
            if(isOutsideCall){
                finishActivity(getActivity());
            }else {
                navigateBack();
            }
        }else if (id == ResourceUtils.getResourceId(getActivity(), "l_service_close","id")){
            // Close always finishes the host activity, whatever isOutsideCall holds.
            finishActivity(getActivity());
        }
    }
    
    /**
     * 打电话方法
     */
    final void callPhone() {
        String phone = SdkConfig.servicePhone;
        
        try {
            // ACTION_CALL dials straight away without the dialer's confirmation. Any failure, such
            // as a missing permission or no app able to handle the intent, is only logged, with no
            // message to the user.
            startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            LLog.logInfo("拨打客服电话失败");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
