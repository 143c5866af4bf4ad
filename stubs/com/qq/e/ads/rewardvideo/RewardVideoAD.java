// Stand-in for the GDT (YLH) ad SDK: a rewarded video; every load answers "no ad".
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public boolean isValid() {
        return false;
    }

    /**
     * Reports the error before returning, while the real SDK calls onError later.
     */
    public void loadAD() {
        listener.onError(new AdError(GDTAdSdk.NO_AD, "no ad"));
    }

    public boolean hasShown() {
        return false;
    }

    public long getExpireTimestamp() {
        return 0;
    }

    public void showAD() {
    }
}
