/*
 * Lists the stages of an ad's life, from init through request, load, play and close. Each stage
 * holds the lowercase word that getValue() hands back.
 */
package com.sigmob.sdk.base.common.tracking;

/**
 * Actions of a tracking point.
 */
public enum PointCategory {
    INIT("init"), REQUEST("request"), RESPOND("respond"), LOAD("load"), LOADEND("loadend"), READY("ready"),
    START("start"), PLAY("play"), CLICK("click"), CLOSE("close"), REWARD("reward"), COMPLETE("complete"),
    TIMEOUT("timeout");

    private final String value;

    PointCategory(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
