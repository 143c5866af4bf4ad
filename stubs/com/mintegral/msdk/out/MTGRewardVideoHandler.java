// Stand-in for the Mintegral ad SDK: the rewarded video loader; every load answers "no ad".
package com.mintegral.msdk.out;

import android.content.Context;

public class MTGRewardVideoHandler {
    private RewardVideoListener listener;

    public MTGRewardVideoHandler(Context context, String unitId) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onVideoLoadFail("no ad");
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show(String rewardId) {
    }
}
