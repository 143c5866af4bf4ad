package com.ixsatix.flutter.platformview.gdplatformview.webview.strategy

import androidx.annotation.Keep

/**
 * Inputs handed to a URL transform strategy; creationParams may be null.
 */
@Keep
data class GDWebViewUrlTransformContext(
    val originalUrl: String,
    val creationParams: Map<String, Any>?,
    val viewType: String,
    val viewId: Int,
    val appPackageName: String
)
