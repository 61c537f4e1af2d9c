/*
 * Each constant carries a numeric code and a message, read through getters. The codes run
 * consecutively from 600100 to 600117, one per constant in declaration order.
 */
package com.sigmob.windad;

/**
 * Errors a game gets from the ad client. The SigmobError names are here with the same codes.
 */
public enum WindAdError {
    ERROR_SIGMOB_NETWORK(600100, "network error"),
    ERROR_SIGMOB_REQUEST(600101, "ad request failed"),
    ERROR_SIGMOB_NOT_FOUD_ADAPTER(600102, "no adapter found for the strategy"),
    ERROR_SIGMOB_STRATEGY_EMPTY(600103, "strategy is empty"),
    ERROR_SIGMOB_AD_TIME_OUT(600104, "ad load timed out"),
    ERROR_SIGMOB_AD_PLAY(600105, "ad play failed"),
    ERROR_SIGMOB_AD_PLAY_CHECK_FAIL(600106, "ad is not ready to play"),
    ERROR_SIGMOB_NOT_READY(600107, "ad is not ready"),
    ERROR_SIGMOB_NOT_INIT(600108, "ads are not inited"),
    ERROR_SIGMOB_GDPR_DENIED(600109, "user denied GDPR consent"),
    ERROR_SIGMOB_PLACEMNT_ID_IS_EMPTY(600110, "placement id is empty"),
    ERROR_SIGMOB_FILE_DOWNLOAD(600111, "file download failed"),
    ERROR_SIGMOB_SPLASH_TIMEOUT(600112, "splash ad timed out"),
    ERROR_SIGMOB_SPLASH_UNSUPPORT_RESOURCE(600113, "splash resource not supported"),
    ERROR_SIGMOB_SPLASH_UNSUPPORT_ORIENTATION(600114, "splash orientation not supported"),
    ERROR_REQUEST_APP_NOT_SET_STRATEGY(600115, "app has no strategy for the placement"),
    ERROR_INVALID_ADSLOT_ID(600116, "invalid ad slot id"),
    RTB_SIG_DSP_NO_ADS_ERROR(600117, "no ads");

    private final int errorCode;
    /**
     * Not final: since each enum constant exists once, setMessage changes the text every holder of
     * that constant sees, including later toString output.
     */
    private String message;

    WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // For RTB_SIG_DSP_NO_ADS_ERROR with its own message this gives WindAdError{code=600117,
        // message=no ads}.
        return "WindAdError{code=" + errorCode + ", message=" + message + "}";
    }
}
