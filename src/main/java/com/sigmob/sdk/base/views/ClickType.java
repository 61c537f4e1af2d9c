/*
 * Plain enum with two constants and no state of its own.
 */
package com.sigmob.sdk.base.views;

/**
 * How a click on an end card is taken: on the picture, or by the page's own script.
 */
public enum ClickType {
    IMAGE,
    JAVASCRIPT
}
