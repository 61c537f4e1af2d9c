/*
 * Downloads one file for MoreGameManager and hands it back for saving. MoreGameManager builds each
 * task with the request URL, the target file name, the trimmed URL used as the storage key, the
 * item id and the download type, and runs it on its thread pool. run only enqueues an asynchronous
 * Retrofit call, so the pool thread is released at once. The response arrives in a callback, where
 * the stream of a successful body is passed to MoreGameManager.saveFileToDisk, which writes the
 * file and records its path.
 */
package com.DraleVik.util2;

import android.util.Log;

import com.DraleVik.remote.http.HttpService;
import com.DraleVik.remote.network.api.RemoteApiClient;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadTask implements Runnable {
    final MoreGameManager manager;
    final String url;
    final String fileName;
    final String trimmedUrl;
    final int id;
    final MoreGameManager.DownloadType type;

    DownloadTask(MoreGameManager manager, String url, String fileName, String trimmedUrl, int id, MoreGameManager.DownloadType type) {
        this.manager = manager;
        this.url = url;
        this.fileName = fileName;
        this.trimmedUrl = trimmedUrl;
        this.id = id;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            HttpService mHttpService = RemoteApiClient.getInstance()
                    .createExecutorRetrofit().create(HttpService.class);
            // The untrimmed url is what gets requested; trimmedUrl only travels on as the key
            // under which the saved path is recorded.
            mHttpService.streamFile(url).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        Log.i("DownLoadFileUtil", "onResponse: " + url + ", success !!");
                        if (response != null) {
                            if (response.isSuccessful()) {
                                final InputStream is = response.body().byteStream();
                                manager.saveFileToDisk(is, fileName, trimmedUrl, id, type);
                            }

                            // The body is closed whether or not the response was successful, after
                            // saveFileToDisk has already read and closed its stream, so the
                            // connection is released in both cases.
                            if (response.body() != null) {
                                response.body().close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed request is not retried or reported back to the manager, so no path
                    // is recorded and the item counts as not yet downloaded until a later load
                    // creates a new task.
                    try {
                        if (call != null) {
                            call.cancel();//取消请求
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DownLoadFileUtil", "runnable - downLoadFile: " + e.getMessage());
        }
    }
}
