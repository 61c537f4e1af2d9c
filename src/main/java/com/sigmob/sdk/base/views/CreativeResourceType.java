/*
 * Plain enum with two constants and no state of its own.
 */
package com.sigmob.sdk.base.views;

/**
 * What an end card's resource is: a picture, or nothing to show.
 */
public enum CreativeResourceType {
    STATIC_RESOURCE,
    NONE
}
