package com.sigmob.volley.toolbox;

/**
 * Kind of a downloaded file.
 */
public enum e {
    PICTURE, OTHER
}
