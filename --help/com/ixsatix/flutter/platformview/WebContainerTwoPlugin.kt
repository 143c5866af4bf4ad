package com.ixsatix.flutter.platformview

import androidx.annotation.Keep
import io.flutter.embedding.engine.plugins.FlutterPlugin
import webview.WebViewFactory

@Keep
class WebContainerTwoPlugin : FlutterPlugin {

    /**
     * Same factory as WebContainerPlugin, registered under the separate view type
     * "WebContainerTwo". Detaching does nothing.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        binding.platformViewRegistry.registerViewFactory("WebContainerTwo", WebViewFactory())
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
