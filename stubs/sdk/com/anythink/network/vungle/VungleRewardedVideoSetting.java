// Stand-in for the TopOn (AnyThink) Vungle adapter setting com.anythink.network.vungle.VungleRewardedVideoSetting.
package com.anythink.network.vungle;

public class VungleRewardedVideoSetting {
    private int orientation;
    private boolean soundEnable;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSoundEnable(boolean soundEnable) {
        this.soundEnable = soundEnable;
    }
}
