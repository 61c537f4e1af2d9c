package com.sigmob.volley.toolbox;

/**
 * An image loading task of the downloader. Nothing starts one yet.
 */
public interface ImageLoadTask {
}
