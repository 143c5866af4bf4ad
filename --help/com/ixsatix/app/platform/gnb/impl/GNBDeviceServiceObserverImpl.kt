package com.ixsatix.app.platform.gnb.impl

import app.activity.TopActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Vibrator
import app.bridge3.ImageBridge
import app.reply.BridgeReply
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.gnb.models.GNBDeviceInfoModel
import app.common.coroutine.launchGlobalIo
import app.common.log.AppLogger
import app.common.toast.ToastUtils

/**
 * @desc ：Kotlin版本 - 与GNB交互的Service实现（用于与GNB交互时获取和返回的信息）
 */
class GNBDeviceServiceObserverImpl : ImageBridge {

    companion object {
        /**
         * Countries whose Chinese is treated as traditional even without a Hant script.
         */
        private val traditionalChineseRegions = setOf("TW", "HK", "MO")
    }

    /**
     * 触发拾图反馈
     * @param type 反馈类型
     */
    override fun pickImage(type: String?, callback: (BridgeReply?) -> Unit) {
        // A 50 ms pulse on the top live activity; nothing happens when there is none.
        TopActivityManager.getTopAliveActivity()?.let { activity ->
            (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.let {
                it.vibrate(50)
            }
        }
        callback(null)
    }

    /**
     * 将文字复制到剪切板中
     * @param text 要复制的文字
     */
    override fun deviceProviderDidCopyClipboardText(
        text: String,
        tips: String,
        callback: (BridgeReply?) -> Unit
    ) {
        // The callback fires only after the clip is set, so it never fires without an activity or
        // clipboard service.
        launchGlobalIo {
            TopActivityManager.getTopAliveActivity()?.let { activity ->
                (activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
                    it.setPrimaryClip(ClipData.newPlainText(null, text))
                    ToastUtils.showMessage(
                        IxsatixApplication.getContext(),
                        tips
                    )
                    callback(null)
                }
            }
        }
    }

    /**
     * 获取设备信息
     * @see [com.ixsatix.gnb.models.GNBDeviceInfoModel]
     */
    override fun setCallback(callback: (GNBDeviceInfoModel?, BridgeReply?) -> Unit) {
        val brand = BrandUtils.getBrand(IxsatixApplication.getContext())
        val version = Build.VERSION.SDK_INT.toString()
        // Drops leading and trailing spaces and control characters.
        val model = Build.MODEL.trim { it <= ' ' }
        val systemLanguage = getLocaleTag()
        // Argument order is brand, model, SDK version, language.
        callback(GNBDeviceInfoModel(brand, model, version, systemLanguage), null)
    }

    /**
     * 获取应用操作系统的语言和国家地区标签
     */
    fun getLocaleTag(): String {
        // Only the first locale in the user's list is considered.
        val systemLocale =
            IxsatixApplication.getContext().resources.configuration.locales.get(0)
        AppLogger.verbose(
            "GNBDeviceServiceObserverImpl",
            "System language: " + systemLocale.language + ", script: " + systemLocale.script +
                ", country: " + systemLocale.country
        )
        // For example zh_TW gives "zh-Hant", zh_CN "zh-Hans", pt_BR "pt-BR", and the older code
        // "in" becomes "id".
        return when (systemLocale.language) {
            "zh" -> {
                // 对于中文，根据Locale的script和国家地区区分简繁字
                if (systemLocale.script == "Hant" || traditionalChineseRegions.contains(systemLocale.country)) {
                    "zh-Hant"
                } else {
                    "zh-Hans"
                }
            }
            "pt" -> {
                //葡萄牙这边，要区分葡萄牙语和巴西语
                if (systemLocale.country == "BR") {
                    "pt-BR"
                } else {
                    "pt-PT"
                }
            }
            "in" -> {
                "id"
            }
            else -> {
                // Any other language returns the bare code without a region, e.g. en_US gives
                // "en".
                systemLocale.language
            }
        }
    }
}
