package com.ixsatix.app.platform.gnb.impl

import android.content.Intent
import android.net.Uri
import app.activity.TopActivityManager
import app.common.toast.ToastUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.core.AppMarketUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.huaban.android.R
import unnamed.UpgradeDownloader
import app.reply.BridgeReply
import app.bridge3.TextClipboardBridge

class AppJumpBridgeImpl : TextClipboardBridge {
    override fun setCallback(callback: (Any?, Any?, Any?) -> Unit) {
    }

    /**
     * 获取当前环境名称
     *
     * 预发环境返回 stage，正式环境返回 prod，其余返回 fat。
     *
     * @param callback        回调，包含环境名称，以及可选的错误消息。
     */
    override fun onReadResult(callback: (String?, BridgeReply?) -> Unit) {
        val value = when (EnvironmentManager.getInstance().getCurrentEnvironment()) {
            EnvironmentManager.Environment.PRE_PRODUCT -> {
                "stage"
            }

            EnvironmentManager.Environment.PRODUCT -> {
                "prod"
            }

            else -> {
                "fat"
            }
        }
        callback.invoke(value,null)
    }

    /**
     * 通过 URL 跳转到应用商店
     *
     * URL 为空白时，改为跳转到默认的应用商店页面。
     *
     * @param url         应用商店地址。
     * @param callback        回调，包含操作的结果消息。
     */
    override fun readText(url: String, callback: (BridgeReply?) -> Unit) {
        if (url.isBlank()) {
            // 跳转到默认的应用商店页面
            clearText(callback)
        } else {
            val appStoreErrorRes = R.string.app_jump_to_app_store_error
            // 获取当前顶层Activity
            val topActivity = TopActivityManager.topActivity
            if (topActivity == null) {
                ToastUtils.showResToast(appStoreErrorRes)
                callback.invoke(BridgeReply("\u65e0\u6cd5\u83b7\u53d6\u5f53\u524d\u9876\u5c42Activity"))
                return
            }

            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                topActivity.startActivity(intent)
                callback.invoke(null)
            } catch (e: Exception) {
                val errorMsg = "\u8df3\u8f6c\u5230\u5e94\u7528\u5546\u5e97\u5931\u8d25: ${e.message}"
                ToastUtils.showResToast(appStoreErrorRes)
                callback.invoke(BridgeReply(errorMsg))
            }
        }
    }

    /**
     * 跳转到应用商店
     *
     * 根据当前应用选择应用商店的跳转 Intent，失败时提示并返回错误信息。
     *
     * @param callback 回调，跳转成功无错误信息，失败时返回错误提示
     */
    override fun clearText(callback: (BridgeReply?) -> Unit) {
        val appStoreErrorRes = R.string.app_jump_to_app_store_error
        // 获取当前顶层Activity
        val topActivity = TopActivityManager.topActivity
        if (topActivity == null) {
            ToastUtils.showResToast(appStoreErrorRes)
            callback.invoke(BridgeReply("\u65e0\u6cd5\u83b7\u53d6\u5f53\u524d\u9876\u5c42Activity"))
            return
        }
        val intent: Intent? = if (ShadowManager.containerBridge.appName == "insMind") {
            AppMarketUtils.getOverseasMarketIntent(topActivity)
        } else {
            AppMarketUtils.getMarketIntent(topActivity)
        }
        if (intent == null) {
            ToastUtils.showResToast(appStoreErrorRes)
            callback.invoke(BridgeReply("\u8df3\u8f6c\u5230\u5e94\u7528\u5546\u5e97\u5931\u8d25: intent is null"))
            return
        }

        try {
            topActivity.startActivity(intent)
            callback.invoke(null)
        } catch (e: Exception) {
            val errorMsg = "\u8df3\u8f6c\u5230\u5e94\u7528\u5546\u5e97\u5931\u8d25: ${e.message}"
            ToastUtils.showResToast(appStoreErrorRes)
            callback.invoke(BridgeReply(errorMsg))
        }
    }

    /**
     * 开始下载应用
     */
    override fun writeText(
        url: String?,
        version: String?,
        callback: (BridgeReply?) -> Unit
    ) {
        if (url.isNullOrEmpty() || version.isNullOrEmpty()) {
            callback.invoke(BridgeReply("\u53c2\u6570\u9a8c\u8bc1\u5931\u8d25"))
            return
        }

        try {
            val downloader =
                UpgradeDownloader(IxsatixApplication.getContext()!!, url, version)

            downloader.start()
            callback.invoke(null)
        } catch (e: Exception) {
            val errorMsg = "\u542f\u52a8APK\u4e0b\u8f7d\u5931\u8d25: ${e.message}"
            callback.invoke(BridgeReply(errorMsg))
        }
    }
}
