/*
 * Hooks the request controller calls on its owner: mapping a strategy to an adapter class name,
 * the ready count, chaining the next request, and queuing loads until an adapter finishes
 * initializing.
 */
package com.sigmob.windad.rewardedVideo;

import com.sigmob.sdk.base.models.ADStrategy;

public interface WindAdRequestController$WindAdRequestProxy {

    String getAdapterClsName(ADStrategy strategy);

    int getLoadReadyCount();

    void loadNextRequest();

    void addLoadAdQueueWaitAdapterInitComplete(ADStrategy strategy,WindAdRequestController requestController);

}
