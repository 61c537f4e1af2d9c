/*
 * Handles the reply to ShareManager.requestShareInfo. It parses the JSON into a ShareMsgDao,
 * stores its share id in ShareManager.shareLink and opens the share dialog. Each dialog button
 * checks that the matching package is installed, then starts it with the share text and a request
 * code from 16 to 20, which recordShare maps back to a channel. The timeline button goes through
 * ShareManager.shareToWeChatTimeline instead, which first loads the share picture.
 */
package com.DraleVik.util2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.DraleVik.remote.bean.ShareMsgDao;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.google.gson.Gson;

import java.net.URLEncoder;

class ShareInfoCallback implements ResultCallback<String> {
    final Activity activity;
    final ShareManager shareManager;

    ShareInfoCallback(ShareManager manager, Activity activity) {
        this.shareManager = manager;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // An empty body does nothing, not even a toast.
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            ShareMsgDao dao = gson.fromJson(response, ShareMsgDao.class);
            // A null parse result stops here before shareLink is touched.
            if (dao == null) {
                return;
            }

            // Set before any button is pressed. recordShare skips reporting while this is empty,
            // so a reply without a share id means no share is ever recorded.
            shareManager.shareLink = dao.getShareId();

            final String shareMsg = dao.getShareMsg();
            final String sharePic = dao.getSharePic();

            // The listener below captures this Intent and builder, and every button click fills in
            // the same Intent object.
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // new StringBuilder with a null string throws NullPointerException, so a reply with no
            // share message stops here.
            final StringBuilder builder = new StringBuilder(shareMsg);

            DialogUtils.showShareDialog(activity, new DialogUtils.ShareDialogListener() {

                @Override
                public void onWeChatClick() {
                    boolean isInstalled = shareManager.isAppInstalled(activity, "com.tencent.mm");
                    if (isInstalled) {
                        // An explicit component sends the text straight to that package's share
                        // screen instead of showing a chooser.
                        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                        // recordShare maps request code 18 to Type.WeChat.
                        activity.startActivityForResult(intent, 18);
                    } else {
                        ToastUtil.showToast(activity, "手机未安装微信");
                    }

                }

                @Override
                public void onQzoneClick() {
                    boolean isInstalled = shareManager.isAppInstalled(activity, "com.qzone");
                    if (isInstalled) {
                        ComponentName componentName = new ComponentName("com.qzone",
                                "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                        intent.setComponent(componentName);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                        // recordShare maps request code 17 to Type.QQZone.
                        activity.startActivityForResult(intent, 17);
                    } else {
                        ToastUtil.showToast(activity, "手机未安装QQ空间");
                    }
                }

                @Override
                public void onQqClick() {
                    boolean isQqClt_Installed = shareManager.isAppInstalled(activity, "com.tencent.mobileqq");
                    if (isQqClt_Installed) {
                        intent.setComponent(
                                new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                        // recordShare maps request code 16 to Type.QQ.
                        activity.startActivityForResult(intent, 16);
                    } else {
                        ToastUtil.showToast(activity, "手机未安装QQ");
                    }
                }

                @Override
                public void onWeiboClick() {
                    boolean isWeibo_Installed = shareManager.isAppInstalled(activity, "com.sina.weibo");
                    if (isWeibo_Installed) {
                        // This target takes a view Intent whose custom-scheme Uri carries the text
                        // as a query value, instead of using EXTRA_TEXT.
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Encoding keeps the text a single query value; for example, "a b&c"
                        // becomes "a+b%26c".
                        Uri uri = Uri
                                .parse("sinaweibo://sendweibo?content=" + URLEncoder.encode(builder.toString()));
                        intent.setData(uri);
                        // recordShare maps request code 20 to Type.WeiBo.
                        activity.startActivityForResult(intent, 20);
                    } else {
                        ToastUtil.showToast(activity, "手机未安装新浪微博");
                    }
                }

                @Override
                public void onMomentsClick() {
                    boolean isWeChat_Installed = shareManager.isAppInstalled(activity, "com.tencent.mm");
                    if (isWeChat_Installed) {
                        // sharePic is downloaded first; the send itself happens in
                        // shareToWeChatTimeline with request code 19.
                        shareManager.shareToWeChatTimeline(activity, builder.toString(), sharePic);
                    } else {
                        ToastUtil.showToast(activity, "手机未安装微信");
                    }
                }

            });
        }

    }

    @Override
    public void onFailure(String errMsg) {
        // The failure text is shown exactly as received.
        ToastUtil.showToast(activity, errMsg);
    }
}
