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
public class i {
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public i(OkHttpClient client) {
        this.client = client;
    }

    public j a(final d request, final h listener) {
        final Call call = client.newCall(new Request.Builder().url(request.a).build());
        final j task = new j(call);
        post(task, new Runnable() {
            public void run() {
                listener.b(request);
            }
        });
        if (request.h && new File(request.c).exists()) {
            post(task, new Runnable() {
                public void run() {
                    listener.a(request);
                }
            });
            return task;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(task, request, listener, new VolleyError(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                File target = new File(request.c);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(task, request, listener, new VolleyError(new NetworkResponse(response.code(), new byte[0],
                                Collections.<String, String>emptyMap(), false)));
                        return;
                    }
                    final long total = body.contentLength();
                    long done = 0;
                    File parent = target.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final long complete = done;
                            post(task, new Runnable() {
                                public void run() {
                                    listener.a(request, total, complete);
                                }
                            });
                        }
                    }
                    post(task, new Runnable() {
                        public void run() {
                            listener.a(request);
                        }
                    });
                } catch (IOException e) {
                    target.delete();
                    fail(task, request, listener, new VolleyError(e));
                }
            }
        });
        return task;
    }

    private void fail(j task, final d request, final h listener, VolleyError error) {
        request.i = error;
        post(task, new Runnable() {
            public void run() {
                listener.c(request);
            }
        });
    }

    private void post(final j task, final Runnable callback) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (!task.canceled) {
                    callback.run();
                }
            }
        });
    }
}
