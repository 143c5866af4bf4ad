// Stand-in for the QiMing ad SDK: the rewarded video loader; every load answers "no ad".
package com.ja.adx.qiming.ad;

import android.content.Context;

import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.RewardAdListener;

public class RewardAd {
    private RewardAdListener listener;

    public RewardAd(Context context) {
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adPosId) {
        if (listener != null) {
            listener.onAdFailed(new Error(-1, "no ad"));
        }
    }
}
