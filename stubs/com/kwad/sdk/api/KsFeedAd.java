// Stand-in for the Kuaishou ad SDK: a loaded ad (never handed out here).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsFeedAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    void setAdInteractionListener(AdInteractionListener listener);

    View getFeedView(Context context);

    int getECPM();

    void setBidEcpm(int price, int lossPrice);

    void reportAdExposureFailed(int code, AdExposureFailedReason reason);
}
