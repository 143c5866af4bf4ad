/*
 * Loads ads by trying suppliers one at a time in list order, stopping at the first success.
 * doRequest takes the head of the list as currentSdkSupplier and hands over to runOrderSuppliers,
 * which records the selected tag in AdManager, removes the head and asks the matching adapter to
 * load. The adapter later calls adapterDidFailed, which calls doRequest again for the next
 * supplier, or adapterDidSucceed, which finishes the request. An empty list, a destroyed activity
 * or an exception ends the whole request through onTotalFailed, and only when tryReport returns
 * true.
 */
package com.em.ads.core.rule;

import com.em.ads.core.manager.AdManager;
import com.em.ads.core.manager.OnceRequest;

import com.em.ads.core.BaseAdspot;
import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ViewUtils;

import java.util.List;

public class WaterfallRule extends RequestRule {
    private static final String TAG = "WaterfallRule";

    /**
     * Queue of suppliers still to try, shared with the caller: runOrderSuppliers removes entries
     * from this same list, so it shrinks as the waterfall advances.
     */
    protected List<SdkSupplier> suppliers;

    public WaterfallRule(BaseAdspot baseAdspot,List<SdkSupplier> suppliers) {
        super(baseAdspot);
        this.suppliers = suppliers;

    }


    /**
     * Publishes the current supplier's tag as the selected SDK in AdManager and resets the handled
     * flag, before any list check below.
     */
    private void callSDKSelected(){
        String tag = currentSdkSupplier.tag;
        AdLog.info(TAG, "#callSDKSelected："+tag);
        AdManager.getInstance().selectedSdkTag = tag;
        AdManager.getInstance().selectedSdkHandled = false;
    }

    /**
     * Sets an error on the ad spot, then moves on to the next supplier; any exception from that is
     * only printed.
     */
    private void catchFailed(){
        try {
            baseAdspot.setEmAdError(EmAdError.parseErr("9908", ""));
            doRequest();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void runOrderSuppliers(){
        callSDKSelected();
        if (suppliers == null || suppliers.isEmpty()) {
            return;
        }

        SdkSupplier sdkSupplier = currentSdkSupplier;
        if(sdkSupplier == null)
            return;

        // 当前要加载的广告id
        String adSpotId = sdkSupplier.getAdspotId();

        try {
            // 删除第一个信息
            suppliers.remove(0);
            // 获取当前要处理的渠道
            BaseSupplierAdapter supplierAdapter = baseAdspot.getSupplierAdapter(adSpotId);

            if (supplierAdapter != null) {
                supplierAdapter.setSDKSupplier(currentSdkSupplier);
                adapterRequest(currentSdkSupplier);
                // isLoadOnly decides whether the adapter only loads or also shows the ad.
                if (baseAdspot.isLoadOnly) {
                    supplierAdapter.loadOnly();
                }else {
                    supplierAdapter.loadAndShow();
                }
            } else {
                // 没有该渠道的adapter支持，继续调度
                AdLog.printError("未支持的SDK渠道，跳过该渠道加载。请先检查是否引入了该渠道处理依赖，如已引入，检查下发渠道信息，如未在渠道已支持列表中，请请查看文档使用自定义渠道来完成广告加载");
                // Skips the unsupported supplier by going straight to the next one.
                doRequest();

            }
        } catch (Throwable e) {
            // If the head was already removed, catchFailed continues with the next supplier rather
            // than ending the request.
            e.printStackTrace();
            // 崩溃情况
            catchFailed();
        }
    }


    @Override
    public void adapterDidFailed(SdkSupplier sdkSupplier) {
        OnceRequest onceRequest = OnceRequest.forSupplier(sdkSupplier);
        // Moves on to the next supplier only while the request tracked for this supplier has not
        // timed out; after a timeout the waterfall stops.
        if (onceRequest != null && (!onceRequest.isTimeout())) {
            super.adapterDidFailed(sdkSupplier);

            //当前渠道失败，继续请求下一个
            doRequest();
        } else {
            AdLog.error(TAG, "#adapterDidFailed：总请求已超时，不再请求广告");
        }
    }

    @Override
    public void adapterDidSucceed(SdkSupplier sdkSupplier) {
        //成功回调业务逻辑
        OnceRequest onceRequest = OnceRequest.forSupplier(sdkSupplier);
        if (onceRequest != null && (!onceRequest.isTimeout())) {
            // With no bidding in this order, the supplier's default ecpm is recorded as its price.
            onceRequest.recordEcpm(sdkSupplier, sdkSupplier.getDefaultEcpm());
            onceRequest.markSucceed(sdkSupplier);

            // 尝试渠道请求成功
            boolean reported = tryReport();
            // Success reaches the superclass and the ad spot only when tryReport returns true, so
            // later calls get no success callback once it returns false.
            if(reported){
                super.adapterDidSucceed(sdkSupplier);
                baseAdspot.onAdSucceed();
            }

        } else {
            AdLog.error(TAG, "#adapterDidSucceed：总请求已超时，不再请求广告");
        }
    }

    @Override
    public int getPrice() {
        // Price and second price are both 0, and no second channel is given.
        return 0;
    }

    @Override
    public int getSecondChannel() {
        return 0;
    }

    @Override
    public int getSecondPrice() {
        return getPrice();
    }

    @Override
    public void doRequest() {
        try {
            AdLog.debug(TAG, "#selectSdkSupplier：策略调度执行中");

            // With no suppliers left, an error already set, for example by catchFailed, is kept;
            // the no-fill code is set only when none exists.
            if (suppliers == null || suppliers.isEmpty()) {
                if (tryReport()) {
                    AdLog.error(TAG, "#selectSdkSupplier：渠道信息为空");
                    // suppliers为空， 总请求无填充
                    // 检测 emAdError 是否已有值,有值上报的时候就保存的上报，无值上报无填充信息
                    if (null == baseAdspot.getEmAdError()) {
                        AdLog.error(TAG, "#selectSdkSupplier：None SDK: sdk suppliers is empty, callback failed");
                        baseAdspot.setEmAdError(EmAdError.parseErr("9905"));
                    }
                    baseAdspot.onTotalFailed();
                }
                return;
            }

            // 修改当前请求渠道
            currentSdkSupplier = suppliers.get(0);

            // 判断当前activity是否被销毁
            boolean activityDestroyed = ViewUtils.isActivityDestroyed(baseAdspot.getActivity());
            // A destroyed activity ends the whole request instead of trying further suppliers.
            if (activityDestroyed) {
                // activity 已被销毁
                if (tryReport()) {
                    try {
                        AdLog.error(TAG, "#selectSdkSupplier：当前activity已被销毁，不再请求广告");
                        baseAdspot.setEmAdError(EmAdError.parseErr("9913"));
                        baseAdspot.onTotalFailed();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return;
            }


                // 执行策略调度
                runOrderSuppliers();

        } catch (Throwable e) {
            // Any exception while scheduling ends the request with its own error code.
            e.printStackTrace();
            if (tryReport()) {
                baseAdspot.setEmAdError(EmAdError.parseErr("9906"));
                baseAdspot.onTotalFailed();
            }
        }
    }
}
