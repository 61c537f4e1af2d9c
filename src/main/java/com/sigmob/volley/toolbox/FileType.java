/*
 * Two kinds; DownloadRequest starts as OTHER.
 */
package com.sigmob.volley.toolbox;

/**
 * Kind of a downloaded file.
 */
public enum FileType {
    PICTURE, OTHER
}
