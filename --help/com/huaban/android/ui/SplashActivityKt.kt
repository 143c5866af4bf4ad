@file:JvmName("SplashActivityKt")

package com.huaban.android.ui

import android.content.Context
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.platform.GdWindRequestModel
import app.common.coroutine.launchGlobalDefault
import kotlinx.coroutines.delay
import app.common.log.AppLogger

/**
 * 上报应用启动事件
 */
fun trackAppStart(isFirstStart: Boolean) {
    // isFirstStart is true only right after the user agrees in the dialog.
    sendAppStartEvent(isFirstStart)
}

/**
 * 获取当前APP的安装时间
 */
fun getInstallTime(context: Context): Long {
    val packageName = context.packageName
    try {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // Milliseconds since epoch of first install; stays the same across updates.
        return packageInfo.firstInstallTime
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // 0 is returned when the package info cannot be read.
    return 0
}

/**
 * 延迟 2 秒后发送 app_start 事件（29001 wind 埋点）
 */
private fun sendAppStartEvent(isFirstStart: Boolean) {
    launchGlobalDefault {
        // Sending is delayed 2000 ms after start.
        delay(2000)
        // Any failure is logged and dropped so tracking never affects startup.
        try {
            val context = IxsatixApplication.getContext()
            // Serialized to JSON as the event's parameter string.
            val paramDict = mapOf(
                "is_background" to false,
                "install_time" to getInstallTime(context),
                "is_first_start" to isFirstStart
            )
            GdWindRequestModel(
                "app_start",
                29001,
                "开屏页",
                System.currentTimeMillis(),
                JsonUtils.getInstance().toJsonString(paramDict)
            ).apply {
                RustLibManager.wind.commit(this)
            }
        } catch (e: Exception) {
            AppLogger.error("SplashActivity", "track29001 error: ${e.message}")
        }
    }
}
