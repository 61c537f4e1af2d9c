/*
 * Full-screen splash image view that decodes the downloaded creative into a GifImageView stretched
 * over a white background. canDisplay picks the decoder by the detected file type: a gif becomes a
 * Movie, and the listed still formats become a Bitmap. A successful decode sends ACTION_SHOW under
 * broadcastIdentifier and returns true. An empty or unknown type, or a failed decode, returns
 * false with no broadcast.
 */
package com.sigmob.sdk.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sigmob.sdk.base.common.BaseBroadcastReceiver;
import com.sigmob.sdk.base.common.utils.FileTypeUtils;
import com.sigmob.sdk.base.common.utils.FileUtils;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.views.GifImageView;
import com.sigmob.volley.toolbox.ImageLoadTask;

import java.util.Arrays;
import java.util.List;

public class SplashAdImageContentView extends SplashAdContentView {

    GifImageView gifImageView;
    private ImageView imageView;
    private String splashUrl;
    private TextView skipTextView;
    private float scale = 1.0f;
    private BaseAdUnit adUnit;
    private ImageLoadTask imageLoadingTask;

    private static float largeTextSize = 25;
    private static float smallTextSize = 13;

    public SplashAdImageContentView(Context context) {
        super(context);
        gifImageView = new GifImageView(context);

        LayoutParams layoutParams;
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        setBackgroundColor(Color.WHITE);
        addView(gifImageView, layoutParams);
    }

    @Override
    public boolean canDisplay(BaseAdUnit adx) {

        final String filePath = adx.getSplashFilePath();
        // Types other than gif are matched by exact, case-sensitive string comparison, so an
        // upper-case type such as "PNG" falls through to false.
        List<String> supportedImageTypes = Arrays.asList("git", "jpeg", "jpg", "png", "bmp", "webp", "tif");

        String filetype = FileTypeUtils.getFileType(filePath);
        if (TextUtils.isEmpty(filetype)) {
            return false;
        } else if (filetype.equals("gif")) {
            Movie movie = Movie.decodeByteArray(FileUtils.readBytes(filePath), 0, FileUtils.readBytes(filePath).length);
            // A gif that Movie cannot decode returns false without trying the Bitmap path.
            if (movie != null) {
                gifImageView.setMovie(movie);
                // The show broadcast goes out only after decoding succeeded, carrying broadcastIdentifier.
                BaseBroadcastReceiver.sendBroadcast(getContext(), broadcastIdentifier, SplashAdBroadcastReceiver.ACTION_SHOW);
                return true;
            }
        } else if (supportedImageTypes.contains(filetype)) {
            // decodeFile returns null for a missing or undecodable file, which leads to false.
            Bitmap myImageBitmap = BitmapFactory.decodeFile(filePath);
            if (myImageBitmap != null) {
                BaseBroadcastReceiver.sendBroadcast(getContext(), broadcastIdentifier, SplashAdBroadcastReceiver.ACTION_SHOW);
                gifImageView.setImageBitmap(myImageBitmap);
                return true;
            }
        }
        return false;
    }
}
