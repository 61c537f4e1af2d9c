/*
 * Fetches the "more games" list from the server, downloads each item's icon and resource file into
 * the app cache directory, and reports how far those downloads have got. loadMoreGame requests the
 * list, stores the items and queues a DownloadTask for each icon and resource URL on a
 * three-thread pool. Each task calls back into saveFileToDisk, which writes the file and records
 * its path in SharedPreUtil under both the trimmed URL and an id-and-type key. The path and status
 * methods read those records back against the current items, so they return data only after
 * loadMoreGame has succeeded in this process.
 */
package com.DraleVik.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.bean.MoreGameBean;
import com.DraleVik.remote.bean.MoreGameItem;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.remote.params.RequestParams;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DESCRIPTION:更多游戏接口数据管理
 * <p>
 */
public class MoreGameManager {
    /**
     * A single shared instance is created lazily by getInstance; later calls ignore their context
     * argument.
     */
    private static MoreGameManager instance;
    /**
     * Static, and set from the application context in the constructor, so no activity is held
     * here.
     */
    private static Context context;
    /**
     * Null until a successful loadMoreGame returns a non-empty list; an empty or failed response
     * keeps the previous value.
     */
    private List<MoreGameItem> items;

    private MoreGameManager(Context context) {
        this.context = context;
    }

    public static MoreGameManager getInstance(Context context) {
        if (instance == null) {
            // The null check is repeated inside the lock so that two threads racing on first use
            // still build one instance.
            synchronized (MoreGameManager.class) {
                if (instance == null) {
                    instance = new MoreGameManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public List<MoreGameItem> getItems() {
        return items;
    }

    //获取Icon的下载状态 -1 接口无数据/0 更新中/1 更新完毕
    public int getIconStatus() {
        // The result is -1 when there is no item list yet, 1 when the count of recorded paths
        // equals the item count, and 0 otherwise. For 3 items with icon paths recorded for 2, the
        // sizes 2 and 3 differ and 0 is returned.
        if (getItems() == null) {
            return -1;
        }
        int size = getItems().size();
        return getIconPaths().size() == size ? 1 : 0;
    }

    //获取Resource的下载状态 -1 接口无数据/0 更新中/1 更新完毕
    public int getResourceStatus() {
        if (getItems() == null) {
            return -1;
        }
        int size = getItems().size();
        return getResourcePaths().size() == size ? 1 : 0;
    }

    //Icon下载链接保存到本地的路径
    public List<String> getIconPaths() {
        List<String> iconPaths = new ArrayList<>();

        int actSize = items != null ? items.size() : 0;
        if (items != null && actSize > 0) {
            int jsonSize = items.size();
            for (int i = 0; i < jsonSize; i++) {
                MoreGameItem moreGameItem = items.get(i);
                String iconUrl = moreGameItem.getIconUrl();
                if (!TextUtils.isEmpty(iconUrl)) {
                    // The lookup key is the URL that saveFileToDisk records after a successful
                    // save. Items with no URL or no recorded path add nothing, so the list can be
                    // shorter than items.
                    String iconPath = SharedPreUtil.getString(context, iconUrl, "");
                    if (!TextUtils.isEmpty(iconPath)) {
                        iconPaths.add(iconPath);
                    }
                }
            }
        }

        return iconPaths;
    }

    //Resource下载链接保存到本地的路径
    public List<String> getResourcePaths() {
        List<String> resourcePaths = new ArrayList<>();

        int actSize = items != null ? items.size() : 0;
        if (items != null && actSize > 0) {
            int jsonSize = items.size();
            for (int i = 0; i < jsonSize; i++) {
                MoreGameItem moreGameItem = items.get(i);
                String resourceUrl = moreGameItem.getResourceUrl();
                if (!TextUtils.isEmpty(resourceUrl)) {
                    String resourcePath = SharedPreUtil.getString(context, resourceUrl, "");
                    if (!TextUtils.isEmpty(resourcePath)) {
                        resourcePaths.add(resourcePath);
                    }
                }
            }
        }

        return resourcePaths;
    }

    public void loadMoreGame() {
        // The signature uses SdkConfig.signKey and SdkConfig.signSecret joined together, applied
        // to the default request parameters.
        String postParams = HttpUtils.buildSignedQuery(
                RequestParams.defaultParams(),
                SdkConfig.signKey + SdkConfig.signSecret);
        RemoteApiClient
                .getInstance()
                .moreGame(postParams, new ProgressSubscriber<>(false, context, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        /**
                         * 请求成功后更新
                         */
                        MoreGameBean moreGameBean = new Gson().fromJson(response, MoreGameBean.class);
                        // Gson returns null for an empty response, hence this check.
                        if (moreGameBean != null) {
                            List<MoreGameItem> items = moreGameBean.getItems();
                            if (items != null && items.size() > 0) {
                                // Items are replaced before any download starts, so the status
                                // methods count against the new list at once and report 0 until
                                // its files arrive, unless all of them are already cached.
                                MoreGameManager.this.items = items;
                                int jsonSize = items.size();
                                // A new pool of three threads is made for each successful
                                // response; each item adds up to two tasks, one for its icon and
                                // one for its resource.
                                ExecutorService executor = Executors.newFixedThreadPool(3);
                                for (int i = 0; i < jsonSize; i++) {
                                    MoreGameItem moreGameItem = items.get(i);
                                    String iconUrl = moreGameItem.getIconUrl();
                                    String resourceUrl = moreGameItem.getResourceUrl();
                                    int itemId = moreGameItem.getId();
                                    Runnable iconDownLoad = createDownloadTask(iconUrl, itemId, DownloadType.ICON_TYPE);
                                    if (iconDownLoad != null) {
                                        executor.execute(iconDownLoad); //把任务交给线程池管理
                                    }
                                    Runnable resourceDownLoad = createDownloadTask(resourceUrl, itemId, DownloadType.RESOURCE_TYPE);
                                    if (resourceDownLoad != null) {
                                        executor.execute(resourceDownLoad); //把任务交给线程池管理
                                    }
                                }
                                // shutdown refuses new tasks but lets queued ones run, and the
                                // threads end once the queue drains, so the pool is not kept after
                                // this load.
                                executor.shutdown(); //回收任务
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Log.e("showMoreGame", "onError:" + errorMessage);
                    }
                }));
    }

    /**
     * The type becomes part of the saved file name and selects the "-Icon" or "-Resource" suffix
     * of the id key in saveFileToDisk.
     */
    enum DownloadType {
        ICON_TYPE,
        RESOURCE_TYPE
    }

    /**
     * Returns null, meaning there is nothing to download, in four cases: the URL is empty, a path
     * is already recorded for the trimmed URL and that file still exists, the id is negative, or
     * building the name throws.
     */
    public Runnable createDownloadTask(final String url, final int itemId, final DownloadType downloadFileType) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            /**
             * 文件路径
             */
            String trimmedUrl = url.trim();
            // The file name is the id and type, then the text after the last slash, so a URL ending
            // in /img/a.png for the icon of id 12 gives 12-ICON_TYPE-a.png, and two downloads never
            // share a file. Any query string stays in the name. With no slash, lastIndexOf gives -1
            // and the whole URL is used.
            final String fileName = itemId + "-" + downloadFileType + "-" + trimmedUrl.substring(trimmedUrl.lastIndexOf("/") + 1);
            // The trimmed URL is the same key that saveFileToDisk writes, so a cached file from an
            // earlier load is reused instead of fetched again.
            String cache = SharedPreUtil.getString(context, trimmedUrl, "");
            /**
             * 判断文件路径
             */
            if (!TextUtils.isEmpty(cache) && new File(cache).exists()) {
                return null;
            }

            /**
             * 判断软开关
             */

            if (itemId < 0) {
                return null;
            }

            // The untrimmed URL is the one requested; the trimmed one is kept only as the storage
            // key.
            return new DownloadTask(this, url, fileName, trimmedUrl, itemId, downloadFileType);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DownLoadFileUtil", "downLoadFile: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns without writing when the stream is null or the file name or URL key is empty; in
     * every other case the stream is closed in the finally block.
     */
    final void saveFileToDisk(InputStream is, String fileName, String trimmedUrl, int itemId, DownloadType downloadType) {
        if (is == null) {
            return;
        }

        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        if (TextUtils.isEmpty(trimmedUrl)) {
            return;
        }
        try {
            FileOutputStream fos = null;
            // The stream is copied in 1024-byte chunks until read returns -1, overwriting any file
            // of the same name.
            byte[] buffer = new byte[1024];
            int len;
            try {
                String filePath = context.getCacheDir() + File.separator + fileName;
                fos = new FileOutputStream(filePath);
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                LLog.logInfo("保存本地文件成功：" + filePath);
            } catch (Exception e) {
                e.printStackTrace();
                // On a failed copy the partial file is deleted, so the exists check in the finally
                // block skips recording it and the earlier recorded paths stay as they were.
                String filePath = context.getCacheDir() + File.separator + fileName;
                File file = new File(filePath);
                if (file != null && file.exists()) {
                    file.delete();
                }
                LLog.logInfo("保存本地文件失败：" + e.getMessage());
            } finally {
                // The input stream is closed here, before DownloadTask closes the response body.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Only runs when the file exists. The file last saved for this id and type (key
                // such as "12-Icon" for id 12) is deleted first, unless it is the new file itself.
                // Then both the URL key and the id key are pointed at the new path.
                String filePath = context.getCacheDir() + File.separator + fileName;
                File file = new File(filePath);
                if (file != null && file.exists()) {
                    String Key = "";
                    if (downloadType == DownloadType.ICON_TYPE) {
                        Key = itemId + "-Icon";
                    } else {
                        Key = itemId + "-Resource";
                    }
                    String lastfilePath = SharedPreUtil.getString(context, Key, "");
                    if (!TextUtils.isEmpty(lastfilePath) && !lastfilePath.equals(filePath)) {
                        File lastfile = new File(lastfilePath);
                        if (lastfile.exists()) {
                            lastfile.delete();
                        }
                    }
                    /**
                     * 保存文件地址到本地存储
                     */
                    SharedPreUtil.putString(context, trimmedUrl, filePath);
                    SharedPreUtil.putString(context, Key, filePath);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the recording step in the finally block are only logged here;
            // the file on disk is kept.
            Log.e("DownLoadFileUtil", "saveFileToDisk: " + e.getMessage());
        }
    }
}
