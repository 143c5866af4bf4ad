package com.ixsatix.flutter.platformview.gdplatformview.webview

import android.content.Context
import androidx.annotation.Keep
import com.ixsatix.flutter.platformview.gdplatformview.GDPlatformViewFactoryProtocol
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

/**
 * GDFlutterWebViewFactory - WebView工厂
 *
 * @description 用于创建GDFlutterWebView实例的工厂类
 */
@Keep
class GDFlutterWebViewFactory : GDPlatformViewFactoryProtocol {

    /** 获取ViewType名称 */
    override fun getViewTypeName() = "GDWebView"

    /** 创建PlatformView实例 */
    override fun create(
        context: Context,
        viewId: Int,
        viewType: String,
        arguments: Any?
    ): PlatformView {
        // Without a messenger, the view is built with the constructor's null default.
        return GDFlutterWebView(context, viewId, viewType, arguments)
    }

    /** 创建PlatformView实例 with BinaryMessenger support */
    override fun create(
        context: Context,
        viewId: Int,
        viewType: String,
        arguments: Any?,
        messenger: BinaryMessenger,
    ): PlatformView {
        // This overload forwards the channel's messenger to the view.
        return GDFlutterWebView(context, viewId, viewType, arguments, messenger)
    }
}
