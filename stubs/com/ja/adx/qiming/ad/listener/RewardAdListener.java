// Stand-in for the QiMing ad SDK: the rewarded video's listener.
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.RewardAdInfo;
import com.ja.adx.qiming.ad.error.Error;

/**
 * Callbacks for a rewarded video's load, display, reward and playback.
 */
public interface RewardAdListener {
    void onAdReceive(RewardAdInfo adInfo);

    void onAdFailed(Error error);

    void onAdExpose(RewardAdInfo adInfo);

    void onAdClick(RewardAdInfo adInfo);

    void onAdClose(RewardAdInfo adInfo);

    void onAdReward(RewardAdInfo adInfo);

    void onVideoCompleted(RewardAdInfo adInfo);

    void onVideoSkip(RewardAdInfo adInfo);

    void onVideoError(RewardAdInfo adInfo, String msg);
}
