package com.ixsatix.flutter.platformview.gdplatformview.webview.strategy

import androidx.annotation.Keep

@Keep
interface GDWebViewUrlTransformStrategy {

    /**
     * Returns the transformed form of url, with context carrying the view's creation details.
     */
    fun transform(url: String, context: GDWebViewUrlTransformContext): String
}
