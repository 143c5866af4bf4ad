package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.utils.SystemUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.xfoundation.XMediaLoader
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Locale
import locale.LocaleManager

@Keep
@FlutterPlugin("application")
class ApplicationPlugin {

    companion object {
        /**
         * 当前应用的包名
         */
        private const val METHOD_APP_ID = "appId"

        /**
         * 当前国家语言版本
         */
        private const val METHOD_CURRENT_LOCAL = "currentLocal"

        /**
         * 获取环境配置中的 orgUrl
         */
        private const val METHOD_GET_HOST = "getHost"

        /**
         * 当前应用的构造类型
         */
        private const val METHOD_RUNNING_MODE = "runningMode"

        /**
         * 获取当前应用 UA 信息
         */
        private const val METHOD_GET_USER_AGENT = "getUserAgent"

        /**
         * 获取当前使用的是硬解还是软解
         */
        private const val METHOD_GET_VIDEO_HW_STATE = "getVideoHWState"

        private const val METHOD_SWITCH_VIDEO_HW = "switchVideoHW"

        private const val METHOD_IS_RELEASE = "isRelease"

        private const val METHOD_IS_DEBUG = "isDebug"

        private const val METHOD_IS_PRE_RELEASE = "isPrerelease"

        private const val METHOD_IS_APK_DEBUG = "isApkDebug"
    }

    /**
     * 获取当前应用的包名
     */
    @FlutterCall(METHOD_APP_ID)
    fun appId(call: MethodCall, result: MethodChannel.Result) {
        result.success(IxsatixApplication.getContext().packageName)
    }

    /**
     * 当前国家语言版本
     */
    @FlutterCall(METHOD_CURRENT_LOCAL)
    @Deprecated("请使用I8nPlugin")
    fun currentLocal(call: MethodCall, result: MethodChannel.Result) {
        result.success(LocaleManager.getInstance().getCurrentLocale())
    }

    /**
     * 获取环境配置中的 orgUrl
     */
    @FlutterCall(METHOD_GET_HOST)
    fun getHost(call: MethodCall, result: MethodChannel.Result) {
        val config = ShadowManager.getEnvBridge().gdConfig
        // Sends orgUrl from the current environment config.
        result.success(config.orgUrl)
    }

    /**
     * 当前应用的构造类型
     */
    @FlutterCall(METHOD_RUNNING_MODE)
    fun getRunningMode(call: MethodCall, result: MethodChannel.Result) {
        val buildType = EnvironmentManager.getInstance().getConfig().buildType
        // Lowercased with Locale.ROOT so the result does not depend on the device language. For
        // example, "RELEASE" becomes "release" even under a Turkish locale.
        result.success(buildType.lowercase(Locale.ROOT))
    }

    /**
     * 获取当前应用 UA 信息
     */
    @FlutterCall(METHOD_GET_USER_AGENT)
    fun getUserAgent(call: MethodCall, result: MethodChannel.Result) {
        val ua = SystemUtils.getUserAgent2()
        result.success(ua)
    }

    /**
     * 获取当前使用的是硬解还是软解
     */
    @FlutterCall(METHOD_GET_VIDEO_HW_STATE)
    fun getVideoHWState(call: MethodCall?, result: MethodChannel.Result) {
        // call is not read, so it is nullable here.
        val isHwSupported = XMediaLoader.isHwSupported(IxsatixApplication.getContext())
        result.success(isHwSupported)
    }

    /**
     * 切换当前播放器的软硬解
     */
    @FlutterCall(METHOD_SWITCH_VIDEO_HW)
    fun onSwitchVideoHW(call: MethodCall?, result: MethodChannel.Result) {
        // call may be null. A missing or null videoHWState leaves the setting unchanged and
        // returns the current state instead.
        val videoHwState = call?.argument<Boolean?>("videoHWState")
        if (videoHwState != null) {
            XMediaLoader.setHwSupported(IxsatixApplication.getContext(), videoHwState)
            // Echoes the requested value rather than reading it back from XMediaLoader.
            result.success(videoHwState)
        } else {
            result.success(XMediaLoader.isHwSupported(IxsatixApplication.getContext()))
        }
    }

    /**
     * 当前项目是否是生产环境
     */
    @FlutterCall(METHOD_IS_RELEASE)
    fun isRelease(call: MethodCall, result: MethodChannel.Result) {
        // These flags are read from EnvironmentManager on every call, not cached here.
        result.success(EnvironmentManager.getInstance().isRelease())
    }

    /**
     * 当前项目是否是编译时的 Debug 版本
     */
    @FlutterCall(METHOD_IS_DEBUG)
    fun isDebug(call: MethodCall, result: MethodChannel.Result) {
        result.success(EnvironmentManager.getInstance().isDebug())
    }

    /**
     * 当前项目是否是预发布环境
     */
    @FlutterCall(METHOD_IS_PRE_RELEASE)
    fun isPrerelease(call: MethodCall, result: MethodChannel.Result) {
        result.success(EnvironmentManager.getInstance().isPreRelease())
    }

    @FlutterCall(METHOD_IS_APK_DEBUG)
    fun isApkDebug(call: MethodCall, result: MethodChannel.Result) {
        // Reports EnvironmentManager.isApkDebug(), which is queried separately from isDebug().
        result.success(EnvironmentManager.getInstance().isApkDebug())
    }
}
