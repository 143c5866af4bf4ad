package com.em.ads.supplier.csj;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.AdLog;

/**
 * Initialises the CSJ (Pangle) SDK once per app id, and reads its ad manager.
 */
public class CsjUtil {

    private static final String TAG = "CsjUtil";
    private static boolean hasInit = false;
    private static String lastAppId = "";

    public static void initSdk(BaseSupplierAdapter adapter, final OnSdkInitListener listener) {
        final String appId = adapter == null ? null : adapter.getAppID();
        if (TextUtils.isEmpty(appId)) {
            listener.onFailed(new NullPointerException("appid is null"));
            return;
        }
        if (hasInit && adapter.canOptInit() && TextUtils.equals(lastAppId, appId) && TTAdSdk.isSdkReady()) {
            listener.onSuccess();
            return;
        }
        try {
            TTAdSdk.init(adapter.getActivity().getApplicationContext(), new TTAdConfig.Builder().appId(appId).build());
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    hasInit = true;
                    lastAppId = appId;
                    listener.onSuccess();
                }

                @Override
                public void fail(int code, String msg) {
                    AdLog.error(TAG, "csj#initSdk：init fail,code=" + code + ",msg=" + msg);
                    listener.onFailed(new RuntimeException("code=" + code + ",message=" + msg));
                }
            });
        } catch (Throwable e) {
            AdLog.error(TAG, "csj#initSdk：Throwable", e);
            listener.onFailed(new RuntimeException(e));
        }
    }

    public static TTAdManager getADManger(BaseSupplierAdapter adapter) {
        return TTAdSdk.getAdManager();
    }

    /** The value, 0 when null. */
    public static int defaultInt(Integer value) {
        return value == null ? 0 : value;
    }
}
