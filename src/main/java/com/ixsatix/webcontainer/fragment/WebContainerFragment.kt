/*
 * Hosts one web page in a fragment: it reads its launch arguments, adopts a preloaded GDWebView or
 * creates one, and inserts it beneath the loading and error overlays. Page callbacks such as
 * onPageFinished, onReceivedHttpError and onRenderProcessGone feed the title bar, the load-status
 * view and WebFragmentMonitorManager, while login, logout, org-switch and purchase events can
 * reload the page. Picks from the H5 file chooser are copied into a cache folder before they are
 * handed back to the waiting ValueCallback. initData must run before anything reads isArgShowTitle
 * or mArgUrl. When the view is destroyed, the fragment tears down its WebView and schedules a
 * preload for the URL's classified prefix.
 */
package com.ixsatix.webcontainer.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.bridge4.StorageBridge
import app.bridge5.WebBridgeUtils
import app.common.coroutine.launchIo
import app.common.log.AppLogger
import app.keyboard.ImeController
import app.keyboard.KeyboardController
import com.ixsatix.analytics.android.sdk.analyticsa.GDUtils
import com.ixsatix.analytics.android.sdk.analyticsa.GDWebContainerWindLogUtils
import com.ixsatix.foundations.framework.IxsatixFragment
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.foundations.sdk.core.AppInfoUtils
import com.ixsatix.gdstorage.GDStoragePathGenerator
import com.ixsatix.module.common.events.login.LoginSwitchEvent
import com.ixsatix.module.common.events.pay.PayOrderSuccessEvent as BuyReloadEvent
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.R
import com.ixsatix.webcontainer.activity.WebContainerActivity
import com.ixsatix.webcontainer.bridge.GNBContainerManager
import com.ixsatix.webcontainer.databinding.FragmentWebContainerBinding
import com.ixsatix.webcontainer.preload.GDWebViewPreloader
import com.ixsatix.webcontainer.preload.PlusUrlHelper
import com.ixsatix.webcontainer.services.GDWebRenderGoneData
import com.ixsatix.webcontainer.services.NativeEventBridge
import com.ixsatix.webcontainer.services.WebResourceConfig
import com.ixsatix.webcontainer.services.blank.GDWebContainerBlankConfig
import com.ixsatix.webcontainer.services.monitor.WebFragmentMonitorManager
import com.ixsatix.webcontainer.view.GDWebView
import com.ixsatix.webcontainer.view.WebLoadStatusHelper
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import org.greenrobot.eventbus.EventBus as AppEventBus
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.event.EventMessage
import java.io.File
import java.util.regex.Pattern

/**
 * 特点
 *
 * 初始化就有webview
 *
 * webview 基于预加载
 */
class WebContainerFragment : IxsatixFragment() {

    companion object {
        const val TAG = "WebContainerFragment"

        const val ARG_TITLE = "title"
        const val ARG_WEB_URL = "web_url"
        const val ARG_SHOW_TITLE = "show_title"
        const val ARG_BLANK_CONFIG = "blank_config"
        const val ARG_CUSTOM_KEYBOARD = "custom_keyboard"
        const val ARG_REFRESH_ON_LOGIN = "refresh_on_login"
        const val ARG_BACKGROUND_COLOR = "background_color"
        /**
         * Request code for the chooser started by openImageChooserActivity; onActivityResult only
         * handles results that carry this code.
         */
        private const val FILE_CHOOSER_RESULT_CODE = 10_000

        /**
         * Packs every option into the argument Bundle, so the values survive fragment re-creation
         * and initData can read them back.
         */
        fun createInstance(
            url: String,
            title: String? = null,
            showTitle: Boolean = false,
            config: GDWebContainerBlankConfig? = null,
            customKeyboard: Boolean = false,
            refreshOnLogin: Boolean = true,
            backgroundColor: Int? = null
        ): WebContainerFragment {
            val manager = WebContainerFragment()
            val bundle = Bundle()
            bundle.putString(ARG_WEB_URL, url)
            bundle.putString(ARG_TITLE, title)
            bundle.putBoolean(ARG_SHOW_TITLE, showTitle)
            bundle.putSerializable(ARG_BLANK_CONFIG, config)
            bundle.putBoolean(ARG_CUSTOM_KEYBOARD, customKeyboard)
            bundle.putBoolean(ARG_REFRESH_ON_LOGIN, refreshOnLogin)
            // The colour is stored only when one is given, so backgroundColorArg can tell "absent"
            // apart from a real value of 0 by checking containsKey.
            if (backgroundColor != null) {
                bundle.putInt(ARG_BACKGROUND_COLOR, backgroundColor)
            }
            manager.arguments = bundle
            return manager
        }

        /**
         * Fragment 向外的通信回调.
         */
        interface WebContainerListener {

            fun onPageStarted(url: String)

            fun onSetTitle(title: String)

            fun onPageFinished(url: String)

            fun onPageError(url: String, errorCode: Int, description: String)

        }
    }

    /**
     * Launch URL, possibly with a project_env query appended by initData; navigateTo replaces it
     * and doUserChange uses it.
     */
    private var mArgUrl: String? = null
    private var mArgTitle: String? = null
    /**
     * Keeps the title passed at launch, because onReceivedTitle and onPageFinished overwrite
     * mArgTitle with the page's own title.
     */
    private var mOriginalTitle: String? = null
    private var isArgShowTitle = false

    /**
     * Counts render-process crashes since the last webRefresh; crashTooMany compares it with 5.
     */
    private var crashCnt = 0

    /**
     * Decided once in onCreate, then reused in onDestroy so that stop is only called when start
     * was.
     */
    private var shouldSetupKeyboard = false

    /**
     * Null if the fragment has no activity when this is first read; the value is then cached, and
     * start and stop both skip it.
     */
    private val keyboardController: ImeController? by lazy {
        activity?.let { KeyboardController(it) }
    }

    /**
     * Built on first access, which is the addObserver call in onCreate after initData, so
     * isArgShowTitle has already been read. The native back button is shown only when the title
     * bar is hidden and the host is a WebContainerActivity.
     */
    val fragmentMonitorManager: WebFragmentMonitorManager by lazy {
        val config = arguments?.get(ARG_BLANK_CONFIG) as? GDWebContainerBlankConfig
            ?: GDWebContainerBlankConfig.defaultConfig()
        config.isShowNativeBack = !isArgShowTitle && context is WebContainerActivity
        WebFragmentMonitorManager(
            this, config
        )
    }

    /**
     * media capture web callback
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * At most one of the two upload callbacks is set at a time; the openFileChooser methods clear
     * the other one.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    var mWebContainerBinding: FragmentWebContainerBinding? = null
    private var statusHelper: WebLoadStatusHelper? = null

    var mWebView: GDWebView? = null

    /**
     * WebView 的生命周期由页面可见性统一控制
     */
    var pageVisible = true
        set(value) {
            // Applies the new visibility straight away when a WebView exists; attachWebView
            // applies it again whenever a view is inserted later.
            field = value
            mWebView?.let { applyPageVisibility(it) }
        }

    private val gnbManager = GNBContainerManager(this)

    private var webEventService: NativeEventBridge? = null

    /**
     * 业务监听，外部通过该监听回调处理页面回调.
     */
    var onWebContainerListener: WebContainerListener? = null

    /**
     * 草稿箱服务
     */
    internal var editorDraftRecovery: StorageBridge? = null
        /**
         * Created only in onCreate, and only for editor URLs; it stays null for every other page.
         */
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()

        // For an editor URL such as ".../editor?mode=restore_draft", the saved "web_draft_data"
        // entry is passed in; any other mode passes null and false.
        if (mArgUrl != null && PlusUrlHelper.instance.isEditorUrl(mArgUrl!!)) {
            val url = mArgUrl!!
            val uri = Uri.parse(url)
            val restoreDraft = uri.getQueryParameter("mode") == "restore_draft"
            editorDraftRecovery = StorageBridge(
                { GDStoragePathGenerator.getBasePath(false) },
                { System.currentTimeMillis() },
                if (restoreDraft) {
                    ShadowManager.getGDKVStorageBridge().getInstance(
                        false,
                        "gd_web_editor_storage_module_name"
                    ).getAnyOrNull("web_draft_data")
                } else {
                    null
                },
                restoreDraft
            )
        }

        gnbManager.registerLifecycleObserver()
        // Makes the monitor receive this fragment's lifecycle callbacks, starting from onCreate.
        lifecycle.addObserver(fragmentMonitorManager)

        // The isRegistered check keeps a second call from registering twice, which EventBus
        // rejects with an exception.
        if (!AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().register(this)
        }

        // The custom keyboard is used for editor URLs, or when ARG_CUSTOM_KEYBOARD is true; with
        // no URL it is never used.
        shouldSetupKeyboard =
            mArgUrl != null && (PlusUrlHelper.instance.isEditorUrl(mArgUrl!!) || (arguments?.getBoolean(
                ARG_CUSTOM_KEYBOARD, false
            ) ?: false))
        if (shouldSetupKeyboard) {
            keyboardController?.start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mWebContainerBinding = FragmentWebContainerBinding.inflate(inflater, container, false)
        return mWebContainerBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also destroys the WebView that is current at this point, after the event bridge around
        // it is released below.
        mWebView?.destroy()
        webEventService?.release()
        webEventService = null
        if (AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this)
        }
        if (shouldSetupKeyboard) {
            keyboardController?.stop()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews creates mWebView first, so initWebView can wrap it in a NativeEventBridge; if
        // the URL was empty, the bridge gets null.
        initViews()
        val startTime = System.currentTimeMillis()
        initWebView()
        AppLogger.verbose(TAG, "初始化webview耗时：${System.currentTimeMillis() - startTime}ms")
    }

    override fun onResume() {
        super.onResume()

        // Tells the monitor that the page is visible again, keyed by the WebView's association id;
        // nothing is sent if that id is null.
        mWebView?.mAssociationId?.let {
            fragmentMonitorManager.onPageResumed(it)
        }
    }

    // ---------- media capture ---------- //
    fun openFileChooser(valueCallback: ValueCallback<Uri>?) {
        // Any earlier pending request is answered with null before the new callback is stored, so
        // it is completed and not left hanging.
        uploadMessage?.onReceiveValue(null)
        uploadMessageAboveL?.onReceiveValue(null)
        uploadMessage = valueCallback
        uploadMessageAboveL = null
        openImageChooserActivity()
    }

    fun openFileChooserAboveL(valueCallback: ValueCallback<Array<Uri>>?) {
        uploadMessage?.onReceiveValue(null)
        uploadMessageAboveL?.onReceiveValue(null)
        uploadMessage = null
        uploadMessageAboveL = valueCallback
        openImageChooserActivity()
    }

    /**
     * 进行文件选择处理
     */
    private fun openImageChooserActivity() {
        // H5文件选择：仅提供图片和视频选择
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false)
        val chooser = Intent.createChooser(intent, "Image Chooser")
        startActivityForResult(chooser, FILE_CHOOSER_RESULT_CODE)
    }

    // ---------- media capture ---------- //

    // ---------- web event send ---------- //

    /**
     * 向 webview 发送自定义事件的真实实现
     *
     * @param eventKey  要发送给 Web 的事件名
     * @param data      要发送的数据
     */
    fun sendNativeEvent(eventKey: String, data: String?): Boolean {
        // Returns false when there is no WebView (for example after an empty URL closed the page),
        // so callers can tell the event was not delivered.
        if (mWebView == null) {
            return false
        }
        mWebView!!.sendEvent(eventKey, data)
        return true
    }

    // ---------- web event send ---------- //

    /**
     * 读取启动参数
     */
    private fun initData() {
        mArgUrl = arguments?.getString(ARG_WEB_URL)
        if (!EnvironmentManager.getInstance().isProduction()) {
            context?.run {
                val devEnv = getSharedPreferences("debug_settings", Context.MODE_PRIVATE)
                    .getString("new_container_project_env", "")
                if (!devEnv.isNullOrEmpty() && mArgUrl != null) {
                    mArgUrl += if (mArgUrl?.contains("?") == true) {
                        "&project_env=$devEnv"
                    } else {
                        "?project_env=$devEnv"
                    }
                }
            }
        }
        mArgTitle = arguments?.getString(ARG_TITLE)
        mOriginalTitle = mArgTitle
        isArgShowTitle = arguments?.getBoolean(ARG_SHOW_TITLE, false) ?: false
    }

    /**
     * 初始化Views
     */
    private fun initViews() {
        val startTime = System.currentTimeMillis()

        // Must run before the later steps, because applyBackgroundColor reads mWebView.
        createWebView()

        val webViewCreateTime = System.currentTimeMillis()
        AppLogger.verbose(TAG, "创建webview耗时：${webViewCreateTime - startTime}ms")

        initStatusView()
        applyBackgroundColor()
        initRefreshLayout()
        initTitle()

        val initViewsTime = System.currentTimeMillis()
        AppLogger.verbose(TAG, "初始化View耗时：${initViewsTime - startTime}ms")
    }

    /**
     * 初始化WebView
     */
    private fun initWebView() {
        // Releases any earlier bridge before wrapping the current WebView, so two bridges never
        // serve the same page.
        webEventService?.release()
        webEventService = NativeEventBridge(mWebView)
    }

    /**
     * 初始化刷新
     */
    private fun initRefreshLayout() {
        mWebContainerBinding?.refreshLayout?.let {
            it.setEnableLoadMore(false)
            it.setEnableAutoLoadMore(false)
            // When the network is down, the spinner is only stopped; the page is not reloaded.
            it.setOnRefreshListener {
                if (NetworkUtils.isNetworkAvailable(IxsatixApplication.getAppContext())) {
                    loadUrl()
                } else {
                    mWebContainerBinding?.refreshLayout?.finishRefresh()
                }
            }
        }
        // Pull-to-refresh starts disabled; the listener above only takes effect once refresh is
        // enabled on this layout.
        mWebContainerBinding?.refreshLayout?.setEnableRefresh(false)
    }

    private fun initStatusView() {
        mWebContainerBinding?.loadingStatusView?.let {
            statusHelper = WebLoadStatusHelper(it)

            // reload text
            mWebContainerBinding?.reLoadText?.setOnClickListener {
                webRefresh()
            }
        }

        mWebContainerBinding?.backButton?.apply {
            // The overlay back button is shown exactly when the title bar, with its own back icon,
            // is hidden.
            visibility = if (isArgShowTitle) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * 应用指定背景色（仅在有 background_color 参数时生效）。
     * loadingView 与 WebView 同步设置。
     */
    private fun applyBackgroundColor() {
        // Does nothing when no colour was passed, so the layout's default backgrounds stay in
        // place.
        val color = backgroundColorArg() ?: return
        mWebContainerBinding?.loadingView?.setBackgroundColor(color)
        mWebView?.setBackgroundColor(color)
    }

    private fun applyPageVisibility(webView: GDWebView) {
        // Resumes or pauses the WebView to match pageVisible; this runs from the setter and from
        // attachWebView.
        if (pageVisible) {
            webView.onResume()
        } else {
            webView.onPause()
        }
    }

    /**
     * 插入 WebView 前同步页面可见性和背景色
     */
    private fun attachWebView(webView: GDWebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        // A preloaded view may still be attached to another parent, and removing it first avoids
        // adding a view that already has a parent.
        applyPageVisibility(webView)

        backgroundColorArg()?.let { webView.setBackgroundColor(it) }

        // index 0：其余覆盖层保持在上层
        mWebContainerBinding?.webViewContainer?.addView(webView, 0)
    }

    /** 获取 background_color 参数，未传返回 null */
    private fun backgroundColorArg(): Int? =
        arguments?.takeIf { it.containsKey(ARG_BACKGROUND_COLOR) }
            ?.getInt(ARG_BACKGROUND_COLOR)

    /**
     * 初始化TITLE
     */
    private fun initTitle() {
        (activity as? IxsatixActivity)?.getTitleBarHelper()?.setTitleBarVisible(false)

        // Hides the host activity's own title bar and sets up the fragment's embedded one, whose
        // title shows only if ARG_SHOW_TITLE was true.
        mWebContainerBinding?.includedTitle?.titleBar?.apply {
            setDividerVisible(false)
            setTitleVisible(isArgShowTitle)
            leftIconView?.setImageResource(R.drawable.ic_back_black)
            setLeftIconOnClickListener {
                activity?.onBackPressed()
            }
            titleView?.text = mArgTitle
            getCustomRightIconView().visibility = View.GONE
        }
    }

    /**
     * 加载URL
     */
    private fun loadUrl() {
        // URLs on the app's own domains are loaded with bridge headers built for that URL;
        // others load plainly.
        val needScriptPattern = Pattern.compile(WebResourceConfig.buildDomainRegex())

        // Reloads mCurrentUrl, the page currently shown, not the launch URL; nothing happens while
        // that is null.
        mWebView?.let {
            it.mCurrentUrl?.let { url ->
                if (needScriptPattern.matcher(url).find()) {
                    it.loadUrl(
                        url,
                        WebBridgeUtils.buildHeaders(
                            url
                        )
                    )
                } else {
                    it.loadUrl(url)
                }
            }
        }
    }

    /**
     * Web初始化
     */
    private fun createWebView() {
        // An empty URL cannot be shown, so the failure is logged and a hosting
        // WebContainerActivity is closed; under another host, mWebView stays null.
        if (mArgUrl.isNullOrEmpty()) {
            // 自行关闭页面
            GDWebContainerWindLogUtils.webPageFinishUnexpectedly(
                "mArgUrl is null or empty",
                null,
                mArgUrl
            )
            val fragmentActivity = context as? WebContainerActivity
            fragmentActivity?.finish()
            return
        }
        createWebViewReal(mArgUrl!!)
    }

    private fun createWebViewReal(originalUrl: String, associationId: String? = null) {
        // Stays true only for a newly created view; it is set to false when a preloaded one is
        // reused.
        var addToContainer = true

        // A non-null result is a WebView prepared earlier, which may already have loaded the page
        // and holds its own association id.
        val preloadWebView = GDWebViewPreloader.obtainPreloadedView(this)

        mWebView = if (preloadWebView == null) {
            // 没有可复用的预加载 WebView，新建一个
            val realAssociationId = associationId ?: GDUtils.getUUID32()

            fragmentMonitorManager.startPageMonitor(
                realAssociationId,
                false,
                originalUrl,
                originalUrl
            )

            GDWebViewPreloader.createWebView(context, originalUrl, false, realAssociationId, this)
        } else {
            // 复用预加载的 WebView
            addToContainer = false
            // The preloaded view's own id, original URL and current URL are reported, with the
            // preloaded flag set; with no id, no monitoring starts.
            val presetAssociationId = preloadWebView.mAssociationId
            if (presetAssociationId != null) {
                fragmentMonitorManager.startPageMonitor(
                    presetAssociationId,
                    true,
                    preloadWebView.mOriginalUrl,
                    preloadWebView.mCurrentUrl
                )
            }
            preloadWebView.fragment = this
            preloadWebView
        }

        // From here on, new and reused views go through the same setup: pending messages are
        // flushed and any saved crash state is restored.
        mWebView!!.flushPendingMessages()
        fragmentMonitorManager.restoreCrashState(mWebView!!)

        mWebView!!.setScrollBarSize(0)
        mWebView!!.setVerticalScrollBarEnabled(false)
        mWebView!!.setHorizontalScrollBarEnabled(false)

        // An editor URL without a query cannot be served, so the page is closed before the view is
        // attached.
        if (PlusUrlHelper.instance.isEditorUrl(originalUrl)) {
            if (!saveUrlQuery(originalUrl)) {
                // 关闭页面
                val fragmentActivity = context as? WebContainerActivity
                fragmentActivity?.finish()
                return
            }
        }

        attachWebView(mWebView!!)

        // Only a reused preloaded editor view gets MATCH_PARENT layout params here.
        if (PlusUrlHelper.instance.isEditorUrl(originalUrl) && !addToContainer) {
            mWebView!!.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val webView = mWebView!!
        // Showing the view is deferred by 16 ms in a coroutine started from lifecycleScope, so it
        // is dropped if the lifecycle ends first. For editor URLs, the hot-reload notice is posted
        // after the view is shown.
        lifecycleScope.launchIo {
            // 延迟 16ms 后显示 WebView
            delay(16)
            webView.visibility = View.VISIBLE

            if (PlusUrlHelper.instance.isEditorUrl(originalUrl)) {
                handleUrlQueryNotify()
            }
        }
    }

    /**
     * 保存参数
     */
    private fun saveUrlQuery(argUrl: String): Boolean {
        val webView = mWebView
        if (webView == null) {
            GDWebContainerWindLogUtils.webPageFinishUnexpectedly(
                "saveUrlQuery: mWebView is null",
                null,
                argUrl
            )
            return false
        }
        val urlQuery: String
        val pos: Int = argUrl.indexOf("?")
        if (pos > -1) {
            urlQuery = argUrl.substring(pos)
        } else {
            GDWebContainerWindLogUtils.webPageFinishUnexpectedly(
                "saveUrlQuery: argUrl has no query",
                webView.mAssociationId, argUrl
            )
            return false
        }

        webView.editorUrlQueryInPreload = urlQuery

        return true
    }

    private fun handleUrlQueryNotify() {
        try {
            val operation = JSONObject()
            // The event is posted through the app-wide EventBus with the name
            // "container.hotReloadDataDidSet"; JSON or posting errors are logged and not rethrown.
            operation.put("eventName", "container.hotReloadDataDidSet")

            AppEventBus.getDefault().post(
                EventMessage(
                    operation.toString()
                )
            )
        } catch (e: Throwable) {
            AppLogger.error(TAG, "handleUrlQueryNotify error: ${e.message}", e)
        }
    }

    override fun onDestroyView() {
        // The container is emptied before super.onDestroyView, so the WebView is detached before
        // it is blanked and destroyed.
        mWebContainerBinding?.webViewContainer?.removeAllViews()
        super.onDestroyView()
        try {
            if (mWebView != null) {
                mWebView!!.removeAllViews()
                mWebView!!.loadUrl("about:blank")
                mWebView!!.destroy()
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }

        // Read after destroy, so the preload below uses the URL the page was opened with; nothing
        // is scheduled if the view or its URL is missing.
        val originalUrl = mWebView?.mOriginalUrl

        originalUrl?.let {
            // 尝试对前缀URL进行预加载
            val classifyUrl = PlusUrlHelper.instance.classifyUrl(originalUrl)
            GDWebViewPreloader.schedulePreload(listOf(classifyUrl))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            handleFileChooserResult(resultCode, intent)
        }
    }

    /**
     * 将选择结果复制到缓存目录后回传给 H5，复制失败时回传原始 URI。
     */
    private fun handleFileChooserResult(resultCode: Int, intent: Intent?) {
        // A null result (cancelled, or no intent) maps to null and is still delivered, so the
        // waiting page always gets an answer.
        val sourceResults = parseFileChooserResult(resultCode, intent)
        // Each picked URI is replaced by a provider URI for its cached copy; if copying fails, the
        // original URI is kept.
        val results = sourceResults
            ?.map { uri -> copyFileChooserUriToCache(uri) ?: uri }
            ?.toTypedArray()

        // The array callback receives every result, while the single-Uri callback receives only
        // the first one, or null.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL?.onReceiveValue(results)
            uploadMessageAboveL = null
            uploadMessage = null
        } else if (uploadMessage != null) {
            val result = results?.firstOrNull()
            uploadMessage?.onReceiveValue(result)
            uploadMessage = null
        }
    }

    /**
     * 解析 Android 文件选择器回传，统一归一化成 WebView 等待的 Uri[]。
     */
    private fun parseFileChooserResult(resultCode: Int, intent: Intent?): Array<Uri>? {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null
        }

        // Multiple picks arrive in clipData and a single pick in data; clipData is checked first
        // because it can also be present for a single item.
        val clipData = intent.clipData
        if (clipData != null) {
            return Array(clipData.itemCount) { index -> clipData.getItemAt(index).uri }
        }

        return intent.data?.let { uri -> arrayOf(uri) }
    }

    /**
     * 把外部图片/视频 URI 复制成缓存目录中的临时文件。
     */
    private fun copyFileChooserUriToCache(uri: Uri): Uri? {
        val ctx = context ?: return null
        return try {
            val fileName = getFileChooserDisplayName(uri)
            // Copies go into "web_file_chooser" under the app cache, and files older than a day
            // are removed before each new copy.
            val cacheDir = File(ctx.cacheDir, "web_file_chooser")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            cleanExpiredFileChooserCache(cacheDir)

            // A millisecond-time prefix keeps two picks of the same name from overwriting each
            // other, for example "1700000000000_photo.jpg".
            val uploadFile = File(cacheDir, "${System.currentTimeMillis()}_$fileName")
            // A null stream makes the whole method return null, so the caller falls back to the
            // original URI; any exception is logged and also gives null.
            ctx.contentResolver.openInputStream(uri)?.use { input ->
                uploadFile.outputStream().use { output -> input.copyTo(output) }
            } ?: return null

            AppInfoUtils.getProviderUri(ctx, uploadFile)
        } catch (e: Throwable) {
            AppLogger.error(TAG, "copyFileChooserUriToCache error: ${e.message}", e)
            null
        }
    }

    /**
     * 读取系统传入的真实文件名，缺失时退回 URI 末段或通用 upload 名称。
     */
    private fun getFileChooserDisplayName(uri: Uri): String {
        // For a last segment such as "primary:Pictures/a.jpg", the fallback is "a.jpg"; a blank or
        // missing segment gives "upload".
        val fallbackName = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
            ?: "upload"
        // The DISPLAY_NAME from the content resolver is preferred; a failed query or a missing
        // column falls back, and the cursor is closed by use.
        val resolvedName = context?.contentResolver
            ?.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor -> getStringColumn(cursor, OpenableColumns.DISPLAY_NAME) }
        return sanitizeFileName(resolvedName ?: fallbackName)
    }

    /**
     * 清理缓存目录中超过一天的旧临时文件。
     */
    private fun cleanExpiredFileChooserCache(cacheDir: File) {
        // The cut-off is now minus 86,400,000 ms (24 hours); files last modified before it are
        // deleted, and delete failures are ignored.
        val expireTime = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
        cacheDir.listFiles()?.forEach { file ->
            if (file.lastModified() < expireTime) {
                file.delete()
            }
        }
    }

    /**
     * 读取文件选择器查询结果里的单个 string 列。
     */
    private fun getStringColumn(
        cursor: Cursor,
        columnName: String,
    ): String? {
        // Only the first row is read; an empty cursor or an unknown column yields null.
        if (!cursor.moveToFirst()) {
            return null
        }
        val columnIndex = cursor.getColumnIndex(columnName)
        if (columnIndex < 0) {
            return null
        }
        return cursor.getString(columnIndex)
    }

    /**
     * 清理显示名称中的路径分隔符和 Windows 不允许的保留字符。
     */
    private fun sanitizeFileName(fileName: String): String {
        // Each of \ / : * ? " < > | becomes "_", so "a/b:c.png" turns into "a_b_c.png"; a name
        // that is blank after this becomes "upload".
        return fileName
            .replace(Regex("[\\\\/:*?\"<>|]"), "_")
            .ifBlank { "upload" }
    }


    // web external

    /**
     * 记录网页标题
     */
    fun onReceivedTitle(title: String?) {
        // Stores the title without touching the title bar; the stored value is overwritten by
        // onPageFinished and setWebTitle.
        mArgTitle = title
    }

    /**
     * 页面加载完成后更新标题、刷新状态和加载状态视图
     */
    fun onPageFinished(view: GDWebView?, url: String?) {
        // Returns when the activity is finishing and also when there is no activity, because a
        // null compared with false is not equal.
        if (activity?.isFinishing != false) {
            return
        }

        view?.title?.let { title ->
            if (title.isNotEmpty() && !title.startsWith("http") && !title.startsWith("file")) {
                mArgTitle = title
            }
            if (title.isNotEmpty() && !title.startsWith("http") && url != null && url.isNotEmpty() &&
                !url.contains(title)
            ) {
                mWebContainerBinding?.includedTitle?.titleBar?.titleView?.text = title
            }
        }

        // Stops a running pull-to-refresh spinner once loading ends.
        mWebContainerBinding?.refreshLayout?.takeIf {
            it.isRefreshing
        }?.finishRefresh()

        // 更新页或无效的本地页恢复原标题，否则隐藏加载状态视图
        if (url?.contains("update-version.html") == true
            || url?.startsWith("file://") == true && url.contains("/null")) {
            mWebContainerBinding?.includedTitle?.titleBar?.titleView?.text = mOriginalTitle
        } else {
            mWebContainerBinding?.loadingStatusView?.visibility = View.GONE
        }
    }

    /**
     * 主框架 HTTP 错误时显示网络错误状态
     */
    fun onReceivedHttpError(request: WebResourceRequest?) {
        // Only main-frame failures switch to the network-error view; sub-resource errors and
        // "/favicon.ico" are ignored.
        if (request != null && request.isForMainFrame) {
            val urlPath = request.url.path

            // Ignore favicon errors.
            if (urlPath != null && urlPath.endsWith("/favicon.ico")) {
                return
            }

            statusHelper?.updateState(
                WebLoadStatusHelper.ViewState.NET_ERROR,
                "onBaseReceivedHttpError"
            )
        }
    }

    /**
     * 刷新的分类，true=进程crash，false=正常刷新
     */
    fun webRefresh(didCrash: Boolean = false) {
        // Every refresh resets the crash counter, so crashTooMany counts only crashes that happen
        // after it.
        crashCnt = 0

        statusHelper?.updateState(WebLoadStatusHelper.ViewState.CONNECT)
        // A normal refresh clears the cache and reloads the current URL in the same view. A crash
        // refresh builds a new WebView on the same URL and keeps the association id, so monitoring
        // continues under one id.
        if (!didCrash) {
            mWebView?.clearCache(true)
            loadUrl()
        } else {
            // Without a current URL, the method returns here, before the monitor is told about the
            // user refresh.
            val currentUrl = mWebView?.url ?: return
            val associationId = mWebView?.mAssociationId
            mWebContainerBinding?.webViewContainer?.removeView(mWebView)
            mWebView?.destroy()
            AppLogger.verbose(TAG, "webRefresh: currentUrl = $currentUrl")
            createWebViewReal(currentUrl, associationId)
        }
        // Passes the status view's current message, or an empty string when there is none.
        fragmentMonitorManager.onUserRefresh(statusHelper?.message ?: "")
    }

    /**
     * 购买后刷新 VIP 相关页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultEvent(event: BuyReloadEvent) {
        // After a purchase event, only pages whose current URL matches isVipRelatedPath are
        // refreshed.
        mWebView?.mCurrentUrl?.let {
            if (isVipRelatedPath(it)) {
                webRefresh()
            }
        }
    }

    private fun isVipRelatedPath(path: String): Boolean {
        return path.contains("mobile-buy-plus") || path.contains("mobile-buy-plus")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserLogin(event: LoginEvent?) {
        // Login maps to switch type 1, logout to 2 (isUserLogout) or 3, and an org switch to 0; a
        // null event maps to null and is ignored.
        val switchEvent: LoginSwitchEvent? = if (event != null) LoginSwitchEvent(
            1,
            "org_to_org"
        ) else null
        doUserChange(switchEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserLogout(event: LogoutEvent?) {
        val switchEvent: LoginSwitchEvent? = if (event != null) {
            LoginSwitchEvent(
                if (event.isUserLogout) 2 else 3,
                "org_to_org"
            )
        } else null
        doUserChange(switchEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserSwitch(event: SwitchOrgAfterEvent?) {
        val switchEvent: LoginSwitchEvent? = if (event != null) {
            LoginSwitchEvent(0, "org_to_org")
        } else null
        doUserChange(switchEvent)
    }

    private fun doUserChange(event: LoginSwitchEvent?) {
        // Reloads only for switch type 1, that is a login, when the page has a launch URL, is not
        // an editor page and ARG_REFRESH_ON_LOGIN is not false.
        event ?: return

        val url = mArgUrl ?: return

        // respect the flag first
        arguments?.let {
            val refreshOnLogin = it.getBoolean(ARG_REFRESH_ON_LOGIN, true)
            // The flag defaults to true, so pages created without it still refresh on login.
            if (!refreshOnLogin) {
                return
            }
        }

        if (PlusUrlHelper.instance.isEditorUrl(url)) {
            return
        }

        if (event.switchType != 1) {
            return
        }

        mWebContainerBinding?.errorViewContainer?.visibility = View.GONE
        webRefresh()
    }

    fun goForward() {
        mWebView?.goForward()
    }

    fun canGoForward(): Boolean {
        return mWebView?.canGoForward() == true
    }

    fun canGoBack(): Boolean {
        return mWebView?.canGoBack() == true
    }

    fun onBackPressed() {
        // Only steps back in the WebView history; with no history it does nothing, and closing the
        // page is left to onBack.
        if (canGoBack()) {
            mWebView?.goBack()
        }
    }

    fun onBack() {
        (context as? WebContainerActivity)?.finish()
    }

    fun getTitle(): String? {
        return mWebView?.title
    }

    fun setWebTitle(title: String) {
        mWebContainerBinding?.includedTitle?.titleBar?.setTitleText(title)
    }

    fun onRenderProcessGone(): Boolean {
        // The id comes from the monitor's lookup by current URL, and crashTooMany passes it on in
        // its report.
        val mtraceId = fragmentMonitorManager.getAssociationId(mWebView?.mCurrentUrl)
        // The sixth crash since the last refresh closes a hosting WebContainerActivity and returns
        // true as handled; earlier crashes increment the counter and let the monitor decide.
        if (crashTooMany(mtraceId)) {
            GDWebContainerWindLogUtils.webPageFinishUnexpectedly(
                "onRenderProcessGone: crash too many",
                mWebView?.mAssociationId, mArgUrl
            )
            val fragmentActivity = context as? WebContainerActivity
            fragmentActivity?.finish()
            return true
        }

        crashCnt++
        return fragmentMonitorManager.onProcessTerminate()
    }

    fun navigateTo(url: String, forceReload: Boolean = false) {
        // Blank URLs are ignored, and so is the current launch URL unless forceReload is set; both
        // leave mArgUrl unchanged.
        if (url.isBlank() || (!forceReload && mArgUrl == url)) {
            return
        }

        mArgUrl = url
        mWebView?.let {
            // Same rule as loadUrl: URLs matching the app's domain pattern are loaded with bridge
            // headers built for that URL.
            val needScriptPattern = Pattern.compile(WebResourceConfig.buildDomainRegex())
            if (needScriptPattern.matcher(url).find()) {
                it.loadUrl(url, WebBridgeUtils.buildHeaders(url))
            } else {
                it.loadUrl(url)
            }
        }
    }

    // 崩溃次数达到 5 次时上报渲染进程退出并返回 true，由调用方关闭页面
    private fun crashTooMany(associationId: String): Boolean {
        // Crashes are counted from 0 and checked before the increment, so the counts 0–4 pass and
        // a sixth crash, seen with the count at 5, triggers the report.
        if (crashCnt < 5) {
            return false
        }

        // The report carries the original URL, current URL and association id of the WebView, plus
        // the id looked up by the caller, and is sent with type "2".
        val monitorData = GDWebRenderGoneData(
            mWebView?.mOriginalUrl, mWebView?.mCurrentUrl,
            mWebView?.mAssociationId, associationId
        )
        fragmentMonitorManager.reportRenderGone(
            mWebView,
            monitorData,
            "2"
        )
        return true
    }
}
