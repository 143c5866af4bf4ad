package com.em.ads.model.consts;

import android.app.Application;

import com.em.ads.model.vo.AdsConfigVo;

/**
 * 全局变量
 */
public final class GlobalConst {
    /**
     * Fields are volatile so a write on one thread is seen by others; strings start empty, not
     * null.
     */
    public static volatile Application app;
    public static volatile String uniqueId = "";
    public static volatile String wxAppId = "";
    public static volatile String appid = "";
    public static volatile boolean isClose;
    public static volatile AdsConfigVo adsConfigVo;
    public static volatile boolean personalSwitch;
}
