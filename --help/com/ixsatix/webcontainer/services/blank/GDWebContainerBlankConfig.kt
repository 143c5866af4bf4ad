package com.ixsatix.webcontainer.services.blank

import app.bridge4.BlankViewHidden
import app.bridge4.DeviceInfo
import app.bridge4.BlankViewVisible
import com.ixsatix.webcontainer.shadow.GDWebContainerBlankStrategyType
import java.io.Serializable

/**
 * 白屏配置
 */
data class GDWebContainerBlankConfig(
    /**
     * 首次检测延迟时间
     */
    var delayTime: Long,
    /**
     * 启用轮询
     */
    val enabledPolling: Boolean,
    /**
     * 轮询时间间隔
     */
    val pollingInterval: Long,
    /**
     * 白屏策略类型
     */
    val blankStrategyType: GDWebContainerBlankStrategyType,
    /**
     * 白屏显示原生返回按钮
     */
    var isShowNativeBack: Boolean,
    /**
     * 白屏显示loading
     */
    var isShowLoading: Boolean
) : Serializable {
    companion object {
        /**
         * First check after 3000 ms, with no polling and with loading shown.
         */
        fun defaultConfig(): GDWebContainerBlankConfig {
            return GDWebContainerBlankConfig(
                delayTime = 3 * 1000,
                enabledPolling = false,
                pollingInterval = 10 * 1000,
                blankStrategyType = GDWebContainerBlankStrategyType.Default,
                isShowNativeBack = false,
                isShowLoading = true
            )
        }

        /**
         * First check after 10000 ms, then polling every 10000 ms, with loading hidden.
         */
        fun editorConfig(): GDWebContainerBlankConfig {
            return GDWebContainerBlankConfig(
                delayTime = 10 * 1000,
                enabledPolling = true,
                pollingInterval = 10 * 1000,
                blankStrategyType = GDWebContainerBlankStrategyType.Editor,
                isShowNativeBack = false,
                isShowLoading = false
            )
        }
    }

    /**
     * A new strategy object is built on each read, so it follows the current value of
     * isShowNativeBack.
     */
    val blankStrategy: DeviceInfo
        /// 白屏页面展示策略
        get() {
            // Only isShowNativeBack decides the strategy. blankStrategyType does not change it.
            val strategy = when (isShowNativeBack) {
                true -> BlankViewVisible() // 显示原生返回按钮
                false -> BlankViewHidden()
            }

            when (blankStrategyType) {
                GDWebContainerBlankStrategyType.Editor -> {}
                else -> {}
            }

            return strategy
        }
}
