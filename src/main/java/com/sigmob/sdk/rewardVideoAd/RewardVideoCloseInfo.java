/*
 * An immutable value built once at close by RewardVideoAdLoader. The getters return the
 * constructor arguments as given, and toString lists all three for logs.
 */
package com.sigmob.sdk.rewardVideoAd;

/**
 * What a closed rewarded video gives: the reward (name null when the video was closed before its
 * reward point) and the user it is for.
 */
public class RewardVideoCloseInfo {
    private final String rewardName;
    /**
     * 0 whenever no reward was earned or no amount was set.
     */
    private final int rewardAmount;
    private final String userId;

    public RewardVideoCloseInfo(String rewardName, int rewardAmount, String userId) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        this.userId = userId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "RewardVideoCloseInfo{rewardName=" + rewardName + ", rewardAmount=" + rewardAmount + ", userId=" + userId + "}";
    }
}
