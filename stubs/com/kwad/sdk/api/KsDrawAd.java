// Stand-in for the Kuaishou ad SDK: a loaded ad (never handed out here).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsDrawAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    void setAdInteractionListener(AdInteractionListener listener);

    View getDrawView(Context context);

    int getECPM();

    void setBidEcpm(int price, int lossPrice);

    void reportAdExposureFailed(int code, AdExposureFailedReason reason);
}
