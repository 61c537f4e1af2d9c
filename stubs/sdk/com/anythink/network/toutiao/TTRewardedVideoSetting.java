// Stand-in for the TopOn (AnyThink) Pangle adapter setting com.anythink.network.toutiao.TTRewardedVideoSetting.
package com.anythink.network.toutiao;

public class TTRewardedVideoSetting {
    private boolean requirePermission;

    public void setRequirePermission(boolean requirePermission) {
        this.requirePermission = requirePermission;
    }
}
