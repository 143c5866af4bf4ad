package com.ixsatix.flutter.plugin

import android.text.TextUtils
import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DisplayUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 状态栏插件
 */
@Keep
@FlutterPlugin("statusbar")
class StatusBarPlugin {

    companion object {
        private const val METHOD_GET_STATUS_BAR_HEIGHT = "getStatusBarHeight"
        private const val METHOD_HIDE_STATUS_BAR = "hideStatusBar"
        private const val METHOD_SHOW_STATUS_BAR = "showStatusBar"
        private const val METHOD_UPDATE_STATUS_BAR_STYLE = "updateStatusBarStyle"

        private const val PARAM_PAGE_UNIQUE_ID = "pageUniqueId"
        private const val CONTENT_STYLE_LIGHT = "light"
        private const val CONTENT_STYLE_DARK = "dark"
        private const val CONTENT_STYLE_NORMAL = "normal"

        /**
         * Finds the page from its pageUniqueId argument. Null means no activity was found for that
         * id.
         */
        private fun getActivity(call: MethodCall): GDFlutterActivity? {
            return GDFlutterActivity.findActivity(call.argument(PARAM_PAGE_UNIQUE_ID))
        }
    }

    @FlutterCall(METHOD_GET_STATUS_BAR_HEIGHT)
    fun getStatusBarHeight(methodCall: MethodCall, result: MethodChannel.Result) {
        // Reported in dp, not px.
        result.success(DisplayUtils.pxToDp(
            IxsatixApplication.getContext(), DisplayUtils.getStatusBarHeight()))
    }

    @FlutterCall(METHOD_HIDE_STATUS_BAR)
    fun hideStatusBar(methodCall: MethodCall, result: MethodChannel.Result) {
        val activity: GDFlutterActivity? = getActivity(methodCall)
        if (activity == null) {
            result.success(false)
            return
        }
        // 隐藏状态栏
        ImmersionBar.with(activity)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()
        result.success(true)
    }

    @FlutterCall(METHOD_SHOW_STATUS_BAR)
    fun showStatusBar(methodCall: MethodCall, result: MethodChannel.Result) {
        val activity: GDFlutterActivity? = getActivity(methodCall)
        // Unlike hide and update, a missing activity is answered with an error here, not false.
        if (activity == null) {
            result.error("error", "No alive flutter activity.", null)
            return
        }
        // 显示状态栏
        val bar = ImmersionBar.with(activity)
            .reset()
        // Gesture navigation gets a transparent navigation bar. Button navigation gets a white one
        // with dark icons.
        if (ImmersionBar.isGesture(IxsatixApplication.getContext())) {
            bar.transparentNavigationBar()
        } else {
            bar.navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
        }
        bar.init()
        result.success(null)
    }

    @FlutterCall(METHOD_UPDATE_STATUS_BAR_STYLE)
    fun updateStatusBarStyle(methodCall: MethodCall, result: MethodChannel.Result) {
        val activity = getActivity(methodCall)
        if (null == activity) {
            result.success(false)
            return
        }

        // 更新 statusbar 内容样式
        val contentStyle: String? = methodCall.argument("contentStyle")
        val backgroundColor: String? = methodCall.argument("backgroundColor")
        // At least one of contentStyle and backgroundColor is required. With neither, nothing
        // changes and false is returned.
        if (contentStyle == null && backgroundColor == null) {
            result.success(false)
            return
        }
        val bar = ImmersionBar.with(activity).reset()

        // 区分是否设置暗黑内容状态栏。
        // "light"使用浅色字符图标，其余为深色字符图标，"normal"不修改字符颜色
        val isLightStyle = CONTENT_STYLE_LIGHT == contentStyle
        // Anything other than "light", including null and "normal", counts as dark. A null
        // contentStyle is not "normal", so it still sets dark status bar text.
        val isDarkStyle = !isLightStyle

        // 非"normal"时设置状态栏字符颜色
        if (CONTENT_STYLE_NORMAL != contentStyle) {
            bar.statusBarDarkFont(isDarkStyle, 0.2f)
        }

        // 设置状态栏背景颜色
        if (!TextUtils.isEmpty(backgroundColor)) {
            // Passed through as a color string, for example "#FFFFFF".
            bar.statusBarColor(backgroundColor)
        }

        // 设置底部栏样式
        if (ImmersionBar.isGesture(IxsatixApplication.getContext())) {
            bar.transparentNavigationBar()
        } else {
            // Light content gets a black navigation bar with light icons. Dark, normal or null
            // content gets a white bar with dark icons.
            bar.navigationBarColor(if (isLightStyle) android.R.color.black
            else android.R.color.white
            ).navigationBarDarkIcon(isDarkStyle)
        }
        bar.init()
        result.success(true)
    }
}
