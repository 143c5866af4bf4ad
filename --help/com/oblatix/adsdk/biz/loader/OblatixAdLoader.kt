package com.oblatix.adsdk.biz.loader

import android.app.Activity
import android.view.ViewGroup
import com.oblatix.adsdk.biz.manager.PreLoadStateListener

/**
 * 广告SDK对外提供的广告加载器功能
 */
interface OblatixAdLoader {

    /**
     * Host lifecycle hooks default to no-ops, so a loader overrides only the ones it needs.
     */
    fun hostStart() {}

    fun hostPause() {}

    fun hostResume() {}

    fun hostStop() {}

    fun hostDestroy() {}

    /**
     * 设置预加载状态监听
     */
    fun setPreInitListener(listener: PreLoadStateListener?) {}

    /**
     * 加载广告
     */
    fun loadAd()

    /**
     * 清理广告资源加载回调
     */
    fun clear()

    /**
     * 关闭广告接口
     */
    fun closeAd()

    /**
     * 停止倒计时
     */
    fun stopCountDown() {}

    /**
     * 第一梯队回调超时后需要调用
     */
    fun rtbLevelTimeout() {}

    /**
     * 总体加载超时后需要调用的接口
     */
    fun totalTimeout() {}

    /**
     * 震动事件
     */
    fun onVibrateEvent(): Boolean = false

    /**
     * 展示非兜底广告
     */
    fun showRtbAd(activity: Activity?, container: ViewGroup) {}

    /**
     * 非兜底广告展示
     */
    fun rtbAdShow(activity: Activity?) {}

    /**
     * Defaults to true, so a loader that does not override this is treated as ready.
     */
    fun isAdReady(): Boolean = true
}
