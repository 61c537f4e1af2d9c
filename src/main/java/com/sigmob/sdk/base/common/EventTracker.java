/*
 * Each tracker has fixed type, content, offset and event values, plus one tracked flag that can
 * change and is serialized with the rest.
 */
package com.sigmob.sdk.base.common;

import java.io.Serializable;

/**
 * One event to fire during playback, once: its content is an event name or an address, as its
 * type says.
 */
public class EventTracker implements Serializable {
    private static final long serialVersionUID = 0L;

    private final TrackerType trackerType;
    private final String content;
    private final String offset;
    private final String event;
    /**
     * Starts false, and only setTracked changes it, never back, so checking isTracked before
     * firing fires each tracker at most once.
     */
    private boolean tracked;

    public EventTracker(TrackerType trackerType, String content, String offset, String event) {
        this.trackerType = trackerType;
        this.content = content;
        this.offset = offset;
        this.event = event;
    }

    public String getContent() {
        return content;
    }

    public void setTracked() {
        tracked = true;
    }

    public boolean isTracked() {
        return tracked;
    }
}
