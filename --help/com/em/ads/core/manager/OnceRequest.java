package com.em.ads.core.manager;

import com.em.ads.model.bean.SdkSupplier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One placement request over its suppliers: its time limit and each supplier's price and success.
 */
public class OnceRequest {

    private static final Map<SdkSupplier, OnceRequest> BY_SUPPLIER = new ConcurrentHashMap<>();

    private final long startTime = System.currentTimeMillis();
    private final int timeout;
    private final Map<SdkSupplier, Integer> ecpms = new HashMap<>();
    private SdkSupplier succeeded;

    protected OnceRequest(List<SdkSupplier> suppliers, int timeout) {
        this.timeout = timeout;
        for (SdkSupplier supplier : suppliers) {
            BY_SUPPLIER.put(supplier, this);
        }
    }

    public static OnceRequest forSupplier(SdkSupplier supplier) {
        return supplier == null ? null : BY_SUPPLIER.get(supplier);
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isTimeout() {
        return System.currentTimeMillis() - startTime > timeout;
    }

    public synchronized void recordEcpm(SdkSupplier supplier, Integer ecpm) {
        ecpms.put(supplier, ecpm);
    }

    public synchronized void markSucceed(SdkSupplier supplier) {
        succeeded = supplier;
    }

    public synchronized SdkSupplier getSucceeded() {
        return succeeded;
    }
}
