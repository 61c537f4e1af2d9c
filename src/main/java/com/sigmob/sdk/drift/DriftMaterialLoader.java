/*
 * Downloads a drift ad's image into the cache and opens the ad activity to show it. startLoad
 * reports onLoadStart, then downloads material.image_src to a .temp file named from the hashed
 * URL. When the download completes, the file is renamed to .gif or .jpg by its detected type and
 * onLoadSuccess follows; a failure reports onLoadFail. The resulting file is kept in cachedFile
 * for getCachedFile, and destroy cancels a pending download.
 */
package com.sigmob.sdk.drift;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.AdLifecycleListener;
import com.sigmob.sdk.base.common.BaseAdLoader;
import com.sigmob.sdk.base.common.Networking;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.utils.FileTypeUtils;
import com.sigmob.sdk.base.common.utils.FileUtils;
import com.sigmob.sdk.base.common.utils.HashUtil;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;
import com.sigmob.volley.toolbox.DownloadRequest;
import com.sigmob.volley.toolbox.FileType;
import com.sigmob.volley.toolbox.DownloadListener;
import com.sigmob.volley.toolbox.FileDownloader;
import com.sigmob.volley.toolbox.DownloadTask;

import java.io.File;
import java.util.Map;

class DriftMaterialLoader extends BaseAdLoader {
    /**
     * Null until a download completes, and stays null if neither a temp file nor a cached image
     * exists.
     */
    File cachedFile;
    /**
     * Kept so destroy can cancel a download that is still running.
     */
    private DownloadTask imageTask;

    protected DriftMaterialLoader(AdLifecycleListener mLisener) {
        super(mLisener);
    }

    public File getCachedFile() {
        return cachedFile;
    }

    @Override
    protected void startLoad(Context context, AdLifecycleListener l) {

        // Stored before the download starts, because the download callbacks read loadListener
        // rather than the argument.
        this.loadListener = l;

        if (this.loadListener != null)
            this.loadListener.onLoadStart(adUnit);

        // With no unit or no downloader, no download starts and neither success nor failure is
        // reported, only onLoadStart.
        if (adUnit != null) {

            final MaterialMeta material = adUnit.getMaterial();
            FileDownloader imageLoader = Networking.getDownloader();
            if (imageLoader != null) {
                // The hashed URL names both the temp file and the final .gif or .jpg, which is how
                // onComplete finds them again.
                final String fileName = HashUtil.hash(material.image_src);
                DownloadRequest r = new DownloadRequest();
                r.url = material.image_src;
                r.fileType = FileType.PICTURE;
                r.filePath = FileUtils.getCachePath() + File.separator + fileName + ".temp";
                imageTask = imageLoader.download(r, new DownloadListener() {
                    @Override
                    public void onStart(DownloadRequest request) {

                    }

                    @Override
                    public void onFailed(DownloadRequest request) {
                        // When a network response exists, its HTTP status replaces the error text:
                        // a 404 response yields the message "404".
                        if (DriftMaterialLoader.this.loadListener != null) {
                            String msg = request.error.getMessage();
                            if (request.error.networkResponse != null) {
                                msg = String.valueOf(request.error.networkResponse.statusCode);
                            }
                            DriftMaterialLoader.this.loadListener.onLoadFail(adUnit, msg);
                        }

                        SigmobLog.e("onErrorResponse: ", request.error);

                    }

                    @Override
                    public void onProgress(DownloadRequest request, long totalSize, long complete) {

                    }

                    @Override
                    public void onComplete(DownloadRequest request) {
                        File tFile = new File(request.filePath);
                        File cFile = null;
                        // With a temp file present, gif content becomes <hash>.gif and anything
                        // else becomes <hash>.jpg.
                        if (tFile.exists()) {
                            if (FileTypeUtils.getFileType(request.filePath).equals("gif")) {
                                cFile = new File(FileUtils.getCachePath() + File.separator + fileName + ".gif");
                            } else {
                                cFile = new File(FileUtils.getCachePath() + File.separator + fileName + ".jpg");
                            }

                            // renameTo can fail when the target already exists, so an older copy
                            // is deleted first.
                            if (cFile.exists()) {
                                cFile.delete();
                            }
                            tFile.renameTo(cFile);
                        } else {
                            // No temp file: fall back to an already cached gif or jpg
                            cFile = new File(FileUtils.getCachePath() + File.separator + fileName + ".gif");
                            if (!cFile.exists()) {
                                cFile = new File(FileUtils.getCachePath() + File.separator + fileName + ".jpg");
                                if (!cFile.exists()) {
                                    cFile = null;
                                }
                            }


                        }
                        // Success is reported even when cFile is null, so getCachedFile can return
                        // null after onLoadSuccess.
                        cachedFile=cFile;
                        if (DriftMaterialLoader.this.loadListener != null)
                            DriftMaterialLoader.this.loadListener.onLoadSuccess(adUnit);
                    }
                });

            }
        }
    }

    @Override
    protected boolean isValidAdUnit(BaseAdUnit baseAdUnit) {
        // A unit is accepted only with material, a non-empty crid and a non-empty image_src, the
        // URL startLoad downloads.
        if (baseAdUnit.getMaterial() == null) {
            return false;
        }
        MaterialMeta material = baseAdUnit.getMaterial();
        if (TextUtils.isEmpty(baseAdUnit.getCrid()) || TextUtils.isEmpty(material.image_src))
            return false;
        else
            return true;
    }

    @Override
    public void show(Context context, BaseAdUnit baseAdUnit) {
        // A null unit falls back to the loaded one before the base show runs.
        if (baseAdUnit == null)
            baseAdUnit = adUnit;
        super.show(context, baseAdUnit);

        // Opens the ad activity with the inherited broadcastIdentifier.
        AdActivity.start(context, AdActivity.class, baseAdUnit, broadcastIdentifier);


    }

    @Override
    public void load(Context context, Map<String, Object> map, BaseAdUnit baseAdUnit) {
        super.load(context, map, baseAdUnit);
    }

    @Override
    public void destroy() {
        // Runs base cleanup, then cancels and drops any pending image download; the cached file is
        // not deleted.
        super.destroy();
        if(imageTask!=null){
            imageTask.cancel();
            imageTask=null;
        }
    }
}
