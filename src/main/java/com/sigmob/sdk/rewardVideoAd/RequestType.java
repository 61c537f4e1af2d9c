/*
 * Enumerates five request kinds, each carrying a fixed integer code from 1 to 5 returned by
 * getValue.
 */
package com.sigmob.sdk.rewardVideoAd;

public enum RequestType {

    AppSWith(1),
    AutoNextPreload(2),
    NormalRequest(3),
    OtherRequest(4),
    SplashCloseRequest(5);
    private Integer value;

    RequestType(Integer integer) {

        this.value = integer;
    }

    public Integer getValue() {
        return value;
    }

}
