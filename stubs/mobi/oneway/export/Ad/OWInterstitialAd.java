// Stand-in for the OneWay ad SDK: a full-screen ad kind; its loading after init finds no ad.
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWInterstitialAd {
    public static void init(Activity activity, OWInterstitialAdListener listener) {
        listener.onSdkError(OnewaySdkError.CAMPAIGN_NO_FILL, "no ad");
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
