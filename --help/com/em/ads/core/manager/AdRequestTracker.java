package com.em.ads.core.manager;

import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.AdType;
import com.em.ads.utils.AdLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The current request of one ad type: looked up by ad type or by supplier, reports its outcome once.
 */
public class AdRequestTracker extends OnceRequest {

    private static final String TAG = "AdRequestTracker";
    private static final Map<AdType, AdRequestTracker> BY_AD_TYPE = new ConcurrentHashMap<>();

    private final AtomicBoolean reported = new AtomicBoolean();
    private volatile SdkSupplier winner;

    private AdRequestTracker(List<SdkSupplier> suppliers, int timeout) {
        super(suppliers, timeout);
    }

    /** Starts the request of adType over suppliers, in place of the type's earlier one. */
    public static AdRequestTracker start(AdType adType, List<SdkSupplier> suppliers, int timeout) {
        AdRequestTracker tracker = new AdRequestTracker(suppliers, timeout);
        BY_AD_TYPE.put(adType, tracker);
        return tracker;
    }

    public static AdRequestTracker getByAdType(AdType adType) {
        return adType == null ? null : BY_AD_TYPE.get(adType);
    }

    public static AdRequestTracker getBySupplier(SdkSupplier supplier) {
        OnceRequest request = forSupplier(supplier);
        return request instanceof AdRequestTracker ? (AdRequestTracker) request : null;
    }

    /** True for the first caller only: the request's outcome is reported once. */
    public boolean shouldReport() {
        return reported.compareAndSet(false, true);
    }

    public void markWinner(SdkSupplier supplier) {
        winner = supplier;
        markSucceed(supplier);
    }

    public SdkSupplier getWinner() {
        return winner;
    }

    public void onSupplierSucceed(SdkSupplier supplier, int ecpm) {
        recordEcpm(supplier, ecpm);
        AdLog.debug(TAG, "#onSupplierSucceed：" + supplier + "，ecpm=" + ecpm);
    }

    public void onSupplierFailed(SdkSupplier supplier) {
        AdLog.debug(TAG, "#onSupplierFailed：" + supplier);
    }

    public void onSupplierTimeout(SdkSupplier supplier) {
        AdLog.debug(TAG, "#onSupplierTimeout：" + supplier);
    }
}
