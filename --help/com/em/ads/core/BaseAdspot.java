package com.em.ads.core;

import android.app.Activity;

import com.em.ads.core.manager.AdRequestTracker;
import com.em.ads.core.rule.BiddingRule;
import com.em.ads.core.rule.RequestRule;
import com.em.ads.core.rule.WaterfallRule;
import com.em.ads.itf.AdCoreAction;
import com.em.ads.itf.BaseADListener;
import com.em.ads.itf.BaseAdapterEvent;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.bean.StrategyModel;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.enums.AdType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.model.enums.RuleTypeEnum;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * One placement (ad spot): takes its suppliers from the server's configuration, runs them through
 * the configured rule (waterfall, bidding or both) and hands the outcome to its listener. The
 * placement decides which adapter serves each supplier.
 */
public abstract class BaseAdspot implements BaseAdapterEvent, AdCoreAction {

    /** The time limit of one request over all suppliers, in ms. */
    private static final int REQUEST_TIMEOUT = 5000;

    protected final SoftReference<Activity> activityRef;
    protected final AdType adType;
    protected final BaseADListener listener;
    public boolean isLoadOnly;
    private EmAdError emAdError;
    private RequestRule rule;

    public BaseAdspot(Activity activity, AdType adType, BaseADListener listener) {
        this.activityRef = new SoftReference<>(activity);
        this.adType = adType;
        this.listener = listener;
    }

    /** The adapter serving the supplier of this channel ad spot id, null when none does. */
    public abstract BaseSupplierAdapter getSupplierAdapter(String adspotId);

    public AdType getAdType() {
        return adType;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public EmAdError getEmAdError() {
        return emAdError;
    }

    public void setEmAdError(EmAdError emAdError) {
        this.emAdError = emAdError;
    }

    @Override
    public void loadAndShow() {
        isLoadOnly = false;
        request();
    }

    @Override
    public void loadOnly() {
        isLoadOnly = true;
        request();
    }

    /**
     * Takes the configured suppliers of each rule type in turn and runs the first that has any (a
     * slot of the combined type matches the first, waterfall).
     */
    private void request() {
        for (RuleTypeEnum type : RuleTypeEnum.values()) {
            StrategyModel model = StrategyModel.getSupplierConfig(type.name(), adType);
            if (!model.supplierMap.isEmpty()) {
                List<SdkSupplier> suppliers = new ArrayList<>(new TreeMap<>(model.supplierMap).values());
                AdRequestTracker.start(adType, suppliers, REQUEST_TIMEOUT);
                if (type == RuleTypeEnum.bidding) {
                    rule = new BiddingRule(this, suppliers);
                } else {
                    rule = new WaterfallRule(this, suppliers);
                }
                rule.doRequest();
                return;
            }
        }
        setEmAdError(EmAdError.parseErr("9905"));
        onTotalFailed();
    }

    @Override
    public void show() {
        SdkSupplier supplier = getSupplierInf();
        BaseSupplierAdapter adapter = supplier == null ? null : getSupplierAdapter(supplier.getAdspotId());
        if (adapter != null) {
            adapter.show();
        }
    }

    @Override
    public void destroy() {
        if (rule != null) {
            rule.destroy();
        }
    }

    public void onAdSucceed() {
        if (listener != null) {
            listener.onAdSucceed();
        }
    }

    public void onTotalFailed() {
        if (listener != null) {
            listener.onAdFailed(emAdError);
        }
    }

    @Override
    public void adapterDidSucceed(SdkSupplier sdkSupplier) {
        if (rule != null) {
            rule.adapterDidSucceed(sdkSupplier);
        }
    }

    @Override
    public void adapterDidFailed(EmAdError adError, SdkSupplier supplier) {
        setEmAdError(adError);
        if (rule != null) {
            rule.adapterDidFailed(supplier);
        }
    }

    @Override
    public void adapterDidClose(SdkSupplier sdkSupplier, CloseType type) {
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void adapterDidExposure(SdkSupplier sdkSupplier) {
        if (listener != null) {
            listener.onAdExposure();
        }
    }

    @Override
    public void adapterDidClicked(SdkSupplier sdkSupplier) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public SdkSupplier getSupplierInf() {
        return rule == null ? null : rule.getCurrentSdkSupplier();
    }
}
