/*
 * Result of the controller's search for a ready adapter: either the adapter itself or one of the
 * controller's reason strings.
 */
package com.sigmob.windad.rewardedVideo;

interface WindAdRequestController$onFindReadyAdapterLister {
    void onSuccess(WindAdRequestController requestController,WindVideoAdAdapter adapter);
    void onFailed(WindAdRequestController requestController,String error);
}
