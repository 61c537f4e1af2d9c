/*
 * Each constant carries its numeric code, and getValue returns 4 or 5 to compare with
 * creative_type.
 */
package com.sigmob.sdk.base.common;

/**
 * The MaterialMeta.creative_type codes the client tells apart.
 */
public enum CreativeType {
    CreativeTypeVideo_transparent_html(4),
    CreativeTypeSplashVideo(5);

    private final int value;

    CreativeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
