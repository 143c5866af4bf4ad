package webview

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class WebViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Non-map creation arguments become null, so the view falls back to its defaults.
        val params = args as? Map<*, *>
        return WebPlatformView(context, viewId, params)
    }
}
