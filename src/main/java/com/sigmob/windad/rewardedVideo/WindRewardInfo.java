/*
 * An immutable result of a closed rewarded video; completion is derived rather than stored, so
 * isComplete is true exactly when rewardName is non-null.
 */
package com.sigmob.windad.rewardedVideo;

/**
 * What a closed rewarded video gives: the reward's name and amount and the user it is for. The
 * name is null when the video was closed before its completion point, so no reward is due.
 */
public class WindRewardInfo {
    private final String rewardName;
    private final int rewardAmount;
    private final String userId;

    public WindRewardInfo(String rewardName, int rewardAmount, String userId) {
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

    /**
     * Example: new WindRewardInfo(null, 10, "u1") reports false even with a nonzero amount, so
     * check this before granting the amount.
     */
    public boolean isComplete() {
        return rewardName != null;
    }

    @Override
    public String toString() {
        return "WindRewardInfo{rewardName=" + rewardName + ", rewardAmount=" + rewardAmount + ", userId=" + userId + ", complete=" + isComplete() + "}";
    }
}
