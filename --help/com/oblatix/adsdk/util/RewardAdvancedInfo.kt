package com.oblatix.adsdk.util

/**
 * Adds up the extra rewards of one rewarded video; the total is what was granted.
 */
class RewardAdvancedInfo {
    var rewardAdvancedAmount: Float = 0f
        private set

    /** Adds the reward's proposed share of its amount; isFinal marks the video's last reward. */
    fun proxyRewardModel(model: RewardBundleModel, isFinal: Boolean) {
        rewardAdvancedAmount += model.rewardAmount * model.rewardPropose
    }
}
