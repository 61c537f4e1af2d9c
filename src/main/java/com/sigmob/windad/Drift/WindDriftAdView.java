/*
 * Shows a drift ad as a RelativeLayout that loads itself and starts out invisible. The constructor
 * creates the DriftAd loader, builds an icon area with an ad label and a separate close button,
 * and starts loading at once. When the loader receives an ad, its cached file is decoded into the
 * icon as an animated GIF or a bitmap, and the view becomes visible. Tapping the icon area shows
 * the ad, and tapping close hides and removes the view. The presented flag, set on the first
 * exposure, silences load-success and error reports for the reloads that each exposure starts.
 */
package com.sigmob.windad.Drift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.common.utils.DensityUtils;
import com.sigmob.sdk.base.common.utils.FileUtils;
import com.sigmob.sdk.base.common.utils.ViewUtils;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.base.views.GifImageView;
import com.sigmob.sdk.base.views.IconResource;
import com.sigmob.sdk.drift.DriftAd;
import com.sigmob.windad.WindAdError;

import java.io.File;

public final class WindDriftAdView extends RelativeLayout {
    GifImageView iconView;
    DriftAd loader;
    WindDriftAdListener listener;
    final Handler handler;
    String placementId;
    /**
     * Becomes true on the first exposure and never goes back to false; after that, reloads update
     * the icon without load reports.
     */
    boolean presented = false;

    public WindDriftAdView(Context context, String placementId, WindDriftAdListener listener) {
        super(context);

        loader = new DriftAd(context, placementId, new DriftAdListener(this));

        handler = new Handler(Looper.getMainLooper());
        iconView = new GifImageView(context);

        this.listener = listener;
        this.placementId = placementId;

        // Stays invisible until an ad file has been received and set on the icon.
        this.setVisibility(View.INVISIBLE);
        buildLayout(context);


        // Loading starts only after the handler, icon view and layout exist, because
        // onDriftAdReceive uses the icon view and the handler.
        if (loader != null)
            loader.load();
        else if (this.listener != null)
            this.listener.onDriftAdError(WindAdError.ERROR_SIGMOB_REQUEST, placementId);

    }


    private void buildLayout(Context context) {

        this.setBackgroundColor(Color.TRANSPARENT);


        final RelativeLayout layout = new RelativeLayout(context);


        // The generated id lets the close button be aligned to this container's top and right
        // edges.
        layout.setId(ClientMetadata.generateViewId());
        RelativeLayout.LayoutParams containerLayout = new RelativeLayout.LayoutParams(

                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);



        //gif icon
        RelativeLayout.LayoutParams iconlayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Offsets the icon 10 dp from the container's top and right edges.
        iconlayout.setMargins(0, DensityUtils.dipsToIntPixels(10.0F, context), DensityUtils.dipsToIntPixels(10.0F, context), 0);

        // A placeholder image, shown until a received file replaces it.
        iconView.setImageBitmap(IconResource.GRAYCLOSE.getBitmap());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(iconView, iconlayout);

        RelativeLayout.LayoutParams textlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        TextView adLabelView = new TextView(context);

        adLabelView.setId(ClientMetadata.generateViewId());
        adLabelView.setText("广告");
        adLabelView.setTextColor(Color.WHITE);
        adLabelView.setBackgroundColor(Color.parseColor("#dadada"));
        adLabelView.setGravity(Gravity.LEFT);
        adLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        layout.addView(adLabelView, textlayout);

        //close logo
        RelativeLayout.LayoutParams closelayout = new RelativeLayout.LayoutParams(DensityUtils.dipsToIntPixels(20.0F, context), DensityUtils.dipsToIntPixels(20.0F, context));
        closelayout.addRule(RelativeLayout.ALIGN_RIGHT, layout.getId());
        closelayout.addRule(RelativeLayout.ALIGN_TOP, layout.getId());

        ImageView closeView = new ImageView(context);
        closeView.setImageBitmap(IconResource.GRAYCLOSE.getBitmap());


        // closing hides and detaches the whole drift view
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the view, reports the close to the loader, detaches the view from its
                // parent and then sends onDriftAdViewClosed, which is separate from the
                // onDriftAdClosed that comes from the loader.
                WindDriftAdView.this.setVisibility(GONE);
                loader.reportCloseDrift();
                ViewUtils.removeView(WindDriftAdView.this);
                if (listener != null) {
                    listener.onDriftAdViewClosed(placementId);
                }
            }
        });


        ///点击 打开连接
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere in the container, on the icon or the label, asks the loader to
                // show the ad.
                loader.show();
            }
        });

        // The close button is added after the container, so it is drawn on top of it.
        addView(layout, containerLayout);
        addView(closeView, closelayout);

    }


    static class DriftAdListener implements com.sigmob.sdk.drift.DriftAdListener {
        final WindDriftAdView view;
        DriftAdListener(WindDriftAdView view) {
            this.view = view;
        }

        @Override
        public void onDriftAdReceive(final String placementId) {

            // File reading, decoding and view updates run on the callback thread; only the
            // listener calls are posted to the main handler.
            final File file = view.loader.getCachedFile();

            if (file != null) {

                // The extension is the text after the last dot, matched case-insensitively:
                // icon.GIF gives GIF. For a name with no dot, lastIndexOf returns -1, so the whole
                // name is used.
                String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                if (suffix.equalsIgnoreCase("gif")) {
                    // GIF bytes are decoded into a Movie so the icon animates; any other extension
                    // is decoded as a still bitmap.
                    Movie movie = Movie.decodeByteArray(FileUtils.readBytes(file.getAbsolutePath()), 0, FileUtils.readBytes(file.getAbsolutePath()).length);
                    view.iconView.setMovie(movie);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    view.iconView.setImageBitmap(bitmap);
                }

                // The view is made visible whenever a file arrives, including on reloads after
                // exposure.
                view.setVisibility(View.VISIBLE);

                if (view.presented == false) {
                    view.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view.listener != null) {
                                view.listener.onDriftAdLoadSuccess(placementId);
                            }
                        }
                    });

                }

            } else {
                // A receive with no cached file is reported as a download error, but only before
                // the first exposure.
                if (view.presented == false) {
                    view.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view.listener != null) {
                                view.listener.onDriftAdError(WindAdError.ERROR_SIGMOB_FILE_DOWNLOAD, placementId);
                            }
                        }
                    });

                }

            }
        }

        @Override
        public void onDriftAdError(final SigmobError errorCode, final String placementId) {

            // Before the first exposure, errors are reported; after it, failures of reloads are
            // dropped. Unlike the other callbacks, this one calls the listener directly instead of
            // posting to the handler.
            if (view.presented == false) {
                if (view.listener != null) {

                    WindAdError sigmobErrorCode = WindAdError.ERROR_SIGMOB_REQUEST;
                    try {

                        // Maps by constant name and keeps the generic request error when no
                        // WindAdError constant has that name.
                        sigmobErrorCode = WindAdError.valueOf(errorCode.name());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }


                    view.listener.onDriftAdError(sigmobErrorCode, placementId);
                }

            }

        }

        @Override
        public void onDriftAdPresent(final String placementId) {
            // Marks the view as presented and then starts the next load at once; that load's
            // result updates the icon without sending load reports.
            view.presented = true;
            view.loader.load();
            view.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.listener != null) {
                        view.listener.onDriftAdExposured(placementId);
                    }
                }
            });
        }

        @Override
        public void onDriftAdClose(final String placementId) {
            // The close is posted to the main thread, as are the other listener calls.
            view.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.listener != null) {
                        view.listener.onDriftAdClosed(placementId);
                    }
                }
            });
        }
    }


}
