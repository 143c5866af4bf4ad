// Stand-in for the Sigmob ad SDK: the full-screen video loader; every load answers "no ad".
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

public class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd INSTANCE = new WindFullScreenVideoAd();
    private WindFullScreenVideoAdListener listener;

    public static WindFullScreenVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load fails at once with no fill here, whereas the real SDK fetches an ad over the
     * network and answers later.
     */
    public void loadAd(WindFullScreenAdRequest request) {
        if (listener != null) {
            listener.onFullScreenVideoAdLoadError(WindAdError.ERROR_SIGMOB_AD_NO_FILL, request.getPlacementId());
        }
    }

    public boolean isReady(String placementId) {
        return false;
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
    }
}
