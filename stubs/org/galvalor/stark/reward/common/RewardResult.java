package org.galvalor.stark.reward.common;

// Stand-in for the reward SDK's RewardResult: the reward a finished video earns.
public class RewardResult {
    public int amount;
    public String type;
}
