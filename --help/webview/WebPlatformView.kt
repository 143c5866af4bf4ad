package webview

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.ixsatix.flutter.platformview.WebContainerView
import com.ixsatix.foundations.framework.config.EnvironmentManager
import io.flutter.plugin.platform.PlatformView
import app.common.storage.KeyValueStore

class WebPlatformView(
    private val context: Context,
    private val viewId: Int,
    private val params: Map<*, *>?
) : PlatformView {

    private val container: WebContainerView = WebContainerView(context).apply {
        // 设置默认背景色
        setBackgroundColor(Color.WHITE)
        // 加载URL
        val title = params?.get("title")?.toString()
        // 兼容 Flutter 传参键名：显式显示标题栏 & 自定义键盘，默认为 false（不显示/不自定义）
        val showTitleBar = params?.get("isShowTitleBar")?.let { toBoolean(it) } ?: params?.get("is_show_title_bar")?.let { toBoolean(it) } ?: false
        val customKeyboard = params?.get("custom_keyboard")?.let { toBoolean(it) } ?: false
        val runningMode = EnvironmentManager.getInstance().getRunningMode()
        // Outside release mode, a non-empty stored debug org_url replaces the requested URL; only
        // its query string is carried over.
        if (runningMode != EnvironmentManager.RunningMode.RELEASE) {
                var publicUrl = KeyValueStore.get("debug").getString("org_url", "") ?: ""
                if (publicUrl.isNotEmpty()) {
                    val url = params?.get("url")?.toString() ?: ""
                    val uri = Uri.parse(url)
                    val param = uri.query
                    // Example: base "h?a=1" with query "b=2" gives "h?a=1&b=2"; a base with no
                    // query gives "h?b=2".
                    if (param != null && param.isNotEmpty()) {
                        val publicUri = Uri.parse(publicUrl).query
                        publicUrl = if (publicUri != null && publicUri.isNotEmpty()) {
                            "$publicUrl&$param"
                        } else {
                            "$publicUrl?$param"
                        }
                    }
                    loadUrl(
                        publicUrl,
                        title,
                        showTitleBar,
                        customKeyboard = customKeyboard
                    )
                } else {
                    // An empty stored org_url means the requested URL is loaded unchanged, as in
                    // release mode.
                    loadUrl(
                        params?.get("url")?.toString() ?: "",
                        title,
                        showTitleBar,
                        customKeyboard = customKeyboard
                    )
                }
            } else {
                loadUrl(
                    params?.get("url")?.toString() ?: "",
                    title,
                    showTitleBar,
                    customKeyboard = customKeyboard
                )
            }
    }

    /**
     * Booleans pass through, numbers are true when their truncated Int is nonzero, and strings are
     * true only for "true" (any case) or "1". Anything else, including null, is false.
     */
    private fun toBoolean(value: Any?): Boolean {
        return when (value) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> value.equals("true", ignoreCase = true) || value == "1"
            else -> false
        }
    }

    override fun getView(): View {
        return container
    }

    override fun dispose() {
        // 清理资源
         container.removeFragment()
    }
}
