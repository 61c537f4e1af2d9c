/*
 * Enumerates three ad action kinds, each carrying a fixed integer code that getValue returns.
 */
package com.sigmob.sdk.videoAd;

public enum AdActionType {

    BrowserType(1),
    DownloadType(2),
    DownloadOpenDeepLinkType(3);
    private final int value;

    AdActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
