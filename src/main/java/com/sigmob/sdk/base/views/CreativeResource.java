/*
 * An immutable value: every field is final and set once in the constructor. It is Serializable,
 * and its fixed serialVersionUID keeps the stream id the same across builds of this class.
 */
package com.sigmob.sdk.base.views;

import java.io.Serializable;

/**
 * The resource an end card shows: its address, kind, click handling and size.
 */
public class CreativeResource implements Serializable {
    private static final long serialVersionUID = 0L;

    private final String resource;
    private final CreativeResourceType type;
    private final ClickType clickType;
    private final int width;
    private final int height;

    public CreativeResource(String resource, CreativeResourceType type, ClickType clickType, int width, int height) {
        this.resource = resource;
        this.type = type;
        this.clickType = clickType;
        this.width = width;
        this.height = height;
    }
}
