/*
 * Receives the image that PublicPicCallback asked for and shows it in a dialog on the parent's
 * activity, or toasts the loader's error text.
 */
package com.DraleVik.util2;

import android.graphics.Bitmap;

import com.DraleVik.remote.network.api.RemoteApiClient.ImageCallback;

class ShareImageCallback implements ImageCallback {
    final PublicPicCallback parent;

    ShareImageCallback(PublicPicCallback publicPicCallback) {
        this.parent = publicPicCallback;
    }

    @Override
    public void onError(String msg) {
        ToastUtil.showToast(parent.activity, msg);
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        // runOnUiThread puts the dialog on the main thread, whichever thread delivers the bitmap.
        parent.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showImageDialog(parent.activity, bitmap);
            }
        });
    }
}
