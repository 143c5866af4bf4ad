package com.em.ads.itf;

import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.enums.CloseType;

/**
 * Events a channel adapter reports upward. Each passes the SdkSupplier it concerns, and failures
 * also carry the error.
 */
public interface BaseAdapterEvent {
    /**
     * 请求广告数据成功后回调
     */
    void adapterDidSucceed(SdkSupplier sdkSupplier);

    /**
     * 当广告关闭调用
     */
    void adapterDidClose(SdkSupplier sdkSupplier, CloseType type);

    /**
     * 广告加载失败的时候调用
     */
    void adapterDidFailed(EmAdError adError, SdkSupplier supplier);

    /**
     * 广告曝光的时候调用
     */
    void adapterDidExposure(SdkSupplier sdkSupplier);

    /**
     * 当广告点击时调用
     */
    void adapterDidClicked(SdkSupplier sdkSupplier);

    /**
     * Returns the supplier configuration this adapter was built for.
     */
    SdkSupplier getSupplierInf();

}
