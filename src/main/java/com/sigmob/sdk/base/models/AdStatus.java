/*
 * Names the states of an ad, from none through loading, ready, playing, click and close.
 */
package com.sigmob.sdk.base.models;

public enum AdStatus {
    AdStatusNone, AdStatusLoading, AdStatusReady, AdStatusPlaying, AdStatusClick, AdStatusClose
}
