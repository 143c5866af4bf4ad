package com.huaban.android.flutter

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import com.ixsatix.flutter.platformview.gdplatformview.GDBasePlatformView
import com.huaban.android.view.SuggestWebView
import io.flutter.plugin.common.BinaryMessenger

/**
 * A platform view that shows a SuggestWebView filling its parent.
 */
@Keep
class GDFlutterSuggestPlatformView(
    context: Context, viewId: Int, viewType: String, arguments: Any?,
    messenger: BinaryMessenger? = null
) : GDBasePlatformView(context, viewId, viewType, arguments, messenger) {

    override fun createView(): View {
        val params = arguments as? Map<*, *>
        // If the arguments are not a map, or product is missing or not a String, "30852" is used
        // instead.
        val product = params?.get("product") as? String ?: "30852"
        return SuggestWebView(context).apply {
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            )
            // load runs once, when the view is created.
            load(product)
        }
    }
}
