// Stand-in for the GDT (YLH) ad SDK: a banner view; every load answers "no ad".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Map;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public interface NegativeFeedbackListener {
        void onComplainSuccess();
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
                             Map<String, String> params, String token) {
        super(activity);
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
    }

    public boolean isValid() {
        return false;
    }

    /**
     * Reports no ad inside loadAD itself, before it returns, while the real SDK calls back later
     * after its network request.
     */
    public void loadAD() {
        listener.onNoAD(new AdError(GDTAdSdk.NO_AD, "no ad"));
    }

    public void destroy() {
    }
}
