/*
 * Three actions, each paired with the lowercase text that getValue() returns.
 */
package com.sigmob.sdk.base.common.tracking;

public enum PointAction {
    CLOSE("close"), SKIP("skip"), START("start");

    private final String value;

    PointAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
