/*
 * Constants only, declared in playback order, so their ordinals follow that order.
 */
package com.sigmob.sdk.base.common;

/**
 * Player events, fired by name as the video reaches its start, quarters and completion.
 */
public enum AdEvent {
    AD_START,
    AD_PLAY_QUARTER,
    AD_PLAY_TWO_QUARTERS,
    AD_PLAY_THREE_QUARTERS,
    AD_PLAY_COMPLETE
}
