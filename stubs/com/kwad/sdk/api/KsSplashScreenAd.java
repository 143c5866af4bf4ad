// Stand-in for the Kuaishou ad SDK: a loaded ad (never handed out here).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsSplashScreenAd {
    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    View getView(Context context, SplashScreenAdInteractionListener listener);

    int getECPM();

    boolean isAdEnable();

    int getInteractionType();

    void setBidEcpm(int price, int lossPrice);

    void reportAdExposureFailed(int code, AdExposureFailedReason reason);
}
