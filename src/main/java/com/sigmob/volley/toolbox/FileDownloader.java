/*
 * Each download builds an OkHttp GET, returns a DownloadTask at once and posts onStart. It then
 * either takes an existing file as done or streams the response body to filePath in 8 KB chunks,
 * posting onProgress per chunk and onComplete or onFailed at the end. Every callback goes through
 * post, which drops it if the task has been canceled by the time it runs.
 */
package com.sigmob.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over HTTP to the paths the requests name, on OkHttp's threads; the listener is
 * called on the main thread. A failed download leaves no file behind.
 */
public class FileDownloader {
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDownloader(OkHttpClient client) {
        this.client = client;
    }

    public DownloadTask download(final DownloadRequest request, final DownloadListener listener) {
        // Built before the file check, so an invalid url makes download throw before any callback.
        final Call call = client.newCall(new Request.Builder().url(request.url).build());
        final DownloadTask task = new DownloadTask(call);
        post(task, new Runnable() {
            public void run() {
                listener.onStart(request);
            }
        });
        // Only existence is checked, not size or content.
        if (request.useExistingFile && new File(request.filePath).exists()) {
            post(task, new Runnable() {
                public void run() {
                    listener.onComplete(request);
                }
            });
            return task;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Also reached when DownloadTask.cancel cancels the call; post then drops the
                // failure.
                fail(task, request, listener, new VolleyError(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                File target = new File(request.filePath);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx status fails with a NetworkResponse carrying only the code; no
                        // file is created on this path.
                        fail(task, request, listener, new VolleyError(new NetworkResponse(response.code(), new byte[0],
                                Collections.<String, String>emptyMap(), false)));
                        return;
                    }
                    // OkHttp gives -1 when the length is unknown, and that -1 is passed on as
                    // totalSize.
                    final long total = body.contentLength();
                    long done = 0;
                    File parent = target.getParentFile();
                    if (parent != null) {
                        // The result is not checked; if the directory is missing, opening the
                        // stream throws and the catch below handles it.
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // A final copy, so each posted callback reports its own chunk's count
                            // rather than the later running total.
                            final long complete = done;
                            post(task, new Runnable() {
                                public void run() {
                                    listener.onProgress(request, total, complete);
                                }
                            });
                        }
                    }
                    // Runs only after both streams have closed, so the file is complete when
                    // onComplete runs.
                    post(task, new Runnable() {
                        public void run() {
                            listener.onComplete(request);
                        }
                    });
                } catch (IOException e) {
                    // Removes a partly written file after a failed open, read or write.
                    target.delete();
                    fail(task, request, listener, new VolleyError(e));
                }
            }
        });
        return task;
    }

    private void fail(DownloadTask task, final DownloadRequest request, final DownloadListener listener, VolleyError error) {
        // Set on the OkHttp thread before posting, so error is in place when onFailed runs.
        request.error = error;
        post(task, new Runnable() {
            public void run() {
                listener.onFailed(request);
            }
        });
    }

    private void post(final DownloadTask task, final Runnable callback) {
        mainHandler.post(new Runnable() {
            public void run() {
                // Checked when the callback runs, not when it is posted, so callbacks already
                // queued at cancel time are dropped too.
                if (!task.canceled) {
                    callback.run();
                }
            }
        });
    }
}
