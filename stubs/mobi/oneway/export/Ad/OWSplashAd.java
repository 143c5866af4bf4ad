// Stand-in for the OneWay ad SDK: the splash ad; every show answers "no ad".
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWSplashAd {
    public static void show(Activity activity, ViewGroup container, OWSplashAdListener listener, long timeout) {
        listener.onAdError(OnewaySdkError.CAMPAIGN_NO_FILL, "no ad");
    }
}
