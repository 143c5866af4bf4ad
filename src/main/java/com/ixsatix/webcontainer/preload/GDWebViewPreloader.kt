/*
 * Keeps a cache of preconfigured web views, one per page type, so that a web container fragment
 * can take a view that is already loading instead of building a new one. schedulePreload posts
 * work to the main thread, where preloadPageTypes checks each type's AB switch, skips types whose
 * cached view is still attached, builds the URL and calls createWebView with attach set to true.
 * The new view then waits invisibly in the top activity's decor view until obtainPreloadedView
 * removes it from the cache and hands it over, or destroys it if it fails validation. Login,
 * logout and org-switch events destroy every cached view and schedule a fresh default preload one
 * second later.
 */
package com.ixsatix.webcontainer.preload

import android.app.Activity
import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.ixsatix.analytics.android.sdk.analyticsa.GDUtils
import com.ixsatix.analytics.android.sdk.analyticsa.GDWebContainerWindLogUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.HttpUtils
import com.ixsatix.foundations.sdk.core.DisplayUtils
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.module.common.events.login.LoginSwitchEvent
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.fragment.WebContainerFragment
import com.ixsatix.webcontainer.services.WebResourceConfig
import com.ixsatix.webcontainer.view.GDWebView
import com.tencent.smtt.sdk.WebSettings
import app.activity.TopActivityManager
import app.bridge5.WebBridgeUtils
import app.common.coroutine.launchGlobalIo
import app.common.log.AppLogger
import debug.DebugUnzipSuccessEvent
import app.webcontainer.WebContainerManager
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.SoftReference

object GDWebViewPreloader {
    /**
     * This activity is preferred as the host for attached views; when it is null, the top activity
     * is used instead.
     */
    private var currentActivity: Activity? = null
    /**
     * This is set only by onDebugEditorUnzip. In debug mode, editor preloading is skipped until it
     * becomes true.
     */
    private var editorUnzipped: Boolean = false
    /**
     * The keys are page types such as "vip", "editor" and "half_vip". Soft references can be
     * cleared under memory pressure, so every get() may return null.
     */
    private val webViewCache = HashMap<String, SoftReference<GDWebView>>()
    /**
     * Each of these lazies creates its value on first access and reuses it afterwards.
     */
    private val mainHandlerLazy = lazy { createMainHandler() }
    private val applicationContextWrapperLazy = lazy { createContextWrapper() }
    private val windowManagerLazy = lazy { createWindowManager() }

    /**
     * 初始化并预加载所有webview
     */
    private fun preloadDefaultPageTypes() {
        // All three types still pass through their own AB switch in preloadPageTypes, so any of
        // them may be skipped.
        schedulePreload(listOf("vip", "editor", "half_vip"))
    }

    /**
     * 按 AB 开关为各页面类型创建 WebView 并放入缓存，已 attach 的页面类型跳过。
     */
    private fun preloadPageTypes(pageTypes: List<String>) {
        for (pageType in pageTypes) {
            // Only the three known page types can pass this check. Any other string is always
            // skipped.
            if (!isPreloadEnabled(pageType)) continue
            // An attached cached view is still waiting for a fragment to take it, so it is kept
            // rather than rebuilt.
            if (isPageTypeAttached(pageType)) {
                AppLogger.verbose(TAG, "webview already attach to window, pageType: $pageType")
                continue
            }

            // A cached view that is no longer attached is destroyed before a new one replaces it
            // in the map.
            webViewCache[pageType]?.get()?.let { oldWebView ->
                destroyWebView(oldWebView)
            }

            // The debug editor bundle must be unzipped first. onDebugEditorUnzip sets the flag and
            // then reschedules "editor".
            if (ShadowManager.getWebEditorBridge().isDebugMode && pageType == "editor" && !editorUnzipped) {
                continue
            }

            val url = PlusUrlHelper.instance.buildWebpageUrl(pageType)
            // When no URL can be built for a type, nothing is cached for it and any old entry has
            // already been destroyed.
            if (url == null) {
                continue
            }

            // A null context makes createWebView use the shared MutableContextWrapper, so
            // takeCachedView can later rebind the view to the fragment's context.
            val webView = createWebView(null, url, attach = true)
            webViewCache[pageType] = SoftReference(webView)
            AppLogger.verbose(TAG, "createWebView, pageType: $pageType, url: $url")
        }
    }

    /**
     * Only views built on a MutableContextWrapper are rebound. Views built on any other context
     * are left unchanged.
     */
    private fun rebindContext(webView: GDWebView?, context: Context) {
        (webView?.context as? MutableContextWrapper)?.setBaseContext(context)
    }

    private fun configureCacheAndDatabase(settings: WebSettings) {
        // Without a top activity, all of the app cache and database settings below are skipped.
        val activity = TopActivityManager.topActivity ?: return
        settings.setAppCacheEnabled(true)
        settings.setAppCacheMaxSize(EDITOR_APP_CACHE_MAX_SIZE_BYTES)
        settings.setAppCachePath(activity.getDir("cache", Context.MODE_PRIVATE).path)
        settings.setDatabaseEnabled(true)
        settings.setDatabasePath(activity.getDir("webviewDB", Context.MODE_PRIVATE).path)
    }

    private fun applyWebViewSettings(plusEditorWeb: GDWebView) {
        val webSettings = plusEditorWeb.getSettings()
        if (webSettings != null) {
            plusEditorWeb.setRendererPriorityPolicy(2, false)
            webSettings.setAllowUniversalAccessFromFileURLs(false)
            webSettings.setAllowFileAccessFromFileURLs(false)
            webSettings.setJavaScriptEnabled(true)
            // LOAD_DEFAULT is replaced by LOAD_CACHE_ELSE_NETWORK below when no network is
            // available at the moment the view is built.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
            webSettings.setDomStorageEnabled(true)
            plusEditorWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null as Paint?)
            webSettings.setLoadWithOverviewMode(false)
            plusEditorWeb.setHorizontalScrollBarEnabled(false)
            plusEditorWeb.setVerticalScrollBarEnabled(false)
            webSettings.setTextSize(WebSettings.TextSize.NORMAL)
            webSettings.setAllowFileAccess(true)
            webSettings.setUseWideViewPort(true)
            configureCacheAndDatabase(webSettings)
            val userAgentString = webSettings.getUserAgentString()
            // The suffix is appended after the existing user agent string, separated by one space.
            webSettings.setUserAgentString(userAgentString + " " + HttpUtils.getUserAgentSuffix(IxsatixApplication.getInstance()))
            if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.getInstance())) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
            }
        }
    }

    /**
     * Views built on this wrapper start with the application as their base context until
     * rebindContext swaps it.
     */
    private fun createContextWrapper(): MutableContextWrapper {
        return MutableContextWrapper(IxsatixApplication.getInstance())
    }

    /**
     * 将 WebView 添加到 Activity 的 DecorView。
     * @param addTopMargin 为 true 时应用状态栏高度顶部边距。
     */
    private fun attachToActivity(webView: GDWebView, addTopMargin: Boolean) {
        webView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // If no activity is found, the view is never added. It then stays detached, so
        // takeCachedView will reject it.
        val activity = currentActivity ?: TopActivityManager.topActivity
        if (activity != null) {
            val decorView = activity.window.decorView as? ViewGroup
            // INVISIBLE keeps the view in the layout, so its page loads, but it is not drawn over
            // the activity's content.
            webView.visibility = View.INVISIBLE
            decorView?.addView(webView)
            if (addTopMargin) {
                // The top margin is set after addView by mutating the params the view already
                // holds. Only editor views get it. For example, a 24 px status bar gives a
                // topMargin of 24.
                val lp = webView.layoutParams as FrameLayout.LayoutParams
                lp.topMargin = DisplayUtils.getStatusBarHeight()
            }
        }
    }

    private fun destroyAllCachedViews() {
        // Entries whose views were already reclaimed are simply dropped when the map is cleared.
        webViewCache.values.forEach { it.get()?.let(::destroyWebView) }
        webViewCache.clear()
    }

    /**
     * 创建并配置 WebView（公共工厂方法）。
     *
     * @param context       用于创建 WebView 的 Context；若为 null 则使用 MutableContextWrapper。
     * @param url           要加载的 URL；attach 且为 editor URL 时追加 association_id 参数。
     * @param attach        true = 添加到 Activity DecorView 等待预热；
     *                      false = 仅创建。
     * @param associationId 可选的关联 ID；若为 null 则自动生成 UUID。
     * @param fragment      可选的 WebContainerFragment，传给 GDWebView。
     * @return 完全配置好的 GDWebView 实例
     */
    fun createWebView(
        context: Context?,
        url: String,
        attach: Boolean,
        associationId: String? = null,
        fragment: WebContainerFragment? = null
    ): GDWebView {
        // The same id links the init log, the editor URL parameter, the GDWebView and the
        // start-load log.
        val effectiveAssociationId = associationId ?: GDUtils.getUUID32()
        GDWebContainerWindLogUtils.webContainerInit(
            effectiveAssociationId,
            attach,
            WebContainerManager.getUseX5Core(),
            WebContainerManager.getChromeMajorVersion().toString()
        )

        val isEditor = PlusUrlHelper.instance.isEditorUrl(url)
        var finalUrl = url
        if (attach && isEditor) {
            // The parameter is appended with "&". For example, ".../index.html?a=1" becomes
            // ".../index.html?a=1&association_id=<id>".
            finalUrl += "&association_id=$effectiveAssociationId"
        }

        val effectiveContext = context ?: getContextWrapper()
        val webView = GDWebView(effectiveContext, finalUrl, effectiveAssociationId, fragment)
        setupClients(webView)

        GDWebContainerWindLogUtils.webContainerStartLoad(finalUrl, effectiveAssociationId, "1")

        // containsMatchIn looks for the domain pattern anywhere in the URL; it does not require
        // the whole URL to match.
        val scriptPattern = Regex(WebResourceConfig.buildDomainRegex())
        webView.loadJavascriptBridge()

        // Only URLs on the app's own domains are loaded with bridge headers.
        if (!scriptPattern.containsMatchIn(finalUrl)) {
            webView.loadUrl(finalUrl)
        } else {
            webView.loadUrl(finalUrl, WebBridgeUtils.buildHeaders(finalUrl))
        }

        // The view is attached only after loading has started, so the page begins loading before
        // the view enters a window.
        if (attach) {
            attachToActivity(webView, addTopMargin = isEditor)
        }

        return webView
    }

    private fun destroyWebView(webView: GDWebView) {
        AppLogger.verbose(TAG, "destroyWebView: ${webView.mOriginalUrl}")
        // The view is cleared and blanked before it is removed from its parent. destroy() comes
        // last, once the view is detached.
        webView.clearHistory()
        webView.clearCache(true)
        webView.removeAllViews()
        webView.loadUrl("about:blank")
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }

    private fun onUserChange(event: LoginSwitchEvent?) {
        // A null event does nothing. Otherwise none of the event's fields are read.
        if (event == null) return
        destroyAllCachedViews()
        launchGlobalIo {
            // After the delay, preloadDefaultPageTypes only posts to the main handler, so the
            // views are still built on the main thread.
            delay(1_000L)
            preloadDefaultPageTypes()
        }
    }

    private fun getContextWrapper(): MutableContextWrapper = applicationContextWrapperLazy.value

    private val mainHandler: Handler
        get() = mainHandlerLazy.value

    /**
     * Taking a view always removes its entry, so each cached view is handed out at most once. A
     * rejected view is destroyed, leaving that type empty until the next preload.
     */
    private fun takeCachedView(fragment: WebContainerFragment): GDWebView? {
        val context = fragment.context ?: getContextWrapper()
        // A fragment without a "web_url" argument gets no view, and the cache is left untouched.
        val originalUrl = fragment.arguments?.getString("web_url") ?: return null

        // 1. 分类 URL，确定页面类型
        val pageType = PlusUrlHelper.instance.classifyUrl(originalUrl)

        // 2. 检查缓存
        if (!webViewCache.containsKey(pageType)) {
            return null
        }
        val cached = webViewCache.remove(pageType)
        val webView = cached?.get()

        // 3. 基础校验：未加载出错 + 已 attach
        if (webView == null || webView.isPageLoadError || !webView.isAttachedToWindow) {
            AppLogger.verbose(TAG, "webview is not page finished or page load error, pageType: $pageType")
            webView?.let { destroyWebView(it) }
            return null
        }

        // 4. 缓存命中逻辑
        if (pageType == "editor") {
            // editor 使用 index.html 前缀匹配
            val webviewIndexPath = webView.mOriginalUrl?.let {
                it.substring(0, it.indexOf("index.html"))
            } ?: ""
            val fragmentIndexPath = originalUrl.substring(0, originalUrl.indexOf("index.html"))
            // An empty prefix never counts as a hit, even if both prefixes are empty.
            if (webviewIndexPath.isNotEmpty() && webviewIndexPath == fragmentIndexPath) {
                AppLogger.verbose(TAG, "hit editor cache webview, webviewIndexPath: $webviewIndexPath")
                rebindContext(webView, context)
                return webView
            }
        } else {
            // 其他页面类型比较重写后的 URL
            val cachedRewritten = webView.mOriginalUrl?.let { PlusUrlHelper.instance.rewriteBuyPlusUrl(it) }
            val fragmentRewritten = PlusUrlHelper.instance.rewriteBuyPlusUrl(originalUrl)
            if (cachedRewritten == fragmentRewritten) {
                AppLogger.verbose(TAG, "hit not editor cache webview, originalUrl: $originalUrl")
                rebindContext(webView, context)
                return webView
            }
        }

        // 5. 未命中，销毁
        destroyWebView(webView)
        // Reaching this line means the view was valid but its URL did not match.
        return null
    }

    private fun setupClients(webView: GDWebView) {
        webView.setWebViewClient(GDWebViewClient())
        webView.setWebChromeClient(AudioCaptureChromeClient())
        applyWebViewSettings(webView)
    }

    private fun isPageTypeAttached(pageType: String): Boolean {
        val ref = webViewCache[pageType]
        // This returns false when the entry is missing, when its reference has been cleared or
        // when the view is detached.
        return ref?.get()?.isAttachedToWindow ?: false
    }

    private fun isHalfVipPreloadEnabled(): Boolean {
        // Each switch is read again on every call. Only the exact value "1" enables it, and the
        // default is "0".
        return ShadowManager.getABBridge().getVariableValue("web_half_vip_preload_v2", "0") == "1"
    }

    private fun isVipPreloadEnabled(): Boolean {
        return ShadowManager.getABBridge().getVariableValue("web_vip_preload", "0") == "1"
    }

    private fun isEditorPreloadEnabled(): Boolean {
        return ShadowManager.getABBridge().getVariableValue("web_editor_preload", "0") == "1"
    }

    private fun createWindowManager(): WindowManager? {
        return getContextWrapper().getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }

    private fun createMainHandler(): Handler = Handler(Looper.getMainLooper())

    private fun preloadPageTypesTimed(pageTypes: List<String>) {
        // This measures the synchronous work done on the main thread, including view creation and
        // loadUrl calls.
        val startTime = System.currentTimeMillis()
        preloadPageTypes(pageTypes)
        AppLogger.verbose(TAG, "preload cost: ${System.currentTimeMillis() - startTime}ms")
    }

    private fun isPreloadEnabled(pageType: String): Boolean {
        return when (pageType) {
            "vip" -> isVipPreloadEnabled()
            "editor" -> isEditorPreloadEnabled()
            "half_vip" -> isHalfVipPreloadEnabled()
            else -> false
        }
    }

    private const val TAG = "GDWebViewPreloader"

    /** WebView 的 AppCache 最大大小（8 MB）。 */
    private const val EDITOR_APP_CACHE_MAX_SIZE_BYTES = 8 * 1024 * 1024L

    /**
     * Because the subscription is sticky, the event is still delivered if the unzip finished
     * before this object was registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDebugEditorUnzip(event: DebugUnzipSuccessEvent) {
        AppLogger.verbose(TAG, "onDebugEditorUnzip: DebugUnzipSuccessEvent")
        editorUnzipped = true
        schedulePreload(listOf("editor"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserLogin(event: LoginEvent?) {
        // The LoginSwitchEvent built here only serves as a non-null marker, because onUserChange
        // reads none of its fields.
        onUserChange(if (event != null) LoginSwitchEvent(1, "org_to_org") else null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserLogout(event: LogoutEvent?) {
        onUserChange(if (event != null) LoginSwitchEvent(if (event.isUserLogout()) 2 else 3, "org_to_org") else null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserSwitch(event: SwitchOrgAfterEvent?) {
        onUserChange(if (event != null) LoginSwitchEvent(0, "org_to_org") else null)
    }

    /**
     * 从缓存中取出指定 fragment 的预加载 WebView。
     */
    fun obtainPreloadedView(fragment: WebContainerFragment): GDWebView? =
        takeCachedView(fragment)

    /**
     * 调用方提供待预加载的页面类型列表，在主线程上根据 AB 开关过滤后执行。
     */
    fun schedulePreload(pageTypes: List<String>) {
        // Posting lets the caller return at once. The AB filtering and view creation both happen
        // later on the main thread.
        mainHandler.post { preloadPageTypesTimed(pageTypes) }
    }
}
