/*
 * Shared constants for the ad SDK: preference keys, fixed version and message strings, open and
 * close flags, ad-type codes, negative error codes and error-type labels. Only configRefreshTime
 * and collectStatus are not final, so they can be reassigned at runtime.
 */
package com.solnotec.bean;

public class AdConstant {
    public static final String spKeyLastInitTime="lastInitTime";
    public static final String spKeyInitConfig="initConfig";
    public static final String spSplashTotalTime="spSplashTotalTime";

    public static final boolean isDebug=false;
    public static final String pbVersion="3.18.1";
    public static final String pbType="2";
    public static final String sdkVersion="1.4.1.0";
    public static final String publishTime="2022-07-05 13:23";
    public static final String noAd="no ad";
    public static final String sdkNotSupportMsg ="当前版本不支持";
    public static final String renderErrorMsg = "请检查渲染方式是否匹配";

    public static final int sdkClose=2;
    public static final int sdkOpen=1;
    public static final int collectClose=2;
    /**
     * Thirty minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
     */
    public static int configRefreshTime=1000 * 60 * 30;
    /**
     * Starts as sdkOpen (1); collectClose has the same value, 2, as sdkClose.
     */
    public static int collectStatus=sdkOpen;

    public interface ADType{
        int splash=1;
        int feed=2;
        int reward=3;
        int banner=4;
        int interstitial=5;
        int fullvideo=6;
    }

    /**
     * Codes are grouped by thousand: -2000s for timeouts, -3000s for render and support, -4000s
     * for parameters and settings, -5000s for network and no-ad, -6000s and -7000s for
     * platform-prefixed data and image errors.
     */
    public interface ErrorCode{
        int renderError=-3000;
        int sdkNotSupport=-3001;
        int parallelTimeout=-2000;
        int totalTimeout=-2001;
        int AdParamsError=-4000;
        int AdSoltIdError=-4001;
        int serverSettingError=-4002;
        int platformParamsError=-4003;

        int networkError=-5001;
        int noAdError=-5002;
        int ksImgError=-6001;
        int ksAdError=-6002;
        int ksImgCountError=-6003;
        int ksImgRenderError=-6004;

        int jdDataError=-7001;
        int jdImgRenderError=-7004;
    }

    public interface ErrorType{
        String dataError="dataError";
        String renderError="renderError";
    }
}
