/*
 * A fixed set of four results; the enum carries no data beyond each constant's name.
 */
package com.sigmob.windad.rewardedVideo;

/**
 * What checkLoadFilter decides about a new load: stop, wait for the load interval, wait for the
 * ready interval, or go on.
 */
public enum WindAdRequestController$WindFilter {
    WindFilterBreak, WindFilterLoadInterval, WindFilterReadyLoadInterval, WindFilterKeepGoing
}
