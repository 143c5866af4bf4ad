package com.ixsatix.flutter.platformview.gdplatformview

import androidx.annotation.Keep

import com.ixsatix.flutter.platformview.gdplatformview.webview.GDFlutterWebViewFactory
import com.ixsatix.flutter.platformview.gdplatformview.webview.strategy.GDWebViewUrlTransformStrategy

import app.webview.transform.UrlTransformRegistry

import kotlin.jvm.JvmStatic

/**
 * 平台视图初始化入口。
 * - 负责注册内建 factory；
 * - 提供对外的 WebView URL 转发策略注册能力。
 */
@Keep
object GDPlatformViewInitializer {
    /**
     * Repeated engine attachments call initialize. The flag keeps the built-in factory from being
     * registered more than once.
     */
    private var isInitialized = false

    @JvmStatic
    fun initialize() {
        if (isInitialized) {
            return
        }
        isInitialized = true
        registerBuiltinFactories()
    }

    private fun registerBuiltinFactories() {
        // If an engine is already attached, the manager registers the factory with Flutter
        // immediately.
        GDPlatformViewManager.sharedInstance.registerViewFactory(GDFlutterWebViewFactory())
    }

    /**
     * 对外暴露的注册接口，允许主工程追加自定义 factory。
     */
    @JvmStatic
    fun registerFactory(factory: GDPlatformViewFactoryProtocol) {
        GDPlatformViewManager.sharedInstance.registerViewFactory(factory)
    }

    /**
     * 透传 WebView URL 转发策略的注册。
     */
    @JvmStatic
    fun registerWebViewUrlTransformStrategy(
        key: String,
        priority: Int = 0,
        strategy: GDWebViewUrlTransformStrategy
    ) {
        // Only forwards to UrlTransformRegistry. The priority defaults to 0 when omitted.
        UrlTransformRegistry.register(key, priority, strategy)
    }

    /**
     * 注销指定 key 的 URL 转发策略。
     */
    @JvmStatic
    fun unregisterWebViewUrlTransformStrategy(key: String) {
        UrlTransformRegistry.unregister(key)
    }
}
