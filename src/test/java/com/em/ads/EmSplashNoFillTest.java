/*
 * Runs a splash placement's waterfall to the end with no ad filled. GlobalConst.adsConfigVo is set
 * to a config with one waterfall slot that lists two channels, with values 3 and then 1. For the
 * supplier currently being tried, SplashSpot.getSupplierAdapter picks an adapter by that
 * supplier's channel. loadAndShow starts the waterfall. The test then idles the main looper until
 * the listener's onAdFailed stores an error or 5 s pass. It expects the error code that the Baidu
 * adapter reports.
 */
package com.em.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.em.ads.core.BaseAdspot;
import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.splash.SplashSetting;
import com.em.ads.itf.BaseADListener;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.AdType;
import com.em.ads.model.enums.SdkChannelEnum;
import com.em.ads.model.vo.AdsConfigVo;
import com.em.ads.supplier.baidu.BDSplashAdapter;
import com.em.ads.supplier.csj.CsjSplashAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.SoftReference;

/**
 * A splash placement over two suppliers (CSJ, then Baidu) whose stand-ins have no ad: the waterfall
 * tries both and the placement reports the last supplier's failure to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class EmSplashNoFillTest {

    /** The app's splash placement: picks the adapter by the supplier's channel. */
    static class SplashSpot extends BaseAdspot implements SplashSetting {
        /**
         * Created once for each spot and handed to the adapters through getAdContainer.
         */
        private final FrameLayout container;

        SplashSpot(Activity activity, BaseADListener listener) {
            super(activity, AdType.SPLASH, listener);
            container = new FrameLayout(activity);
        }

        @Override
        public BaseSupplierAdapter getSupplierAdapter(String adspotId) {
            // The supplier that the waterfall is trying at this step, taken from the config's
            // channel list.
            SdkSupplier supplier = getSupplierInf();
            // The adapters receive the activity wrapped in a SoftReference.
            SoftReference<Activity> ref = new SoftReference<>(getActivity());
            // Compares the raw channel number with the enum's value; the CSJ channel gets
            // CsjSplashAdapter.
            if (supplier.getChannel() == SdkChannelEnum.CSJ.getValue()) {
                return new CsjSplashAdapter(ref, this);
            }
            // The BAIDU channel gets BDSplashAdapter; any other channel yields null.
            return supplier.getChannel() == SdkChannelEnum.BAIDU.getValue() ? new BDSplashAdapter(ref, this) : null;
        }

        @Override public ViewGroup getAdContainer() { return container; }
        /**
         * Fixed sizes that CsjSplashAdapter reads: 1080x1920 for the accepted size and 360x640 for
         * the express view, which stays off.
         */
        @Override public int getCsjAcceptedSizeHeight() { return 1920; }
        @Override public int getCsjAcceptedSizeWidth() { return 1080; }
        @Override public float getCsjExpressViewHeight() { return 640; }
        @Override public float getCsjExpressViewWidth() { return 360; }
        @Override public boolean getCsjShowAsExpress() { return false; }
        @Override public boolean isShowInSingleActivity() { return true; }
        /**
         * The skip and time-over hooks do nothing, because the test watches only onAdFailed.
         */
        @Override public void adapterDidSkip(SdkSupplier sdkSupplier) { }
        @Override public void adapterDidTimeOver(SdkSupplier sdkSupplier) { }
    }

    @Test
    public void splashWaterfallEndsInNoFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalConst.adsConfigVo = new Gson().fromJson("{\"slots\":{\"waterfall\":[{\"slotId\":1,\"adType\":3,"
                + "\"ruleType\":1,\"channels\":["
                + "{\"channel\":3,\"channelAppCode\":\"5001\",\"channelSlotCode\":\"887001\"},"
                + "{\"channel\":1,\"channelAppCode\":\"b001\",\"channelSlotCode\":\"7001\"}]}]}}", AdsConfigVo.class);
        // A one-element array lets the anonymous listener store the error and the loop read it.
        final EmAdError[] failed = new EmAdError[1];
        SplashSpot spot = new SplashSpot(activity, new BaseADListener() {
            @Override public void onAdSucceed() { }
            @Override public void onAdExposure() { }
            @Override public void onAdClicked() { }
            @Override public void onAdClose() { }
            @Override public void onAdFailed(EmAdError adError) { failed[0] = adError; }
        });

        spot.loadAndShow();
        // Baidu's init runs on a background thread and answers on the main thread.
        long end = System.currentTimeMillis() + 5000;
        // Stops at the first failure or after 5 s; each idle runs the answers that background work
        // posted to the main thread.
        while (failed[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Null here means no failure arrived within 5 s.
        assertNotNull(failed[0]);
        // The reported failure is the one from the last supplier that was tried.
        assertEquals("bd_load_fail", failed[0].getCode());
    }
}
