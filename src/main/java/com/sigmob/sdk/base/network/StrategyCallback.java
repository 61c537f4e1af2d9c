/*
 * LogUploader.loadStrategy calls onErrorResponse itself, with the placement id and slot type it
 * was given, when no strategy URL is set.
 */
package com.sigmob.sdk.base.network;

import com.sigmob.sdk.base.models.ADStrategy;

import java.util.List;

/**
 * Result of a strategy request. The error's message is "600100" (network), "600103" (empty
 * strategy), a SigmobError name or the server's raw code.
 */
public interface StrategyCallback {
    void onSuccess(List<ADStrategy> strategies, String placementId);

    void onErrorResponse(String placementId, int adSlotType, Error error);
}
