/*
 * Exposes a request's parameters as a map from string keys to arbitrary values.
 */
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public interface WindMediationAdRequest {

    Map<String, Object> getParameters();
}
