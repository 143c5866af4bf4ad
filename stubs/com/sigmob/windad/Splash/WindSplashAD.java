// Stand-in for the Sigmob ad SDK: a splash ad; it answers "no ad" at once.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {
    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request, WindSplashADListener listener) {
        listener.onSplashAdFailToPresent(WindAdError.ERROR_SIGMOB_AD_NO_FILL, request.getPlacementId());
    }
}
