/*
 * Initialises the oblatix SDK for an adapter and tells the listener the result. An empty app id
 * fails at once. If the SDK was already initialised with the same id and the adapter allows reuse,
 * success is reported without initialising again. Otherwise the SDK init runs through
 * ThreadUtils.execute with the optional WeChat app id. hasInit and originAppId are volatile
 * statics, so the values written inside the task are visible to later callers on other threads.
 */
package com.em.ads.supplier.oblatix;

import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ThreadUtils;
import com.oblatix.adsdk.app.OblatixAdSdk;
import com.oblatix.adsdk.app.OblatixAdSdkConfig;

public final class OblatixUtils {
    private static final String TAG = "OblatixUtils";
    private static volatile boolean hasInit;
    private static volatile String originAppId;

    /**
     * The listener may be null, and every path checks it. Early returns call it on the caller's
     * thread, and the init path calls it from inside the task given to ThreadUtils.
     */
    public static void initSdk(BaseSupplierAdapter adapter, OnSdkInitListener listener) {
        final String appId = adapter.getAppID();
        if (TextUtils.isEmpty(appId)) {
            AdLog.error(TAG, "#initSdk：channelAppId is Empty");
            if (listener != null) {
                listener.onFailed(new NullPointerException("channelAppId is Empty"));
            }
            return;
        }
        //已用同一appId初始化过则直接回调成功
        if (hasInit && adapter.canOptInit() && TextUtils.equals(originAppId, appId)) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        final long start = System.currentTimeMillis();
        AdLog.info(TAG, "#initSdk：start init oblatix_sdk,channelAppId=" + appId);

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccessInit = false;
                Exception exInit = null;
                try {
                    OblatixAdSdkConfig.Builder builder =
                            new OblatixAdSdkConfig.Builder().setMediaId(appId).setDebug(false).isTest(false);
                    // The WeChat app id is passed only when GlobalConst holds a non-empty one.
                    if (!TextUtils.isEmpty(GlobalConst.wxAppId)) {
                        builder.setWXAppid(GlobalConst.wxAppId);
                    }
                    // init reports through its boolean result. A false result and a thrown
                    // exception both lead to the failure branch, and on a false result exInit is
                    // null, so the listener receives onFailed(null).
                    isSuccessInit = OblatixAdSdk.INSTANCE.init(GlobalConst.app, builder.build());
                } catch (Exception e) {
                    AdLog.debug(TAG, "#initSdk：init ylh-sdk failed ", e);
                    exInit = e;
                }
                if (isSuccessInit) {
                    AdLog.debug(TAG, "#initSdk：init oblatix_sdk success.take " + (System.currentTimeMillis() - start) + " ms");
                    hasInit = true;
                    originAppId = appId;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    // Clearing hasInit makes the next call retry. originAppId keeps its old value,
                    // but the shortcut also needs hasInit, so the stale id is not used.
                    hasInit = false;
                    if (listener != null) {
                        listener.onFailed(exInit);
                    }
                }
            }
        });
    }
}
