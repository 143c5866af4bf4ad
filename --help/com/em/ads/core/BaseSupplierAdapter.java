package com.em.ads.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.em.ads.itf.AdCoreAction;
import com.em.ads.itf.BaseAdapterEvent;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;

import java.lang.ref.SoftReference;

/**
 * One supplier SDK's adapter for one placement: loads through the SDK (doLoad), shows (doShow) and
 * reports each outcome upward to the placement's setting.
 */
public abstract class BaseSupplierAdapter implements AdCoreAction {

    private static final String TAG = "BaseSupplierAdapter";

    protected final SoftReference<Activity> activityRef;
    protected final BaseAdapterEvent baseSetting;
    protected SdkSupplier sdkSupplier;
    /** True when the ad is only loaded, to be shown later through show(). */
    protected boolean isLoadOnly;

    public BaseSupplierAdapter(SoftReference<Activity> activityRef, BaseAdapterEvent baseSetting) {
        this.activityRef = activityRef;
        this.baseSetting = baseSetting;
    }

    protected abstract void doLoad();

    protected abstract void doShow();

    public abstract void doDestroy();

    public void setSDKSupplier(SdkSupplier sdkSupplier) {
        this.sdkSupplier = sdkSupplier;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public String getAppID() {
        return sdkSupplier == null ? null : sdkSupplier.getAppId();
    }

    /** Whether an earlier init of the supplier SDK may be reused. */
    public boolean canOptInit() {
        return true;
    }

    public int getECPM() {
        Integer ecpm = sdkSupplier == null ? null : sdkSupplier.getDefaultEcpm();
        return ecpm == null ? 0 : ecpm;
    }

    public void biddingSuccess(Integer winPrice, Integer secondPrice, SdkSupplier winSupplier) {
    }

    public void biddingFail(Integer winPrice, BiddingLoseType reason, SdkSupplier winSupplier) {
    }

    @Override
    public void loadAndShow() {
        isLoadOnly = false;
        load();
    }

    @Override
    public void loadOnly() {
        isLoadOnly = true;
        load();
    }

    private void load() {
        try {
            if (sdkSupplier != null) {
                sdkSupplier.requestStart();
            }
            doLoad();
        } catch (Throwable e) {
            AdLog.error(TAG, "#load：" + sdkSupplier, e);
            handleFailed("9902", String.valueOf(e), false);
        }
    }

    @Override
    public void show() {
        doShow();
    }

    @Override
    public void destroy() {
        doDestroy();
    }

    /** The ad loaded: reported upward, and shown at once unless it was only loaded. */
    protected void handleSucceed() {
        if (sdkSupplier != null) {
            sdkSupplier.requestEnd();
        }
        if (baseSetting != null) {
            baseSetting.adapterDidSucceed(sdkSupplier);
        }
        if (!isLoadOnly) {
            doShow();
        }
    }

    protected void handleCached() {
        AdLog.debug(TAG, "#handleCached：" + sdkSupplier);
    }

    /** The supplier failed with the given code and message; removeView also takes its view out. */
    protected void handleFailed(String code, String msg, boolean removeView) {
        if (removeView) {
            removeADView();
        }
        handleFailed(EmAdError.parseErr(code, msg));
    }

    protected void handleFailed(EmAdError error) {
        if (sdkSupplier != null) {
            sdkSupplier.requestEnd();
        }
        AdLog.error(TAG, "#handleFailed：" + error + "，" + sdkSupplier);
        if (baseSetting != null) {
            baseSetting.adapterDidFailed(error, sdkSupplier);
        }
    }

    protected void handleExposure() {
        if (baseSetting != null) {
            baseSetting.adapterDidExposure(sdkSupplier);
        }
    }

    protected void handleClick() {
        if (baseSetting != null) {
            baseSetting.adapterDidClicked(sdkSupplier);
        }
    }

    protected void handleClose(CloseType type) {
        if (baseSetting != null) {
            baseSetting.adapterDidClose(sdkSupplier, type);
        }
    }

    /** The placement's container for the ad's view; only view placements have one. */
    protected ViewGroup getAdContainer() {
        return null;
    }

    /** Puts the ad's view into the placement's container, in place of what it held. */
    protected void addADView(View view) {
        ViewGroup container = getAdContainer();
        if (container != null && view != null) {
            container.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
    }

    /** Takes the ad's view out of the placement's container. */
    protected void removeADView() {
        ViewGroup container = getAdContainer();
        if (container != null) {
            container.removeAllViews();
        }
    }
}
