package com.oblatix.adsdk.callback

import android.view.View
import androidx.annotation.Keep

/**
 * Kept through code shrinking so the class and its hook names survive; every hook has an empty
 * default, so a subclass overrides only the events it cares about.
 */
@Keep
abstract class AdSdkCallBack {

    open fun onAdReward() {} //是否可以奖励
    open fun onAdLoaded() {} //广告数据加载成功
    open fun onAdSkip() {} //跳过广告
    open fun onSplashAdClose(jumpToMain: Boolean = false) {} //开屏关闭广告
    open fun onAdExposed() {} //广告被看到
    open fun onAdClick() {} //广告被点击
    open fun onAdEmpty() {} //没有广告
    open fun onAdFail(errorCode: Int, errorMsg: String) {} //广告失败
    open fun onAdCountDownFinish() {} //倒计时结束
    open fun onAdItemChecked(position: Int){} //Item点击回调
    /**
     * The only hook with a result, false by default, and it may receive a null view.
     */
    open fun onAdClose(view: View?): Boolean{return false}

}
