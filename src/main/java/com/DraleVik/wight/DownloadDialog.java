/*
 * The dialog cannot be dismissed until something fails. onCreate inflates the layout and starts a
 * worker thread that streams the response into a cache file. Every UI change is posted back with
 * runOnUiThread. On completion the install intent is started from the UI thread.
 */
package com.DraleVik.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.DraleVik.remote.http.HttpService;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.util2.LLog;
import com.DraleVik.util2.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads the update package at url into the cache directory, showing the progress on a
 * DownLoadSeekBar, then hands the file to the package installer. A failed download shows its
 * error and lets the dialog be closed.
 */
public class DownloadDialog extends Dialog {
    private final Activity activity;
    private final String url;
    private DownLoadSeekBar seekBar;
    private TextView progressText;

    public DownloadDialog(Activity activity, int themeResId, String url) {
        super(activity, themeResId);
        this.activity = activity;
        this.url = url;
        // Neither back nor an outside tap closes the dialog during the download; showFailure and a
        // failed install turn cancelling back on.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "joy_dialog_download"), null);
        seekBar = view.findViewById(ResourceUtils.getIdResId(activity, "l_dialog_download_seekbar"));
        progressText = view.findViewById(ResourceUtils.getIdResId(activity, "l_dialog_download_progress"));
        setContentView(view);
        // execute() below blocks, so the download runs on a plain background thread rather than
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        try {
            Response<ResponseBody> response = RemoteApiClient.getInstance().createExecutorRetrofit()
                    .create(HttpService.class).streamDownload(url).execute();
            // A non-2xx status or missing body shows the HTTP code, e.g. "下载失败：404", and stops
            // before any file is created.
            if (!response.isSuccessful() || response.body() == null) {
                showFailure("下载失败：" + response.code());
                return;
            }
            // The file takes the URL's last path segment, or "update.apk" when the URL has none;
            // an existing file of that name is overwritten.
            String name = Uri.parse(url).getLastPathSegment();
            final File file = new File(activity.getCacheDir(), name == null ? "update.apk" : name);
            // contentLength is -1 when the server sends no length; the bar's maximum then stays
            // unchanged and progress is shown in KB.
            final long total = response.body().contentLength();
            if (total > 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setMaxProgressSize((int) total);
                    }
                });
            }
            // Both streams close when the block ends, even if a read or write throws.
            try (InputStream is = response.body().byteStream(); OutputStream os = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int len;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    done += len;
                    // One UI update is posted per chunk of at most 8192 bytes.
                    showProgress(done, total);
                }
            }
            // Runs only after the copy loop finished and both streams closed, so the installer
            // gets the complete file.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressText.setText("下载完成");
                    install(file);
                }
            });
        } catch (Exception e) {
            // Any exception from the request, file or streams ends here, with its message shown
            // and the dialog made cancellable.
            LLog.logInfo("DownloadDialog ---> 下载出错 : " + e.getMessage());
            showFailure("下载失败：" + e.getMessage());
        }
    }

    private void showProgress(final long done, final long total) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgressSize((int) done);
                // With a known length the text is a percentage, e.g. 512000 of 1024000 bytes gives
                // "50%"; otherwise whole kilobytes, e.g. 2048000 bytes gives "2000KB".
                progressText.setText(total > 0 ? (done * 100 / total) + "%" : (done / 1024) + "KB");
            }
        });
    }

    private void showFailure(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressText.setText(message);
                // After a failure the back key can close the dialog.
                setCancelable(true);
            }
        });
    }

    private void install(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The APK MIME type makes the system route the intent to the package installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            // If starting the installer throws, the error replaces the progress text and the
            // dialog becomes cancellable.
            LLog.logInfo("DownloadDialog ---> 安装出错 : " + e.getMessage());
            progressText.setText("安装失败：" + e.getMessage());
            setCancelable(true);
        }
    }
}
