/*
 * A mutable holder the caller fills before FileDownloader.download. The downloader only reads it,
 * apart from writing error.
 */
package com.sigmob.volley.toolbox;

import com.android.volley.VolleyError;

/**
 * One download: from url, of fileType, to filePath. With useExistingFile set, a file already at
 * filePath is taken as done and not fetched again. After a failure, error holds the error.
 */
public class DownloadRequest {
    public String url;
    /**
     * Nothing in FileDownloader reads this; it only describes the file.
     */
    public FileType fileType = FileType.OTHER;
    public String filePath;
    public boolean useExistingFile = true;
    public VolleyError error;
}
