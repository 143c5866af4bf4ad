package com.oblatix.adsdk.util

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * A reward's details as the CSJ network hands them in its extra bundle.
 */
class RewardBundleModel(extraInfo: Bundle?) {
    val rewardName: String = extraInfo?.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME) ?: ""
    val rewardAmount: Int = extraInfo?.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT) ?: 0
    val rewardPropose: Float = extraInfo?.getFloat(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_PROPOSE) ?: 0f
    val serverErrorCode: Int = extraInfo?.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE) ?: 0
    val serverErrorMsg: String = extraInfo?.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG) ?: ""
}
