/*
 * Fixed error codes with short English messages for failures in requesting, playing, downloading
 * and showing a splash.
 */
package com.sigmob.sdk.base.models;

/**
 * Errors of the ad client. Each name is also a WindAdError name with the same code.
 */
public enum SigmobError {
    /**
     * The codes lie in the 6001xx range with gaps between them; callers read them through
     * getErrorCode().
     */
    ERROR_SIGMOB_REQUEST(600101, "ad request failed"),
    ERROR_SIGMOB_AD_PLAY(600105, "ad play failed"),
    ERROR_SIGMOB_AD_PLAY_CHECK_FAIL(600106, "ad is not ready to play"),
    ERROR_SIGMOB_FILE_DOWNLOAD(600111, "file download failed"),
    ERROR_SIGMOB_SPLASH_TIMEOUT(600112, "splash ad timed out"),
    ERROR_SIGMOB_SPLASH_UNSUPPORT_RESOURCE(600113, "splash resource not supported"),
    ERROR_SIGMOB_SPLASH_UNSUPPORT_ORIENTATION(600114, "splash orientation not supported");

    private final int errorCode;
    private final String message;

    SigmobError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
