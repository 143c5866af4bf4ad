package com.ixsatix.flutter.platformview.gdplatformview.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import app.bridge2.BridgeDispatcher
import app.thread.MainThread
import app.webview.transform.UrlTransformRegistry
import com.ixsatix.flutter.platformview.WebContainerView
import com.ixsatix.flutter.platformview.gdplatformview.GDBasePlatformView
import com.ixsatix.flutter.platformview.gdplatformview.webview.strategy.GDWebViewUrlTransformContext
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.webcontainer.fragment.WebContainerFragment
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * GDFlutterWebView - Android WebView平台视图
 *
 * @description 专为Flutter调用设计的WebView组件，提供WebView功能：
 * - URL加载和管理
 * - 页面导航控制（前进、后退、刷新）
 * - 页面状态事件通知
 * - 页面标题获取
 *
 * @param context Android上下文
 * @param viewId 视图ID
 * @param viewType 视图类型
 * @param arguments 创建参数
 * @param messenger Flutter消息通道
 */
@Keep
class GDFlutterWebView(
    context: Context,
    viewId: Int,
    viewType: String,
    arguments: Any?,
    messenger: BinaryMessenger? = null
) : GDBasePlatformView(context, viewId, viewType, arguments, messenger), WebContainerFragment.Companion.WebContainerListener {

    /**
     * Assigned only in createView. The channel handlers touch it inside try blocks, so a call that
     * arrives before that is answered with an error result instead of crashing.
     */
    private lateinit var webContainerView: WebContainerView

    /** 当前URL */
    private var currentUrl: String = ""

    /**
     * Returns null when the arguments are not a map, when the key is missing or not a string, or
     * when Color.parseColor rejects the text. For example, "#FF0000" parses, but "abc" gives null.
     */
    private fun containerBackgroundColor(): Int? {
        val params = arguments as? Map<*, *>
        val colorStr = params?.get("containerBackgroundColor") as? String ?: return null
        return runCatching { Color.parseColor(colorStr) }.getOrNull()
    }

    override fun createView(): View {
        // 创建WebView容器
        webContainerView = WebContainerView(context)
        // Without a valid color the container falls back to white. The same argument is parsed
        // again in initWebView for loadUrl.
        webContainerView.setBackgroundColor(containerBackgroundColor() ?: Color.WHITE)
        // 设置WebView容器布局参数
        webContainerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // 初始化WebView
        initWebView()
        // 返回WebView容器作为平台视图
        return webContainerView
    }

    /**
     * Must run after webContainerView is assigned, because it ends by loading into it.
     */
    private fun initWebView() {
        // 解析创建参数
        val params = arguments as? Map<*, *>

        // 获取要加载的URL
        val url = params?.get("url")?.toString() ?: ""
        val packageName = context.packageName
        // 处理 URL 转换
        currentUrl = UrlTransformRegistry.transform2(
            url,
            GDWebViewUrlTransformContext(
                originalUrl = url,
                creationParams = params as Map<String, Any>?,
                viewType = viewType,
                viewId = viewId,
                appPackageName = packageName
            )
        )

        // 配置 WebView 行为
        val enableCustomKeyboard = parseBoolean(params?.get("custom_keyboard"))

        // 使用 WebContainerView 的 loadUrl 方法加载 URL
        webContainerView.loadUrl(
            url = currentUrl,
            onWebContainerListener = this,
            customKeyboard = enableCustomKeyboard,
            backgroundColor = containerBackgroundColor()
        )
    }

    /**
     * Anything unrecognised counts as false. For example, 0.5 truncates to 0 and gives false, 2
     * gives true, "TRUE" and "1" give true, "yes" and null give false.
     */
    private fun parseBoolean(value: Any?): Boolean {
        return when (value) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> value.equals("true", ignoreCase = true) || value == "1"
            else -> false
        }
    }

    // 视图生命周期方法
    override fun onDispose() {
        super.onDispose()
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun viewWillAppear() {
        super.viewWillAppear()
    }

    override fun viewWillDisappear() {
        super.viewWillDisappear()
    }

    /** 获取当前页面URL */
    fun getCurrentUrl(params: Any?, callback: MethodChannel.Result) {
        try {
            val url = currentUrl
            callback.success(url)
        } catch (e: Exception) {
            callback.error("GET_CURRENT_URL_ERROR", "获取当前URL失败: ${e.message}", null)
        }
    }

    /** 刷新页面 */
    fun reload(params: Any?, callback: MethodChannel.Result) {
        try {
            webContainerView.refresh()
            callback.success(null)
        } catch (e: Exception) {
            callback.error("RELOAD_ERROR", "刷新页面失败: ${e.message}", null)
        }
    }

    /** 前进 */
    fun goForward(params: Any?, callback: MethodChannel.Result) {
        try {
            // Having no forward history is not an exception, so it gets its own error code.
            if (webContainerView.canGoForward()) {
                webContainerView.goForward()
                callback.success(null)
            } else {
                callback.error("CANNOT_GO_FORWARD", "无法前进，没有前进历史", null)
            }
        } catch (e: Exception) {
            callback.error("GO_FORWARD_ERROR", "前进操作失败: ${e.message}", null)
        }
    }

    /** 后退 */
    fun goBack(params: Any?, callback: MethodChannel.Result) {
        try {
            if (webContainerView.canGoBack()) {
                webContainerView.goBack()
                callback.success(null)
            } else {
                callback.error("CANNOT_GO_BACK", "无法后退，没有历史记录", null)
            }
        } catch (e: Exception) {
            callback.error("GO_BACK_ERROR", "后退操作失败: ${e.message}", null)
        }
    }

    /** 获取页面标题 */
    fun getTitle(params: Any?, callback: MethodChannel.Result) {
        try {
            val title = webContainerView.getTitle()
            // A null title is sent as an empty string.
            callback.success(title ?: "")
        } catch (e: Exception) {
            callback.error("GET_TITLE_ERROR", "获取页面标题失败: ${e.message}", null)
        }
    }

    /** 是否可以后退 */
    fun canGoBack(params: Any?, callback: MethodChannel.Result) {
        try {
            callback.success(webContainerView.canGoBack())
        } catch (e: Exception) {
            callback.error("CAN_GO_BACK_ERROR", "检查是否可以后退失败: ${e.message}", null)
        }
    }

    /** 是否可以前进 */
    fun canGoForward(params: Any?, callback: MethodChannel.Result) {
        try {
            callback.success(webContainerView.canGoForward())
        } catch (e: Exception) {
            callback.error("CAN_GO_FORWARD_ERROR", "检查是否可以前进失败: ${e.message}", null)
        }
    }

    /** 告诉bridgeDispatcher发送containerWillClose事件 */
    fun postContainerWillClose(params: Any?, callback: MethodChannel.Result) {
        // A null id from getId makes node!! throw, and that is reported as
        // POST_CONTAINER_WILL_CLOSE_ERROR.
        try {
            // 获取节点
            val node = ObjectUtils.getId(this)
            // 获取容器程序
            val container = BridgeDispatcher.container
            // 发送事件
            container.postContainerWillCloseEvent(node!!)
            // 返回成功
            callback.success(null)
        } catch (e: Exception) {
            callback.error("POST_CONTAINER_WILL_CLOSE_ERROR", "通知容器关闭事件失败: ${e.message}", null)
        }
    }

    // WebContainerListener

    override fun onSetTitle(title: String) {
        // Unlike the page events below, the title callback is posted to the main thread before
        // invoking Flutter.
        MainThread.post {
            // 发送页面标题变更通知
            invokeFlutterMethod("onSetTitle", mapOf(
                "title" to title
            ))
        }
    }

    override fun onPageStarted(url: String) {
        // currentUrl is updated before notifying Flutter, so a getCurrentUrl sent in response
        // already sees this URL.
        currentUrl = url
        // 发送页面开始加载事件
        invokeFlutterMethod("onPageStarted", mapOf(
            "url" to url
        ))
    }

    override fun onPageFinished(url: String) {
        currentUrl = url
        // 发送页面加载完成事件
        invokeFlutterMethod("onPageFinished", mapOf(
            "url" to url
        ))
    }

    /**
     * currentUrl is left unchanged on errors, so it still names the last started or finished page.
     */
    override fun onPageError(url: String, errorCode: Int, description: String) {
        // 发送页面加载错误事件
        invokeFlutterMethod("onPageError", mapOf(
            "url" to url,
            "errorCode" to errorCode,
            "description" to description
        ))
    }
}
