/*
 * Handles the reply to the signed request made by ShareManager.fetchPublicPicture. For a non-empty
 * JSON body it parses a ShareInfoDao, takes its public picture URL and asks RemoteApiClient to
 * load that image. The loaded image goes to ShareImageCallback, which shows it in a dialog. When
 * the request fails, the error text is toasted on the stored activity.
 */
package com.DraleVik.util2;

import android.app.Activity;
import android.text.TextUtils;

import com.DraleVik.remote.bean.ShareInfoDao;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.google.gson.Gson;

class PublicPicCallback implements ResultCallback<String> {
    /**
     * ShareImageCallback reads this field through its parent reference, so it is left
     * package-visible instead of private.
     */
    final Activity activity;
    final ShareManager manager;

    PublicPicCallback(ShareManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onFailure(String errMsg) {
        LLog.logInfo("获取公众号图片码调用失败 = " + errMsg);
        ToastUtil.showToast(activity, errMsg);

    }

    @Override
    public void onSuccess(String response) {
        // An empty or null body is dropped silently, with no toast and no image load.
        if (!TextUtils.isEmpty(response)) {
            LLog.logInfo("获取公众号图片码调用成功 = " + response);

            Gson gson = new Gson();
            ShareInfoDao dao = gson.fromJson(response, ShareInfoDao.class);

            String publicPic = dao.getPublicPic();
            LLog.logInfo("publicPic  == " + publicPic);
            RemoteApiClient client = RemoteApiClient.getInstance();
            // Passing this lets ShareImageCallback reach the activity for its error toast and the
            // image dialog.
            client.loadShareImage(activity, publicPic, new ShareImageCallback(this));
        }
    }

}
