package com.em.ads.itf;

import com.em.ads.model.consts.EmAdError;

/**
 * Callbacks for one ad's lifecycle. Only the failure callback carries data, an EmAdError.
 */
public interface BaseADListener {

    /**
     * 请求广告数据成功后回调
     */
    void onAdSucceed();

    /**
     * 广告展示成功
     */
    void onAdExposure();

    /**
     * 是广告被点击之后回调
     */
    void onAdClicked();

    /**
     * 是广告关闭的回调
     */
    void onAdClose();

    /**
     * 广告加载失败的时候调用
     */
    void onAdFailed(EmAdError adError);

}
