package com.qq.e.o.ads.v2.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.delegate.GDTInterstitialADDelegate;
import com.qq.e.o.ads.v2.delegate.GDTNativeADDelegate;
import com.qq.e.o.ads.v2.delegate.TTInterstitialADDelegate;
import com.qq.e.o.ads.v2.delegate.TTNativeADDelegate;
import com.qq.e.o.ads.v2.pi.IInterstitialAD;
import com.qq.e.o.ads.v2.pi.INativeAD;
import com.qq.e.o.data.model.AdInfo;

/**
 * Picks the network delegate of an ad by its network (sdt: 0 GDT, 3 TT); null for a network with
 * no delegate here.
 */
public class ADFactory {

    public static IInterstitialAD getInterstitialADDelegate(AdInfo adInfo, int adType, int adIndex, String orderId,
                                                           Activity activity, InterstitialADListener listener) {
        switch (adInfo.getSdt()) {
            case 0:
                return new GDTInterstitialADDelegate(adInfo, adType, adIndex, orderId, activity, listener);
            case 3:
                return new TTInterstitialADDelegate(adInfo, adType, adIndex, orderId, activity, listener);
            default:
                return null;
        }
    }

    public static INativeAD getNativeADDelegate(AdInfo adInfo, int adType, int adIndex, int adWidth, int adHeight,
                                                String orderId, Activity activity, ViewGroup container,
                                                NativeADListener listener) {
        switch (adInfo.getSdt()) {
            case 0:
                return new GDTNativeADDelegate(adInfo, adType, adIndex, adWidth, adHeight, orderId, activity, container, listener);
            case 3:
                return new TTNativeADDelegate(adInfo, adType, adIndex, adWidth, adHeight, orderId, activity, container, listener);
            default:
                return null;
        }
    }
}
