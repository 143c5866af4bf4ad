package com.ixsatix.flutter.platformview

import androidx.annotation.Keep
import io.flutter.embedding.engine.plugins.FlutterPlugin
import webview.WebViewFactory

@Keep
class WebContainerPlugin : FlutterPlugin {

    /**
     * Flutter must request the same "WebContainer" view type. Detaching does nothing.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        binding.platformViewRegistry.registerViewFactory("WebContainer", WebViewFactory())
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
