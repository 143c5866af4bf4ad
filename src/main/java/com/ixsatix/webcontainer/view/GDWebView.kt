/*
 * Hosts a web page in a WebView subclass that carries a two-way message bridge between page script
 * and native handlers, maps page URLs to offline package files, and reports page lifecycle and
 * errors to an owning fragment and a monitor. Page script posts JSON through the object registered
 * as _WebViewJavascriptBridge; _handleMessageFromJs parses it, handleMessageFromJs routes it
 * through a chain of interceptors and dispatchers, and handleBridgeResponse, callbackJs and
 * sendMessageToJs turn each handler result into a script call back into the page. Native events go
 * out through sendEvent, either once or, when an A/B flag is on, through a bounded retry loop. A
 * page generation counter, bumped on each page start and on destroy, lets late retries and
 * saveDocumentAs callbacks see that their page is gone. onPageStarted and onPageFinished both
 * re-inject the bridge script each time they are called.
 */
package com.ixsatix.webcontainer.view

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.util.AttributeSet
import android.view.DragEvent
import android.webkit.JavascriptInterface
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.core.AppStateManager
import app.bridge2.BridgeDispatcher
import com.ixsatix.analytics.android.sdk.analyticsa.GDWebContainerWindLogUtils
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.models.GNBRequestConfigModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.R
import com.ixsatix.webcontainer.fragment.WebContainerFragment
import com.ixsatix.webcontainer.preload.PreloadGnbStorageInterceptor
import com.ixsatix.webcontainer.services.ContainerMethodHandler
import com.ixsatix.webcontainer.services.GNBWebExtendManager
import com.ixsatix.webcontainer.services.intercept.GDZalviNiaRequestService
import com.ixsatix.webcontainer.services.monitor.MonitorManager
import com.ixsatix.weboffline.GDWebOfflinePackageManager
import com.ixsatix.weboffline.ResourceLocation
import com.ixsatix.weboffline.WebOfflineInterceptor
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import json.JsonUtils
import app.common.log.AppLogger
import offline.stats.WebOfflineRecorder
import org.json.JSONException
import org.json.JSONObject
import app.reply.BridgeReply
import app.bridge5.JsCallbackJsonUtil
import app.bridge5.WebBridgeUtils
import zalvinia.GDWebViewAuthHandler
import java.io.File

class GDWebView : WebView {

    /**
     * Only this constructor sets fragment, original URL and association id; the two
     * layout-inflation constructors leave them null, so the fragment-dependent calls below do
     * nothing for such views.
     */
    constructor(context: Context, originalUrl: String, associationId: String, fragment: WebContainerFragment?) : super(context) {
        this.fragment = fragment
        this.mOriginalUrl = originalUrl
        this.mAssociationId = associationId
        setupWebView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupWebView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupWebView()
    }

    private val isDebugMode
        get() = EnvironmentManager.getInstance().isDebugMode()

    private fun setupWebView() {
        // This is a static call, so remote debugging is switched on for every view of this class,
        // and only when the environment reports debug mode.
        if (isDebugMode) WebView.setWebContentsDebuggingEnabled(true)
        // 支持Js
        settings.javaScriptEnabled = true
        // Algorithmic darkening is turned off only when the feature is reported as supported and
        // the underlying view is a platform android.webkit.WebView; otherwise the setting is left
        // as it is.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            // 需先检查是否支持该特性
            (view as? android.webkit.WebView)?.let { WebSettingsCompat.setAlgorithmicDarkeningAllowed(it.settings, false) }
        }
        // Exposes this object to page script under CALLBACK_HANDLER, which is how the injected
        // bridge reaches _handleMessageFromJs; loadJavascriptBridge registers it again after each
        // injection.
        addJavascriptInterface(this, CALLBACK_HANDLER)
        AppLogger.debug(TAG, if (x5WebViewExtension != null) "X5内核" else "系统内核")
        // Both helpers are created here rather than in initializers and are null until
        // setupWebView runs, which is why handleMessageFromJs reaches them through safe calls.
        extendManager = GNBWebExtendManager(this)
        preloadHelper = ContainerMethodHandler(this)
    }

    var mCurrentUrl: String? = null
    /**
     * Set true by onPageFinished and by a load error of the current URL; onPageStarted resets it.
     */
    var isPageFinished = false
    /**
     * Set by a main-frame HTTP error other than a favicon, or by a load error of the current URL;
     * cleared on each page start.
     */
    var isPageLoadError = false
    var isPageLoadFinished = false
    /** 预加载 editor URL 的 query，透传给预加载阶段的 GNB 调用拦截。 */
    var editorUrlQueryInPreload: String? = null
    /**
     * Incremented on every onPageStarted and on destroy; saveDocumentAs callbacks and event
     * retries capture it and drop their work when the captured value no longer matches.
     */
    private var pageGeneration = 0
    private var destroyed = false
    var fragment: WebContainerFragment? = null
    private var extendManager: GNBWebExtendManager? = null
    private var preloadHelper: ContainerMethodHandler? = null

    private val webviewMonitorManager by lazy { MonitorManager(this@GDWebView) }
    var mOriginalUrl: String? = null
    var mAssociationId: String? = null

    /**
     * True only when handlerName is exactly the windTrack report name; a missing handlerName reads
     * as empty and never matches.
     */
    private fun isWindTrackReport(messageObject: JSONObject): Boolean {
        return messageObject.optString("handlerName", "") == WEB_WIND_TRACK_MESSAGE
    }

    /** 生成注入 WebViewJavascriptBridge 的脚本；allowRestore 为 true 时可从 document 上恢复已有的桥对象。 */
    private fun buildBridgeScript(allowRestore: Boolean): String {
        // The raw bridge script is wrapped in a function expression. With allowRestore true, a
        // bridge object saved on document.__gdWebViewJavascriptBridge is put back on window before
        // the raw script runs, and afterwards a WebViewJavascriptBridgeReady event carrying it is
        // fired so listeners see the bridge again; with false the guard is the literal false and
        // no restore happens. In both cases the current window bridge is saved on the document for
        // a later restore.
        val javascriptBridge = context.resources.openRawResource(R.raw.webviewjavascriptbridge)
        val restoreGuard = allowRestore.toString()
        return """
            (function() {
                var restored = false;
                if ($restoreGuard && typeof window.WebViewJavascriptBridge === 'undefined' && document.__gdWebViewJavascriptBridge) {
                    window.WebViewJavascriptBridge = document.__gdWebViewJavascriptBridge;
                    restored = true;
                }
                ${WebBridgeUtils.readStream(javascriptBridge)}
                if (window.WebViewJavascriptBridge) {
                    document.__gdWebViewJavascriptBridge = window.WebViewJavascriptBridge;
                }
                if (restored) {
                    var readyEvent = document.createEvent('Events');
                    readyEvent.initEvent('WebViewJavascriptBridgeReady');
                    readyEvent.bridge = window.WebViewJavascriptBridge;
                    document.dispatchEvent(readyEvent);
                }
            })();
        """.trimIndent()
    }

    /**
     * Results are only logged; code that needs the returned value calls evaluateJavascript
     * directly, as dispatchEventWithRetry does.
     */
    private fun evaluateJs(url: String) {
        evaluateJavascript(url) { result -> AppLogger.debug(TAG, "loadJsUrl : onReceiveValue() - $result") }
    }

    /** 将离线包的本地路径转换为 file URL，并沿用请求 URL 的 query 与 fragment。 */
    private fun toOfflineUrl(localPath: String, requestUrl: String): String {
        val requestUri = runCatching { Uri.parse(requestUrl) }.getOrNull()
        val offlineUri = runCatching { Uri.parse(localPath) }.getOrNull()?.takeIf { it.scheme == "file" } ?: Uri.parse(File(localPath).toURI().toString())
        return offlineUri.buildUpon()
            .encodedQuery(requestUri?.encodedQuery)
            .encodedFragment(requestUri?.encodedFragment)
            .build()
            .toString()
    }

    /**
     * HTTP 加载错误：通知 fragment 与监控；主框架请求（favicon 除外）标记为加载失败。
     */
    private fun handleHttpError(webResourceRequest: WebResourceRequest?) {
        // Read into a local once, so all calls below use the same fragment.
        val fragment = this.fragment
        // The loading indicator is hidden and the fragment notified for every HTTP error,
        // sub-resources included; only the page-level flag below is limited to the main frame.
        fragment?.fragmentMonitorManager?.hideLoading()
        fragment?.onReceivedHttpError(webResourceRequest)

        if (webResourceRequest != null) {
            if (webResourceRequest.isForMainFrame) {
                // A failing favicon on the main frame does not mark the page as failed.
                if (webResourceRequest.url.path?.endsWith("/favicon.ico") == true) return
                isPageLoadError = true
            }
        }
    }

    private fun dispatchEvent(eventKey: String, messageJSON: String) {
        AppLogger.debug(TAG, "sending:$messageJSON")
        val javascriptCommand: String = String.format("javascript:WebViewJavascriptBridge.nativeSendEvent('%s', '%s');", eventKey, WebBridgeUtils.escapeJavaScript(messageJSON))
        AppLogger.debug(TAG, "sending javascriptCommand:$javascriptCommand")
        // Evaluated directly when already on the main thread, otherwise posted to it; exceptions
        // are logged and not rethrown.
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) evaluateJs(javascriptCommand)
            else post { evaluateJs(javascriptCommand) }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * 命中离线包时把页面 URL 替换为本地文件地址，并记录命中情况；javascript:、about: 与 file:// 地址原样返回。
     */
    private fun resolveOfflineUrl(url: String?): String? {
        // A null URL passes through unchanged, so loadUrl still hands null to the base class.
        val requestUrl = url ?: return url
        // Script and about: URLs skip both the offline lookup and the recording.
        if (requestUrl.startsWith("javascript:") || requestUrl.startsWith("about:")) return requestUrl

        val requestUri = runCatching { Uri.parse(requestUrl) }.getOrNull()
        val isLocalFileRequest = requestUri?.scheme == "file"
        if (isLocalFileRequest) return requestUrl

        // A failure while preparing the offline package is swallowed and recorded as a null ready
        // state; the lookup below still runs.
        val readyState = runCatching { GDWebOfflinePackageManager.ensureReadyForUrl(requestUrl) }.getOrNull()
        val resolvedLocation = WebOfflineInterceptor.resolveSource(requestUrl)
        // Each page URL that reaches the lookup is recorded once, either as an offline hit with
        // its local path or as a network load.
        return when {
            resolvedLocation is ResourceLocation.LocalFile -> {
                WebOfflineRecorder.record(requestUrl, "page", "offline", true, resolvedLocation.path, readyState)
                toOfflineUrl(resolvedLocation.path, requestUrl)
            }
            else -> {
                WebOfflineRecorder.record(requestUrl, "page", "network", false, readyState = readyState)
                requestUrl
            }
        }
    }

    /**
     * Only GNB_network/request calls with a config entry are inspected: the config is
     * round-tripped through JSON into a GNBRequestConfigModel, and a path containing "bindings" is
     * logged with host/path as its source. Any parse or cast failure is logged and leaves the
     * dispatch of the call unaffected.
     */
    private fun reportNetworkRequest(method: String, params: Map<String, Any?>) {
        try {
            if (method == NETWORK_METHOD && params.containsKey("config")) {
                val configJson = JsonHelper.getInstance().toJson(params["config"])
                val requestModel = JsonHelper.getInstance().fromJson(configJson, GNBRequestConfigModel::class.java) as GNBRequestConfigModel
                val path = requestModel.path
                if (path.contains("bindings")) {
                    GDWebContainerWindLogUtils.bindingsRequestSource("Web_GNB", "${requestModel.host}/$path")
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun reportGnbCall(
        result: String,
        callMethod: String?,
        callParams: String?,
        callbackId: String?,
        responseData: String?,
        errCode: String?,
        errMessage: String?
    ) {
        // Only calls with a non-empty error code are forwarded; a null or empty errCode makes this
        // return at once whatever the result value.
        if (errCode.isNullOrEmpty()) return
        // Parameters and response data are cut to their first 1000 characters; shorter strings and
        // null pass unchanged.
        val params = callParams?.let { if (it.length > 1000) it.substring(0, 1000) else it }
        val data = responseData?.let { if (it.length > 1000) it.substring(0, 1000) else it }
        GDWebContainerWindLogUtils.gnbCallResult(
            result,
            callMethod,
            params,
            callbackId,
            data,
            errCode,
            errMessage
        )
    }

    // 处理 Web 发起的 GNB 请求，失败时上报调用结果。
    private fun handleMessageFromJs(messageObject: JSONObject) {
        // Missing keys read as empty strings, so a message without callbackId still gets a reply,
        // with an empty responseId.
        val callbackId = messageObject.optString("callbackId", "")
        val handlerName = messageObject.optString("handlerName", "")
        val dataValue = messageObject.opt("data")
        try {
            @Suppress("UNCHECKED_CAST")
            val map = (if (dataValue is JSONObject) JsCallbackJsonUtil.jsonToMap(dataValue) ?: mutableMapOf<String, Any>() else mutableMapOf<String, Any>()) as Map<String, Any>
            // The preload storage interceptor gets the first chance; when it claims the call it
            // replies through its own lambda and nothing below runs, the network report included.
            if (PreloadGnbStorageInterceptor.handleBridgeCall(handlerName, map, dataValue?.toString(), callbackId, editorUrlQueryInPreload) { id, data, extra -> callbackJs(id, data, extra.mapValues { it.value?.toString() }) }) return

            // 记录调用时的 pageGeneration，saveDocumentAs 的回调据此判断页面是否已切换或销毁。
            val generationAtCall = pageGeneration
            // Every reply below goes through this closure, so the saveDocumentAs generation check
            // covers all of them.
            val callback: (Map<String, Any?>) -> Unit = { result ->
                handleBridgeResponse(handlerName, generationAtCall, result, callbackId, dataValue)
            }
            val draftRecovery = fragment?.editorDraftRecovery
            // Draft recovery, when the fragment has one, may take the call and can forward calls
            // to BridgeDispatcher itself; a true return ends handling.
            if (draftRecovery?.handleRequest(handlerName, map, callback) { method, arguments, completion ->
                    BridgeDispatcher.dispatch(method, arguments, completion)
                } == true) return
            reportNetworkRequest(handlerName, map)
            var handled = BridgeDispatcher.dispatch(handlerName, map, callback)
            // Runs for every call that reached the dispatcher, whether or not the dispatcher
            // handled it.
            preloadHelper?.handleMethod(handlerName, map)
            // The extension manager is tried only when BridgeDispatcher did not take the call.
            if (!handled) handled = extendManager?.handleCall(handlerName, map, callback, webviewMonitorManager) == true

            // GNB 插件未识别：回调错误并上报
            if (!handled) {
                AppLogger.error(TAG, "不支持的插件，请尽快完成升级: $handlerName")
                // The unknown-handler error reaches the page through the same callback path as
                // normal results.
                callback(JsonUtils.buildResponse(hashMapOf(), BridgeReply("无法识别的 GNB 接口：$handlerName")))
                reportGnbCall("0", handlerName, dataValue?.toString(), callbackId, null, "-100001", "无法识别的 GNB 接口")
            }
        } catch (e: Exception) {
            // An exception from map conversion or a handler is reported with code -100003, and no
            // reply is sent to the page.
            reportGnbCall("0", handlerName, dataValue?.toString(), callbackId, null, "-100003", e.message ?: e.javaClass.simpleName)
            AppLogger.error(TAG, "参数解析异常: ${e.message}, stacktrace: ${e.stackTraceToString()}")
        }
    }

    /**
     * 处理 GNB 插件回调结果。saveDocumentAs 的回调在 WebView 销毁或页面切换（generation 变化）后直接丢弃。
     */
    private fun handleBridgeResponse(
        handlerName: String,
        generationAtCall: Int,
        result: Map<String, Any?>,
        callbackId: String,
        dataValue: Any?
    ) {
        // Only saveDocumentAs replies are dropped after destroy or a new page start; replies of
        // other handlers are still delivered.
        if (handlerName == SAVE_DOCUMENT_AS_HANDLER && (destroyed || generationAtCall != pageGeneration)) {
            return
        }
        val status = result["status"]
        // Only a status equal to "success" counts as success. Example: a result with status
        // "fail", code given as the string "5" and no message yields error code -1 and an empty
        // message, since code must be an Int.
        val responseJson: JSONObject = if (status == "success") {
            @Suppress("UNCHECKED_CAST")
            val dataMap = result["data"] as? Map<String, Any?> ?: mutableMapOf()
            JsCallbackJsonUtil.createSuccessJson(JsCallbackJsonUtil.mapToJsonObject(dataMap))
        } else {
            JsCallbackJsonUtil.createErrorJson(result["code"] as? Int ?: -1, result["message"] as? String ?: "")
        }
        // type "1" tells sendMessageToJs that this message is a GNB result.
        val extra = mutableMapOf(
            "type" to "1",
            "request_name" to handlerName,
            "request_params" to dataValue?.toString()
        )
        callbackJs(callbackId, responseJson, extra)
    }

    /**
     * 回调到 Web 页面：发送 responseId 与 responseData。
     */
    private fun callbackJs(callbackIdJs: String, data: Any, extra: Map<String, String?>) {
        // Replies carry only responseId and responseData; the page bridge matches them to the
        // original call by id.
        val message = mutableMapOf<String, Any?>()
        message["responseId"] = callbackIdJs
        message["responseData"] = data
        sendMessageToJs(message, extra)
    }

    /** 向 Web 页面发送消息；extra 中 type=1 时上报 GNB 调用结果。 */
    private fun sendMessageToJs(message: Map<String, Any?>, extra: Map<String, String?>) {
        val messageJSON = JSONObject(message).toString()
        AppLogger.debug(TAG, "sending:$messageJSON")
        val javascriptCommand: String = String.format("javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');", WebBridgeUtils.escapeJavaScript(messageJSON))
        AppLogger.debug(TAG, "sending javascriptCommand:$javascriptCommand")
        // Always posted, even from the main thread, so the reply is evaluated on a later main-loop
        // turn after the current handler returns.
        post {
            // For GNB results a failure to evaluate is reported with code -100004 together with
            // the request name and parameters; other messages only log the exception.
            if (extra.containsKey("type") && extra["type"] == "1") {
                try {
                    evaluateJs(javascriptCommand)
                    reportGnbCall("1", extra["request_name"], null, message["handlerName"]?.toString(), message["data"]?.toString(), null, null)
                } catch (e: Exception) {
                    AppLogger.logException(e)
                    reportGnbCall("0", extra["request_name"], extra["request_params"], message["handlerName"]?.toString(), message["data"]?.toString(), "-100004", e.message ?: e.javaClass.simpleName)
                }
            } else {
                try { evaluateJs(javascriptCommand) } catch (e: Exception) { AppLogger.logException(e) }
            }
        }
    }

    /** 没有 fragment 时，windTrack 消息先入队，等待 flushPendingMessages() 处理。 */
    private val pendingMessages = mutableListOf<JSONObject>()

    private fun queueMessage(messageObject: JSONObject) {
        // Guarded because _handleMessageFromJs is entered from page script and may run on a
        // different thread from the one calling flushPendingMessages.
        synchronized(pendingMessages) { pendingMessages.add(messageObject) }
    }

    fun flushPendingMessages() {
        // 按入队顺序逐条处理。
        val messages = synchronized(pendingMessages) { pendingMessages.toList().also { pendingMessages.clear() } }
        messages.forEach { handleMessageFromJs(it) }
    }

    fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        // Records "1" when the intercept service supplied a response and "0" when the request goes
        // to the network, along with the request URL.
        val webResourceResponse = interceptRequestService.intercept(request)
        webviewMonitorManager.recordRequest(if (webResourceResponse == null) "0" else "1", request?.url?.toString())
        return webResourceResponse
    }

    fun hasFragment(): Boolean = fragment != null

    fun loadJavascriptBridge() {
        AppLogger.debug(TAG, "loadJavascriptBridge: url: $mOriginalUrl")
        // The restore option is enabled only when the retry A/B flag is on.
        loadUrl("javascript:${buildBridgeScript(isRetryEventEnabled())}")
        addJavascriptInterface(this, CALLBACK_HANDLER)
    }

    fun onConsoleMessage(message: ConsoleMessage) {
        webviewMonitorManager.onConsoleMessage(message)
    }

    fun onPageFinished(url: String?) {
        // The bridge is injected before any listener hears of the finish, and isPageFinished is
        // set only after all of them return.
        loadJavascriptBridge()
        fragment?.onPageFinished(this, url)
        webviewMonitorManager.onPageFinished(this, url)
        fragment?.fragmentMonitorManager?.onPageFinished(this, url)
        fragment?.onWebContainerListener?.onPageFinished(url.orEmpty())
        isPageFinished = true
    }

    fun onPageStarted(url: String?, favicon: Bitmap?) {
        // Bumped first so retries and saveDocumentAs callbacks from the previous page are
        // discarded from here on.
        pageGeneration++
        mCurrentUrl = url
        isPageFinished = false
        isPageLoadError = false
        loadJavascriptBridge()
        // Monitors and listeners are notified only for a non-null URL; the flags above are reset
        // in either case.
        url?.let {
            webviewMonitorManager.onPageStarted(this, it)
            fragment?.fragmentMonitorManager?.onRenderGone(this, it)
            fragment?.onWebContainerListener?.onPageStarted(it)
        }
    }

    /**
     * Entry point for page script; a payload that is not valid JSON is reported with code -100002
     * and dropped.
     */
    @Suppress("unused")
    @JavascriptInterface
    fun _handleMessageFromJs(message: String) {
        AppLogger.debug(TAG, "_handleMessageFromJs: $message")
        val jsonObject = try {
            JSONObject(message)
        } catch (e: JSONException) {
            reportGnbCall("0", null, message, null, null, "-100002", e.message ?: e.javaClass.simpleName)
            AppLogger.error(TAG, "_handleMessageFromJs: $e")
            return
        }
        // Only windTrack messages wait for a fragment; every other message is handled at once even
        // when no fragment is attached.
        if (!hasFragment() && isWindTrackReport(jsonObject))
            queueMessage(jsonObject) else handleMessageFromJs(jsonObject)
    }

    fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        // Only a failure of the currently loaded URL marks the page as finished and failed; other
        // failing URLs are recorded but leave the flags alone.
        if (failingUrl == url) {
            fragment?.fragmentMonitorManager?.onPageError()
            isPageFinished = true
            isPageLoadError = true
        }
        webviewMonitorManager.recordError(false, failingUrl, "onReceivedError, errorCode=$errorCode, description=$description")
        webviewMonitorManager.onReceivedError(this, errorCode, description, failingUrl)
        fragment?.onWebContainerListener?.onPageError(failingUrl ?: url!!, errorCode, description.orEmpty())
    }

    /**
     * Created on the first intercepted request.
     */
    private val interceptRequestService by lazy { GDZalviNiaRequestService() }

    val ssrInterceptor by lazy { GDWebViewAuthHandler() }

    fun onReceivedHttpError(webResourceRequest: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {
        webviewMonitorManager.recordError(false, webResourceRequest?.url?.toString(), "onReceivedHttpError, statusCode=${webResourceResponse?.statusCode}")
        // A 401 on the main frame goes to the auth handler, which receives the generic error
        // handling as a lambda; any other status, a sub-resource 401 or a null request goes
        // straight to handleHttpError.
        if (webResourceResponse?.statusCode == 401 && webResourceRequest != null && webResourceRequest.isForMainFrame) {
            ssrInterceptor.handleHttpError401(this, webResourceRequest) { handleHttpError(webResourceRequest) }
        } else handleHttpError(webResourceRequest)
    }

    companion object {
        private const val TAG = "GDWebView"
        private const val NETWORK_METHOD = "GNB_network/request"
        private const val SAVE_DOCUMENT_AS_HANDLER = "GNB_file/saveDocumentAs"
        private const val CALLBACK_HANDLER = "_WebViewJavascriptBridge"
        private const val WEB_WIND_TRACK_MESSAGE = "GNB_report/windTrack"
        /**
         * RETRY_KEY and RETRY_FUNC are spliced into the retry script as the global bridge name and
         * its event method.
         */
        private const val RETRY_KEY = "WebViewJavascriptBridge"
        private const val RETRY_FUNC = "nativeSendEvent"
        /**
         * With these defaults an event is tried at most six times, first at once and then up to
         * five more, each 100 ms after the previous result arrives.
         */
        private const val RETRY_MAX_COUNT = 5
        private const val RETRY_TIMEOUT = 100L

        /**
         * Reads the value returned by the retry script, which evaluateJavascript delivers as JSON
         * text: booleans as true or false, and the string cancelled with its quotes.
         */
        private fun dispatchEventRetry(
            view: GDWebView,
            pageGeneration: Int,
            currentTry: Int,
            retryCount: Int,
            delayMillis: Long,
            eventKey: String,
            messageJSON: String,
            result: String?
        ) {
            when {
                // A destroyed view, or a captured generation that differs from the current one,
                // ends the loop silently.
                view.destroyed || pageGeneration != view.pageGeneration -> Unit
                // 'cancelled' 表示原文档已切换，丢弃本次结果。
                result == "\"cancelled\"" -> Unit
                // Example with the defaults: false results at tries 0 to 4 schedule tries 1 to 5;
                // a false at try 5 falls through to the next branch and is reported as an error.
                result == "false" && currentTry < retryCount -> {
                    AppLogger.debug(TAG, "【dispatchEvent】WebViewJavascriptBridge not available, retrying... (${currentTry + 1}/$retryCount)")
                    view.postDelayed({ view.dispatchEventWithRetry(eventKey, messageJSON, retryCount, delayMillis, currentTry + 1, pageGeneration) }, delayMillis)
                }
                result == "false" -> {
                    AppLogger.error(TAG, "【dispatchEvent】WebViewJavascriptBridge not available after $retryCount retries.")
                    GDWebContainerWindLogUtils.webviewDispatchEventError(eventKey, messageJSON, "WebViewJavascriptBridge not available after $retryCount retries.")
                }
                // A true result ends the loop; any other value, such as null, is reported as
                // unexpected.
                result == "true" -> AppLogger.debug(TAG, "【dispatchEvent】nativeSendEvent success with WebViewJavascriptBridge: $messageJSON, after $currentTry retries.")
                else -> GDWebContainerWindLogUtils.webviewDispatchEventError(eventKey, messageJSON, "Unexpected bridge dispatch result: $result")
            }
        }
    }

    fun recordUrlOverride(override: Boolean, request: WebResourceRequest?) {
        webviewMonitorManager.recordUrlOverride(override, request)
    }

    override fun loadUrl(url: String?, headers: Map<String, String>?) {
        // Offline resolution runs before the canary check, so a URL mapped to a local file never
        // gets the canary parameter, since it no longer starts with http.
        var newUrl = resolveOfflineUrl(url)
        // In debug mode with the web canary switch on, an http(s) URL without canary_force gets
        // the parameter appended with & or ?, depending on whether it already has a query.
        if (newUrl != null && EnvironmentManager.getInstance().isDebugMode() && "canary_force=" !in newUrl && newUrl.startsWith("http") && AppStateManager.getInstance().isWebCanaryOpen()) {
            newUrl = if ('?' in newUrl) "$newUrl&canary_force=ture" else "$newUrl?canary_force=ture"
        }
        super.loadUrl(newUrl, headers)
    }

    override fun loadUrl(url: String?) {
        // Applies the same offline resolution and canary rule as the overload with headers.
        val newUrl = resolveOfflineUrl(url)
        if (newUrl != null && EnvironmentManager.getInstance().isDebugMode() && "canary_force=" !in newUrl && newUrl.startsWith("http") && AppStateManager.getInstance().isWebCanaryOpen()) {
            super.loadUrl(if ('?' in newUrl) "$newUrl&canary_force=ture" else "$newUrl?canary_force=ture")
        } else {
            super.loadUrl(newUrl)
        }
    }

    fun sendEvent(eventKey: String, data: String?) {
        AppLogger.debug(TAG, "sendEvent() eventKey = $eventKey , data = $data")
        // A null payload is sent as an empty string; the retry path captures the current
        // generation so the whole loop belongs to the page loaded when the event was sent.
        if (isRetryEventEnabled()) dispatchEventWithRetry(eventKey, data ?: "", RETRY_MAX_COUNT, RETRY_TIMEOUT, 0, pageGeneration)
        else dispatchEvent(eventKey, data ?: "")
    }

    private fun isRetryEventEnabled(): Boolean {
        // Read on every call, so the flag can change between events.
        return ShadowManager.getABBridge().getVariableValue("webview_event_with_retry", "0") == "1"
    }

    private fun dispatchEventWithRetry(eventKey: String, messageJSON: String, retryCount: Int, delayMillis: Long, currentTry: Int, pageGeneration: Int) {
        // Checked again on every try, since tries after the first run after a delay.
        if (destroyed || pageGeneration != this.pageGeneration) return
        try {
            val escapedMessageJSON = WebBridgeUtils.escapeJavaScript(messageJSON)
            val escapedEventKey = WebBridgeUtils.escapeJavaScript(eventKey)
            // The bridge script is embedded only on the final try, and the page runs it only when
            // the bridge global is still missing while the native interface is present, restoring
            // the bridge from the document if it can.
            val preserveBridgeScript = if (currentTry == retryCount) buildBridgeScript(true) else ""
            // The script stamps the document with the generation on a first try that finds no
            // bridge; later tries return cancelled when the stamp differs, so a queued retry does
            // not deliver into a different document.
            evaluateJavascript("""
            javascript:(function() {
                // Native回调与renderer并不同步；已排队的重试也必须核对原文档。
                if ($currentTry > 0 && document.__gdNativeEventPageGeneration !== $pageGeneration) {
                    return 'cancelled';
                }
                if (typeof $RETRY_KEY === 'undefined') {
                    if ($currentTry === 0) {
                        document.__gdNativeEventPageGeneration = $pageGeneration;
                    }
                    if ($currentTry === $retryCount &&
                        typeof $CALLBACK_HANDLER !== 'undefined' &&
                        $CALLBACK_HANDLER !== null &&
                        typeof $CALLBACK_HANDLER._handleMessageFromJs === 'function') {
                        $preserveBridgeScript
                    }
                }
                if (typeof $RETRY_KEY !== 'undefined') {
                    $RETRY_KEY.$RETRY_FUNC('$escapedEventKey', '$escapedMessageJSON');
                    return true;
                } else {
                    return false;
                }
            })();
            """.trimIndent()) { result -> dispatchEventRetry(this, pageGeneration, currentTry, retryCount, delayMillis, eventKey, messageJSON, result) }
        } catch (e: Throwable) {
            // Any throwable while building or evaluating the script ends the loop and is reported
            // with the event key and message.
            AppLogger.debug(TAG, "Error dispatching event: $e")
            GDWebContainerWindLogUtils.webviewDispatchEventError(eventKey, messageJSON, "Error dispatching event: ${e.message ?: e.javaClass.simpleName}")
        }
    }

    override fun destroy() {
        // Set before the base destroy so callbacks arriving afterwards treat the view as gone.
        destroyed = true
        // destroy 也推进 generation，使排队的重试与 saveDocumentAs 回调被丢弃。
        pageGeneration++
        super.destroy()
    }

    // Activity 销毁后派发的拖拽事件会抛出 IllegalArgumentException，此时忽略；其他异常照常抛出。
    override fun dispatchDragEvent(event: DragEvent?): Boolean {
        return try {
            super.dispatchDragEvent(event)
        } catch (e: IllegalArgumentException) {
            // Only this message is swallowed, returning false as not handled; other
            // IllegalArgumentExceptions propagate.
            if (e.message?.contains("Activity does not exist") == true) {
                AppLogger.error(TAG, "ignore drag event after activity destroyed: ${e.message}")
                false
            } else {
                throw e
            }
        }
    }

    fun onReceivedTitle(title: String?) {
        fragment?.onReceivedTitle(title)
    }

    fun onRenderProcessGone(detail: WebViewClient.RenderProcessGoneDetail?): Boolean {
        // A crashed renderer is tagged "1"; any other end, a null detail included, is tagged "2".
        val gone = if (detail?.didCrash() == true) "1" else "2"
        val associationId = webviewMonitorManager.getAssociationId(mCurrentUrl)
        webviewMonitorManager.onRenderProcessGone(associationId, gone)
        // Without a fragment the loss is reported as not handled.
        return fragment?.onRenderProcessGone() ?: false
    }
}
