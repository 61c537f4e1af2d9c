/*
 * Runs the share feature. requestShareInfo and fetchPublicPicture send signed requests through
 * RemoteApiClient, and ShareInfoCallback and PublicPicCallback handle the replies.
 * ShareInfoCallback stores the returned share id in shareLink and launches the chosen app with a
 * request code from 16 to 20. recordShare turns that code back into a channel, notifies the
 * IShareCallback and reports the share to the server, so it does nothing until a successful
 * requestShareInfo has filled shareLink.
 */
package com.DraleVik.util2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.DraleVik.common.IShareCallback;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.user.UserManager;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import java.util.HashMap;

public class ShareManager {

    /**
     * Holds the first non-null callback; later requestShareInfo calls do not replace it.
     */
    private IShareCallback shareCallback = null;
    /**
     * Share id from the latest share-info reply. ShareInfoCallback sets it, and recordShare sends
     * it back with the channel.
     */
    String shareLink;

    /**
     * 调用分享信息接口
     */
    public void requestShareInfo(final Activity activity, IShareCallback callback) {
        // Only the first non-null callback is kept: calling with A and then B leaves A as the
        // receiver.
        if (shareCallback == null && callback != null) {
            shareCallback = callback;
        }
        // The current user is dereferenced here, so a logged-in user is required before calling.
        String uid = UserManager.getInstance().getUser().getUid();
        HashMap<String, Object> params = RequestParams.defaultParams();
        String sign = null;
        // The signing key is userToken followed by signSecret; every request in this class signs
        // the same way.
        sign = HttpUtils.buildSignedQuery(params, SdkConfig.userToken + SdkConfig.signSecret);
        RemoteApiClient client = RemoteApiClient.getInstance();
        Subscription s = client.queryWithExtraType37(sign, uid,
                new ProgressSubscriber<>(false, activity, new ShareInfoCallback(this, activity)));
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(s);
    }

    /**
     * Loads imageUrl and inserts the bitmap into the media store to get a content Uri. It then
     * starts the timeline share screen with that image and the description.
     */
    final void shareToWeChatTimeline(Activity activity, final String description, String imageUrl) {
        RemoteApiClient client = RemoteApiClient.getInstance();
        client.loadShareImage(activity, imageUrl, new RemoteApiClient.ImageCallback() {

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(activity, msg);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // insertImage returns the new image's content Uri as a string, which is parsed
                // back below for EXTRA_STREAM.
                String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null);
                // insertImage gives null when the image cannot be saved to the gallery.
                if (url == null) {
                    ToastUtil.showToast(activity, "图片保存失败，无法分享到朋友圈");
                    return;
                }
                Uri uri = Uri.parse(url);

				/* 分享到微信朋友圈 */
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setComponent(
                        new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                intent.putExtra("Kdescription", description); // 自己的内容
                intent.putExtra(Intent.EXTRA_TEXT, description); // 自己的内容
                intent.putExtra(Intent.EXTRA_STREAM, uri); // 图片在相册中的Uri
                intent.setType("image/*;text/plain");
                activity.startActivityForResult(intent, 19); // 19表示朋友圈
            }

        });
    }

    /**
     * 判断是否安装了指定包名的应用
     */
    public boolean isAppInstalled(Activity context, String packageName) {
        // A null activity or an empty package name returns false without querying the package
        // manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        final PackageManager packageManager = context.getPackageManager();
        // Walks every installed package, comparing names without regard to case; the first match
        // returns true. On newer Android versions, package visibility rules can shorten this list.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取公众号图片
     */
    public void fetchPublicPicture(Activity activity) {
        // Signs with the fallback parameter set instead of the default set used by
        // requestShareInfo.
        String uid = UserManager.getInstance().getUser().getUid();
        HashMap<String, Object> extraFallback = RequestParams.fallbackParams();
        String sign = HttpUtils.buildSignedQuery(extraFallback, SdkConfig.userToken + SdkConfig.signSecret);
        RemoteApiClient client = RemoteApiClient.getInstance();
        Subscription s = client.queryWithExtraType38(sign, uid,
                new ProgressSubscriber<>(true, activity, new PublicPicCallback(this, activity)));
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(s);
    }

    /**
     * 分享成功后的通知接口
     */
    public void recordShare(Activity activity, int requestCode) {
        // Without a share id, no share is reported and the IShareCallback is not notified.
        if (!TextUtils.isEmpty(shareLink)) {
            String channelStr = "";
            // Maps the launch request codes back to a channel name and callback type; for example,
            // 19 gives the Moments channel and Type.Moments. Any other code leaves channelStr
            // empty, so nothing is sent.
            switch (requestCode) {
                case 16:
                    channelStr = "QQ";
                    if (shareCallback != null) {
                        shareCallback.shared(IShareCallback.Type.QQ);
                    }
                    break;
                case 17:
                    channelStr = "QQ空间";
                    if (shareCallback != null) {
                        shareCallback.shared(IShareCallback.Type.QQZone);
                    }
                    break;
                case 18:
                    channelStr = "微信好友";
                    if (shareCallback != null) {
                        shareCallback.shared(IShareCallback.Type.WeChat);
                    }

                    break;
                case 19:
                    channelStr = "微信朋友圈";
                    if (shareCallback != null) {
                        shareCallback.shared(IShareCallback.Type.Moments);
                    }
                    break;
                case 20:
                    channelStr = "新浪微博";
                    if (shareCallback != null) {
                        shareCallback.shared(IShareCallback.Type.WeiBo);
                    }
                    break;
            }

            // Only a known request code reaches this point. The server report is sent whether or
            // not an IShareCallback is set.
            if (!TextUtils.isEmpty(channelStr)) {
                String uid = UserManager.getInstance().getUser().getUid();
                // The report carries the channel name, the stored shareLink and the uid.
                HashMap<String, Object> params = RequestParams.shareParams(activity, channelStr, shareLink, uid);
                String sign = null;
                sign = HttpUtils.buildSignedQuery(params, SdkConfig.userToken + SdkConfig.signSecret);
                RemoteApiClient client = RemoteApiClient.getInstance();
                Subscription s = client.queryWithExtraType39(sign, uid,
                        new ProgressSubscriber<>(false, activity, new ResultCallback<String>() {
                            @Override
                            public void onFailure(String errMsg) {
                                LLog.logInfo("分享记录接口调用失败 = " + errMsg);
                            }

                            @Override
                            public void onSuccess(String s) {
                                LLog.logInfo("分享记录接口调用成功");
                            }
                        }));
                CompositeSubscription mCompositeSubscription = new CompositeSubscription();
                mCompositeSubscription.add(s);
            }
        }
    }

}
