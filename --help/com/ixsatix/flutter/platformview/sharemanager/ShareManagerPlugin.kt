package com.ixsatix.flutter.platformview.sharemanager

import androidx.annotation.Keep
import webview.WebViewFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin

@Keep
class ShareManagerPlugin : FlutterPlugin {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Dart must request view type "share_manager" exactly for WebViewFactory to build the
        // view.
        binding.platformViewRegistry.registerViewFactory(
            "share_manager",
            WebViewFactory()
        )
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
