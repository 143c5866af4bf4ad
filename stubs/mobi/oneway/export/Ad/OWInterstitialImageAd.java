// Stand-in for the OneWay ad SDK: a full-screen ad kind; its loading after init finds no ad.
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWInterstitialImageAd {
    public static void init(Activity activity, OWInterstitialImageAdListener listener) {
        listener.onSdkError(OnewaySdkError.CAMPAIGN_NO_FILL, "no ad");
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
