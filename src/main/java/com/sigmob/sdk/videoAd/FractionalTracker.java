/*
 * An event tracker tagged with a non-negative playback fraction, so trackers can be sorted and
 * compared against the share of a video already played. compareTo casts its argument and delegates
 * to compareFraction, which orders by fraction alone and ignores the URL content.
 */
package com.sigmob.sdk.videoAd;

import com.sigmob.sdk.base.common.EventTracker;
import com.sigmob.sdk.base.common.TrackerType;
import com.sigmob.sdk.base.common.utils.Preconditions;

import java.io.Serializable;
import java.util.Locale;

//可跟踪的事件
public class FractionalTracker extends EventTracker implements Serializable, Comparable {
    private static final long serialVersionUID = 0L;
    private final float fraction;

    FractionalTracker(TrackerType source, String urlContent, float fraction, String offsetNumber) {
        super(source, urlContent, offsetNumber, null);
        // Negative fractions fail the precondition; no upper bound is checked, so values above 1
        // are accepted.
        Preconditions.checkArgument(fraction >= 0);
        this.fraction = fraction;
    }

    FractionalTracker(TrackerType source, String urlContent, float fraction) {
        super(source, urlContent, null, null);
        Preconditions.checkArgument(fraction >= 0);
        this.fraction = fraction;
    }

    FractionalTracker(String urlContent, float fraction) {
        this(TrackerType.QUARTILE_EVENT, urlContent, fraction);
    }

    private float getFraction() {
        return fraction;
    }

    public int compareFraction(FractionalTracker other) {
        // Both floats widen to double; two trackers with the same fraction compare as 0 even when
        // their content differs.
        return Double.compare(this.getFraction(), other.getFraction());
    }

    @Override
    public String toString() {
        // %2f sets a minimum width of 2, not two decimals, so a fraction of 0.25 prints as
        // 0.250000.
        return String.format(Locale.US, "%2f: %s", fraction, getContent());
    }

    @Override
    public int compareTo(Object o) {
        // The cast means comparing against anything that is not a FractionalTracker throws
        // ClassCastException.
        return compareFraction((FractionalTracker) o);
    }
}
