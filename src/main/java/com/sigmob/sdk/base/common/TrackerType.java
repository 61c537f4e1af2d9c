/*
 * Marks which of two kinds of content a tracker carries.
 */
package com.sigmob.sdk.base.common;

/**
 * What an EventTracker's content is: a player event name or an address to report to.
 */
public enum TrackerType {
    QUARTILE_EVENT,
    TRACKING_URL
}
