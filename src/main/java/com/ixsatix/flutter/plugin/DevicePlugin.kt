/*
 * Answers Flutter queries on the "device" channel about the device form factor, insets, id,
 * installed messaging apps and screen size. Most values come from the application context through
 * brand, display, package and system utilities. deviceSize instead measures the current top
 * activity. The results go back as maps or booleans.
 */
package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.foundations.sdk.core.DisplayUtils
import com.ixsatix.foundations.sdk.core.PackageUtils
import com.ixsatix.foundations.sdk.core.SystemUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
@FlutterPlugin("device")
class DevicePlugin {

    companion object {
        private const val METHOD_GET_DEVICE_INFO = "info"
        private const val METHOD_HAS_NOTCH_SCREEN = "hasNotchScreen"
        private const val METHOD_IS_INSTALL_QQ = "isInstallQQ"
        private const val METHOD_IS_INSTALL_WE_CHAT = "isInstallWeChat"
        private const val METHOD_GET_DEVICE_SIZE = "deviceSize"
    }

    @FlutterCall(METHOD_GET_DEVICE_INFO)
    fun getDeviceInfo(call: MethodCall, result: MethodChannel.Result) {
        // The pad check decides the "type" string, so a device that BrandUtils reports as a pad
        // answers "pad" and any other answers "phone".
        val type = if (BrandUtils.isPad(IxsatixApplication.getContext())) "pad" else "phone"
        //底部导航栏高度
        //Android为0
        val bottomInset = 0F
        //TopInset
        val topInset = DisplayUtils.getStatusBarHeight(IxsatixApplication.getContext())
        val uuid = BrandUtils.getDeviceId(IxsatixApplication.getContext())
        // Reply map keys: type, navBarHeight, statusBarHeight, deviceId, isGeneralPad and
        // isHosPad; values may be null where a utility returns null.
        val map = HashMap<String, Any?>()
        map["type"] = type
        map["navBarHeight"] = bottomInset
        map["statusBarHeight"] = topInset
        map["deviceId"] = uuid
        map["isGeneralPad"] = BrandUtils.isGeneralPad(IxsatixApplication.getContext())
        // isHosPad carries the Harmony device check rather than a pad check.
        map["isHosPad"] = SystemUtils.isHarmonyDevice(IxsatixApplication.getContext())
        result.success(map)
    }

    @FlutterCall(METHOD_HAS_NOTCH_SCREEN)
    fun hasNotchScreen(call: MethodCall, result: MethodChannel.Result) {
        // Replies true on every device without inspecting the screen.
        result.success(true)
    }

    @FlutterCall(METHOD_IS_INSTALL_WE_CHAT)
    fun isInstallWeChat(call: MethodCall, result: MethodChannel.Result) {
        // WeChat presence is answered by the container bridge, while QQ below is checked directly
        // by package name.
        result.success(ShadowManager.getContainerBridge().isInstallWeChat())
    }

    @FlutterCall(METHOD_IS_INSTALL_QQ)
    fun isInstallQQ(call: MethodCall, result: MethodChannel.Result) {
        result.success(PackageUtils.isAppInstalled(IxsatixApplication.getContext(), "com.tencent.mobileqq"))
    }

    /**
     * 获取当前设备尺寸
     */
    @FlutterCall(METHOD_GET_DEVICE_SIZE)
    fun deviceSize(call: MethodCall, result: MethodChannel.Result) {
        // Screen size is measured from the topmost Flutter activity rather than the application
        // context.
        val activity = GDFlutterActivity.getTopActivity()
        val h = DisplayUtils.getScreenHeight(activity)
        val w = DisplayUtils.getScreenWidth(activity)
        val sizeMap = HashMap<String, Any>()
        // The reply nests the dimensions, e.g. {"size": {"width": 1080, "height": 2400}}.
        sizeMap["size"] = mapOf("width" to w, "height" to h)
        result.success(sizeMap)
    }
}
