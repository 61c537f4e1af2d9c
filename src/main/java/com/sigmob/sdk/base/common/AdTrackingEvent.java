/*
 * Four constants, one per tracked action, with no values beyond their names.
 */
package com.sigmob.sdk.base.common;

/**
 * Ad events reported to the tracking addresses of an ad unit.
 */
public enum AdTrackingEvent {
    AD_START, AD_CLICK, AD_CLOSE, AD_SKIP
}
