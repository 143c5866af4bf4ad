// Stand-in for the OneWay ad SDK: the splash ad's listener.
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewaySdkError;

public interface OWSplashAdListener {
    void onAdShow();

    void onAdClick();

    void onAdFinish();

    void onAdError(OnewaySdkError error, String message);
}
