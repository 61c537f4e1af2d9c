/*
 * WindAds starts at UNKNOW until the game sets a choice.
 */
package com.sigmob.windad;

/**
 * The user's GDPR consent to personalised ads.
 */
public enum WindConsentStatus {
    UNKNOW, ACCEPT, DENIED
}
