/*
 * Six ad events, each holding the lowercase string getValue() returns; several of the names also
 * appear in PointCategory.
 */
package com.sigmob.sdk.base.common.tracking;

public enum PointEvent {
    LOAD("load"), REQUEST("request"), RESPOND("respond"), CLICK("click"), START("start"), CLOSE("close");

    private final String value;

    PointEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
