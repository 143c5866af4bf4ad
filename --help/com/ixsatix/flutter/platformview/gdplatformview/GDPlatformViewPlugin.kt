package com.ixsatix.flutter.platformview.gdplatformview

import androidx.annotation.Keep

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * gdplatformview 插件入口。
 * - 负责在引擎启动时调用 GDPlatformViewInitializer 完成平台视图注册；
 * - 不处理具体的 MethodChannel 交互。
 */
@Keep
class GDPlatformViewPlugin : FlutterPlugin {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Must run before the manager attaches so the built-in factory is already in the map when
        // it is replayed.
        GDPlatformViewInitializer.initialize()
        GDPlatformViewManager.sharedInstance.onAttachedToEngine(binding)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        GDPlatformViewManager.sharedInstance.onDetachedFromEngine(binding)
    }
}
