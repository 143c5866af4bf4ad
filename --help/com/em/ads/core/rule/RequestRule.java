package com.em.ads.core.rule;

import com.em.ads.core.manager.AdRequestTracker;

import com.em.ads.core.BaseAdspot;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.RuleTypeEnum;
import com.em.ads.utils.AdLog;

/**
 * 拉取广告
 */
public abstract class RequestRule {

    /**
     * Base for request strategies. Subclasses start the requests and expose the price results.
     */
    private static final String TAG = "RequestRule";

    // 入口广告位
    protected BaseAdspot baseAdspot;
    // 当前渠道信息
    protected SdkSupplier currentSdkSupplier;

    public RequestRule(BaseAdspot baseAdspot) {
        this.baseAdspot = baseAdspot;
    }

    /**
     * Failure is recorded in the tracker, when one exists, before logging.
     */
    public void adapterDidFailed(SdkSupplier supplier) {
        AdRequestTracker adTech = AdRequestTracker.getBySupplier(supplier);
        if (adTech != null) {
            adTech.onSupplierFailed(supplier);
        }
        AdLog.info(TAG, RuleTypeEnum.getNameByValue(supplier.getRuleType())
                + " - 广告load失败回调，tag=" + supplier.getTag() + "，渠道广告位=" + supplier.getAdspotId());
    }

    public void adapterDidSucceed(SdkSupplier supplier) {
        AdLog.info(TAG, RuleTypeEnum.getNameByValue(supplier.getRuleType())
                + " - 广告load成功回调，tag=" + supplier.getTag() + "，渠道广告位=" + supplier.getAdspotId());
    }

    /**
     * Hook run before each adapter load. It does nothing by default.
     */
    public void adapterRequest(SdkSupplier supplier) {
    }

    public abstract void doRequest();

    /**
     * Records the timeout in the tracker. It does nothing when no tracker exists.
     */
    public void adapterRequestTimeout(SdkSupplier supplier) {
        AdRequestTracker adTech = AdRequestTracker.getBySupplier(supplier);
        if (adTech != null) {
            adTech.onSupplierTimeout(supplier);
        }
    }

    /**
     * Returns false when there is no tracker for the ad type, so nothing is shown or reported.
     */
    protected boolean tryReport() {
        AdRequestTracker adTech = AdRequestTracker.getByAdType(baseAdspot.getAdType());
        boolean totalSuccess = false;
        if (adTech != null) {
            totalSuccess = adTech.shouldReport();
        }
        return totalSuccess;
    }

    public abstract int getPrice();

    public abstract int getSecondChannel();

    public abstract int getSecondPrice();

    public SdkSupplier getCurrentSdkSupplier() {
        return this.currentSdkSupplier;
    }

    public String getCurrentSdkSupplierTag() {
        // Returns an empty string rather than null when no supplier is selected.
        return this.currentSdkSupplier == null ? "" : this.currentSdkSupplier.tag;
    }

    public void destroy() {

    }
}
