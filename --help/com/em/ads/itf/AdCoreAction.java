package com.em.ads.itf;

/**
 * Actions an ad object exposes: load, show, or both in one call, then destroy.
 */
public interface AdCoreAction {

    /**
     * 强制广告展示的接口调用，先加载广告然后展示
     */
    void loadAndShow();

    void loadOnly();

    void show();

    void destroy();

}
