package com.huaban.android.flutter

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import com.ixsatix.flutter.platformview.gdplatformview.GDBasePlatformView
import com.huaban.android.view.ImageCollectWebView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

@Keep
class GDFlutterImageCollectPlatformView(
    context: Context, viewId: Int, viewType: String, arguments: Any?,
    messenger: BinaryMessenger? = null
) : GDBasePlatformView(context, viewId, viewType, arguments, messenger) {

    /**
     * Set in createView and cleared in onDispose. It is null before creation and after disposal.
     */
    private var imageCollectWebView: ImageCollectWebView? = null

    /**
     * params is unused. Flutter gets an error when the view does not exist or collectWebMedia
     * returns false.
     */
    fun collectWebMedia(params: Any?, callback: MethodChannel.Result) {
        val webView = imageCollectWebView
        if (webView?.collectWebMedia() == true) {
            callback.success(true)
        } else {
            callback.error("WEB_MEDIA_RESOLVER_UNAVAILABLE", "Web media resolver is unavailable", null)
        }
    }

    override fun createView(): View {
        // Arguments that are not a map count as no arguments. A missing url gives an empty string,
        // and then setUrl is skipped.
        val params = arguments as? Map<*, *>
        val url = params?.get("url")?.toString().orEmpty()
        val webView = ImageCollectWebView(context).apply {
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            )
            // Method calls raised by the web view are passed straight to Flutter.
            onPlatformEvent = { method, eventParams -> invokeFlutterMethod(method, eventParams) }
            mediaBoardId = params?.get("boardId")?.toString().orEmpty()
            if (url.isNotEmpty()) {
                setUrl(url)
            }
        }
        imageCollectWebView = webView
        return webView
    }

    override fun onDispose() {
        imageCollectWebView?.dispose()
        imageCollectWebView = null
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
        // Media is collected again each time the view appears, and the result is ignored.
        imageCollectWebView?.collectWebMedia()
    }
}
