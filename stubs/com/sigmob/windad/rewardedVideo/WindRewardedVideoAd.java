// Stand-in for the Sigmob ad SDK: the rewarded video loader; every load answers "no ad".
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.base.WindVideoAdRequest;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Each load fails at once with no fill in this stub, whereas the real SDK fetches an ad and
     * answers later.
     */
    public void loadAd(WindVideoAdRequest request) {
        if (listener != null) {
            listener.onVideoAdLoadError(WindAdError.ERROR_SIGMOB_AD_NO_FILL, request.getPlacementId());
        }
    }

    public boolean isReady(String placementId) {
        return false;
    }

    public void show(Activity activity, WindVideoAdRequest request) {
    }
}
