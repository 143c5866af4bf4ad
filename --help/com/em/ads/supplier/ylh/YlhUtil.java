package com.em.ads.supplier.ylh;

import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.AdLog;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Initialises the YLH (GDT) SDK once per app id, and builds its bidding reports.
 */
public class YlhUtil {

    private static final String TAG = "YlhUtil";
    private static boolean hasInit = false;
    private static String lastAppId = "";

    public static void initSdk(BaseSupplierAdapter adapter, OnSdkInitListener listener) {
        String appId = adapter == null ? null : adapter.getAppID();
        if (TextUtils.isEmpty(appId)) {
            listener.onFailed(new NullPointerException("appid is null"));
            return;
        }
        if (hasInit && adapter.canOptInit() && TextUtils.equals(lastAppId, appId)) {
            listener.onSuccess();
            return;
        }
        try {
            GDTAdSdk.init(adapter.getActivity().getApplicationContext(), appId);
            hasInit = true;
            lastAppId = appId;
            listener.onSuccess();
        } catch (Throwable e) {
            AdLog.debug(TAG, "#initSdk：init ylh-sdk failed ", e);
            listener.onFailed(new RuntimeException(e));
        }
    }

    /** The loss report: the winning price, the reason and the winner's channel. */
    public static Map<String, Object> failInfo(Integer winPrice, BiddingLoseType reason, SdkSupplier winSupplier) {
        Map<String, Object> map = new HashMap<>();
        map.put("winPrice", winPrice == null ? 0 : winPrice);
        map.put("lossReason", reason == null ? BiddingLoseType.OTHER.ordinal() : reason.ordinal());
        map.put("adnId", winSupplier == null ? null : winSupplier.getChannel());
        return map;
    }

    /** The win report: this ad's price and the second price. */
    public static Map<String, Object> successInfo(Integer winSpend, Integer secondSpend, SdkSupplier winSupplier) {
        Map<String, Object> map = new HashMap<>();
        map.put("expectCostPrice", winSpend == null ? 0 : winSpend);
        map.put("highestLossPrice", secondSpend == null ? 0 : secondSpend);
        return map;
    }
}
