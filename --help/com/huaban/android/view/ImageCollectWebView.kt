package com.huaban.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.core.net.toUri
import androidx.webkit.ScriptHandler
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import app.bridge2.BridgeDispatcher
import app.common.toast.ToastUtils

import com.ixsatix.foundations.framework.http.HttpUtils as UserAgentUtils
import com.huaban.android.R
import com.huaban.android.media.capture.PinBinding
import com.huaban.android.media.capture.WebMediaCaptureManager
import com.huaban.android.media.capture.WebMediaCaptureProvider

import io.flutter.FlutterInjector

import java.util.UUID

import kotlin.concurrent.thread

import org.json.JSONArray
import org.json.JSONObject

@Keep
class ImageCollectWebView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  private var webView: WebView? = null
  private var loading: FrameLayout? = null
  var mediaBoardId: String = ""
  var onPlatformEvent: ((String, Map<String, Any?>) -> Unit)? = null
  /**
   * Written on the preload threads and read on the UI thread.
   */
  @Volatile private var batchCollectScriptResult: Result<String>? = null
  @Volatile private var mediaCollectScriptResult: Result<String>? = null
  private var shouldInjectCollectorWhenReady = false
  private var hasShownCollectorLoadFailure = false
  private var mediaScriptHandler: ScriptHandler? = null
  private var mediaMessageListenerInstalled = false
  @Volatile private var currentWebMediaDescriptor: JSONObject? = null
  private var activeBatchRequestId: String? = null
  /**
   * Random per view instance. It is written into the batch script in place of the placeholder and
   * is required again by MediaBindingHelper.parseBinding, so a video selection only binds if it
   * carries this token.
   */
  private val batchSelectionProof = UUID.randomUUID().toString()
  private var pendingPageUrl: String? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.view_image_collect_webview, this, true)
    webView = findViewById(R.id.webview)
    loading = findViewById(R.id.layout_loading)
    preloadBatchCollector()
    preloadMediaCollector()
    setupWebView()
  }

  @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
  private fun setupWebView() {
    // Remote debugging of WebView contents is enabled only in debuggable builds.
    if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      WebView.setWebContentsDebuggingEnabled(true)
    }
    webView?.settings?.apply {
      javaScriptEnabled = true
      allowFileAccess = false
      allowContentAccess = false
      domStorageEnabled = true
      useWideViewPort = true
      loadWithOverviewMode = true
      setSupportZoom(true)
      mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
      userAgentString = "$userAgentString ${UserAgentUtils.getUserAgent(context)}" // 设置 User-Agent
    }
    if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
      // 禁用算法变暗，避免自动变暗
      webView?.let { WebSettingsCompat.setAlgorithmicDarkeningAllowed(it.settings, false) }
    }
    webView?.addJavascriptInterface(JavascriptBridge(), "Android")
    webView?.webChromeClient = ConsoleChromeClient()
    webView?.webViewClient = object : WebViewClient() {
      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // A new navigation drops the previous page's descriptor and batch request.
        currentWebMediaDescriptor = null
        activeBatchRequestId = null
        super.onPageStarted(view, url, favicon)
      }

      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        return handleUrlLoading(view, url)
      }

      override
      @Suppress("OVERRIDE_DEPRECATION")
      fun shouldOverrideUrlLoading(view: WebView?, url: String?) = handleUrlLoading(view, url)

      override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        currentWebMediaDescriptor = null
        collectWebMedia()
        // If no descriptor arrived after 2.5 s, the page's videos are muted and played and up to 3
        // play controls are clicked. Collection is retried 1.5 s later.
        webView?.postDelayed({
          if (currentWebMediaDescriptor == null) {
            webView?.evaluateJavascript(AUTO_PLAY_THEN_COLLECT_JS, null)
          }
        }, 2500)
        // Remember the finished page URL unless it is empty.
        pageUrl = (url.orEmpty()).ifEmpty { pageUrl }
        loading?.visibility = GONE
        webView?.visibility = VISIBLE
        injectBatchCollector()
        mediaCollectScriptResult?.onSuccess { script ->
          webView?.evaluateJavascript(script, null)
        }
        // One more collection attempt at 3 s if still nothing has arrived.
        webView?.postDelayed({
          if (currentWebMediaDescriptor == null) {
            collectWebMedia()
          }
        }, 3_000)
      }
    }
    // Long-press on an image to pick it.
    webView?.setOnLongClickListener {
      val hitTest = webView?.hitTestResult
      val type = hitTest?.type
      if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
        val url = hitTest?.extra
        dealPinByLike(url, "来自网络")
        true
      } else {
        // Let other types be handled by the system.
        false
      }
    }
  }

  @SuppressLint("JavascriptInterface")
  inner class JavascriptBridge {
    @JavascriptInterface
    fun onImageClick(url: String, description: String) {
      // JavascriptInterface methods run on a WebView background thread, so the work is posted to
      // the UI thread.
      webView?.post {
        dealPinByLike(url, description)
      }
    }

    @JavascriptInterface
    fun onBatchCollect(payload: String) {
      webView?.post {
        dealBatchCollect(payload)
      }
    }

    @JavascriptInterface
    fun onCollectAction(payload: String) {
      webView?.post {
        dealCollectAction(payload)
      }
    }
  }

  private fun handleUrlLoading(view: WebView?, url: String?): Boolean {
    if (shouldIgnoreAppDeepLink(url)) {
      return true
    }
    if (url != null) {
      // Load the upgraded URL instead when it differs.
      val upgradedUrl = XhsLinkUrlUpgrader.upgradeToHttps(url)
      // The upgraded URL is loaded instead, and the original navigation is cancelled.
      if (upgradedUrl != null && upgradedUrl != url) {
        view?.loadUrl(upgradedUrl)
        return true
      }
    }
    return false
  }

  private fun shouldIgnoreAppDeepLink(url: String?): Boolean {
    // Returning true cancels the navigation. Any scheme other than http, https, about or data is
    // blocked, as is the download-page URL whose pkgname is this app's package.
    val uri = url?.toUri() ?: return false
    val scheme = uri.scheme ?: return false
    if (!scheme.equals("http", ignoreCase = true) && !scheme.equals("https", ignoreCase = true) &&
      !scheme.equals("about", ignoreCase = true) && !scheme.equals("data", ignoreCase = true)
    ) {
      return true
    }
    if (uri.host.equals("a.app.qq.com", ignoreCase = true) &&
      uri.path.equals("/o/simple.jsp", ignoreCase = true) &&
      uri.getQueryParameter("pkgname") == context.packageName
    ) {
      return true
    }
    return false
  }

  fun dealPinByLike(imageUrl: String?, description: String) {
    if (!imageUrl.isNullOrEmpty() && pageUrl.isNotEmpty()) {
      // A non-blank page title takes precedence over the description sent by the page.
      val desc = webView?.title?.takeIf { it.isNotBlank() } ?: description
      BridgeDispatcher.huabanPinsEventSender.postWebImagePinEvent(pageUrl, imageUrl, desc)
    } else {
      ToastUtils.showText("抓取图片失败")
    }
  }

  private fun dealBatchCollect(payload: String, refreshDeadlineMs: Long? = null) {
    try {
      val json = JSONObject(payload)
      val requestId = json.optString("requestId")
        .takeIf { it.isNotBlank() && it.length <= MAX_BATCH_REQUEST_ID_LENGTH } ?: return
      // A call without a deadline is a new submission and becomes the active request. Retries
      // carry a deadline and stop once a newer submission, a page start, or a finished or rejected
      // request has replaced or cleared the id.
      if (refreshDeadlineMs == null) activeBatchRequestId = requestId
      if (activeBatchRequestId != requestId) return
      val payloadPageUrl = json.optString("pageUrl").ifEmpty { pageUrl }
      val items = json.optJSONArray("items") ?: return
      val pins = mutableListOf<Any?>()
      // At most 50 items are read; anything past that is ignored.
      val requestedCap = minOf(items.length(), MAX_BATCH_SIZE)
      var webMediaBinding: WebMediaSelectionBinding? = null
      for (index in 0 until requestedCap) {
        val item = items.optJSONObject(index) ?: continue
        if (item.optString("type", "image") == "video") {
          val binding = MediaBindingHelper.parseBinding(item, batchSelectionProof)
            ?: run {
              rejectBatchRequest(requestId, "视频归属已变化，请重新选择")
              return
            }
          // Only one video per batch. A second video rejects the whole request.
          if (webMediaBinding != null) {
            rejectBatchRequest(requestId, "单次只能采集一个页面视频")
            return
          }
          webMediaBinding = binding
          val coverUrl = currentWebMediaDescriptor?.optString("officialCoverUrl")
            ?.takeIf { it.isNotBlank() }
          pins += buildMap<String, Any> {
            put("type", "video")
            put("description", item.optString("description"))
            put("capturePending", true)
            coverUrl?.let { put("coverUrl", it) }
          }
          continue
        }
        val src = item.optString("src")
        val uri = runCatching { src.toUri() }.getOrNull()
        val scheme = uri?.scheme?.lowercase()
        // Only http(s) image URLs with a host are kept. Others are skipped silently.
        if (scheme !in HTTP_SCHEMES || uri?.host.isNullOrEmpty()) continue
        pins += mapOf(
          "type" to "image",
          "src" to src,
          "description" to item.optString("description")
        )
      }
      // When no usable item is left, the method returns without notifying the page.
      if (pins.isEmpty()) return
      if (webMediaBinding != null) {
        // The payload's page must still equal the page recorded in the binding, after normalizing
        // it with normalizeOrigin.
        if (MediaBindingHelper.normalizeOrigin(payloadPageUrl) != webMediaBinding.pageUrl) {
          rejectBatchRequest(requestId, "视频归属已变化，请重新选择")
          return
        }
      }
      if (webMediaBinding != null) {
        val descriptorIsMatched = descriptorMatchesBinding(
          currentWebMediaDescriptor,
          webMediaBinding,
          webView?.url ?: pageUrl
        )
        if (!descriptorIsMatched) {
          // The deadline is fixed on the first attempt and passed to each retry. With 2000 ms and
          // a 75 ms poll, that allows about 26 re-checks before the request is rejected.
          val deadline = refreshDeadlineMs ?: (SystemClock.uptimeMillis() + DESCRIPTOR_REFRESH_TIMEOUT_MS)
          // Only the first attempt asks the page for a fresh descriptor. Retries just wait for it
          // to arrive.
          if (refreshDeadlineMs == null) {
            collectWebMedia()
          }
          if (SystemClock.uptimeMillis() < deadline) {
            webView?.postDelayed({ dealBatchCollect(payload, deadline) }, DESCRIPTOR_REFRESH_POLL_INTERVAL_MS)
            return
          }
          rejectBatchRequest(requestId, "视频信息刷新失败，请重试")
          return
        }
      }
      if (webMediaBinding != null) {
        val videoDescription = pins.filterIsInstance<Map<*, *>>().firstOrNull { it["type"] == "video" }?.get("description")?.toString().orEmpty()
        startWebMediaCapture(webMediaBinding, payloadPageUrl, videoDescription) { taskId ->
          if (taskId == null) {
            rejectBatchRequest(requestId, null)
            return@startWebMediaCapture
          }
          // The capture was scheduled, but the batch was superseded or cleared in the meantime.
          // The task is cancelled so it does not run without a pin to attach to.
          if (activeBatchRequestId != requestId) {
            runCatching {
              WebMediaCaptureProvider.getInstance(context.applicationContext).cancelTask(taskId)
            }
            return@startWebMediaCapture
          }
          val publishedPins = pins.map { pin ->
            if (pin is Map<*, *> && pin["type"] == "video") {
              // Copies the video pin with the task id added, leaving image pins unchanged.
              pin.entries.associate { it.key.toString() to it.value } + ("captureTaskId" to taskId)
            } else pin
          }
          publishBatch(requestId, payloadPageUrl, publishedPins)
        }
        return
      }
      publishBatch(requestId, payloadPageUrl, pins)
    } catch (_: Throwable) {
      ToastUtils.showText("批量采集失败，请重试")
    }
  }

  private fun publishBatch(requestId: String, pageUrl: String, pins: List<Any?>) {
    // A request that was cleared or replaced is never published.
    if (pins.isEmpty() || activeBatchRequestId != requestId) return
    onPlatformEvent?.invoke("onCollectAction", mapOf("action" to "submit", "selectedCount" to pins.size))
    BridgeDispatcher.huabanPinsEventSender.postWebMediaPinsEvent(pageUrl, pins.filterNotNull())
    webView?.evaluateJavascript(
      "window.__huabanBatchCollector && window.__huabanBatchCollector.acceptSubmit(${JSONObject.quote(requestId)});",
      null
    )
    // Cleared after submit, so a repeated post with the same id is ignored.
    activeBatchRequestId = null
  }

  private fun dealCollectAction(payload: String) {
    val json = runCatching { JSONObject(payload) }.getOrNull() ?: return
    val action = json.optString("action")
    // Only select and deselect are forwarded, with the count clamped to 0..50.
    if (action !in setOf("select", "deselect")) return
    onPlatformEvent?.invoke(
      "onCollectAction",
      mapOf(
        "action" to action,
        "selectedCount" to json.optInt("selectedCount").coerceIn(0, MAX_BATCH_SIZE)
      )
    )
  }

  private fun rejectBatchRequest(requestId: String, message: String?) {
    // Does nothing for a request that is no longer active.
    if (activeBatchRequestId != requestId) return
    activeBatchRequestId = null
    webView?.evaluateJavascript(
      "window.__huabanBatchCollector && window.__huabanBatchCollector.rejectSubmit(${JSONObject.quote(requestId)});",
      null
    )
    if (!message.isNullOrBlank()) ToastUtils.showText(message)
  }

  private fun sameHttpOrigin(left: Uri?, right: Uri?): Boolean {
    if (left == null || right == null) return false
    val leftScheme = left.scheme?.lowercase()
    val rightScheme = right.scheme?.lowercase()
    if (leftScheme !in HTTP_SCHEMES || rightScheme !in HTTP_SCHEMES) return false
    return left.host.equals(right.host, ignoreCase = true) &&
      leftScheme == rightScheme &&
      left.effectivePort == right.effectivePort
  }

  private val Uri.effectivePort: Int
    get() = when {
      // Uri.port is -1 when the URL has no port, so the scheme's default port is used.
      port >= 0 -> port
      scheme == "https" -> 443
      else -> 80
    }

  private var pageUrl = ""
  fun setUrl(url: String) {
    val upgradedUrl = XhsLinkUrlUpgrader.upgradeToHttps(url)
    pageUrl = upgradedUrl.orEmpty()
    // Until the media script result exists, the load is deferred. applyMediaCollectorWhenReady
    // then installs the document-start script before loading, so the first page also gets it.
    if (mediaCollectScriptResult == null) {
      pendingPageUrl = pageUrl
    } else {
      webView?.loadUrl(pageUrl)
    }
  }

  private fun preloadBatchCollector() {
    thread(name = "huaban-web-collect-preload") {
      val result = runCatching {
        val assetPath = FlutterInjector.instance()
          .flutterLoader()
          .getLookupKeyForAsset(WEB_COLLECT_ASSET_PATH, HUABAN_BUSINESS_PACKAGE)
        context.assets.open(assetPath).bufferedReader().use { it.readText() }
      }
      batchCollectScriptResult = result
      webView?.post {
        if (shouldInjectCollectorWhenReady) {
          shouldInjectCollectorWhenReady = false
          injectBatchCollector()
        }
      }
    }
  }

  private fun injectBatchCollector() {
    val result = batchCollectScriptResult ?: run {
      // The script is still loading. The preload thread injects it once it is ready.
      shouldInjectCollectorWhenReady = true
      return
    }
    result.onSuccess { script ->
      webView?.evaluateJavascript(
        script.replace(BATCH_SELECTION_TOKEN_PLACEHOLDER, batchSelectionProof),
        null
      )
    }
    result.onFailure { error ->
      val errorMessage = "Failed to load web collect asset"
      Log.e(TAG, errorMessage, error)
      // The failure toast is shown at most once per view.
      if (!hasShownCollectorLoadFailure) {
        hasShownCollectorLoadFailure = true
        ToastUtils.showText("采集功能加载失败，请重试")
      }
    }
  }

  private fun preloadMediaCollector() {
    thread(name = "huaban-media-collect-preload") {
      val result = runCatching {
        val assetPath = FlutterInjector.instance()
          .flutterLoader()
          .getLookupKeyForAsset(MEDIA_COLLECT_ASSET_PATH, HUABAN_BUSINESS_PACKAGE)
        context.assets.open(assetPath).bufferedReader().use { it.readText() }
      }
      mediaCollectScriptResult = result
      webView?.post {
        applyMediaCollectorWhenReady()
      }
    }
  }

  /**
   * Runs both when the preload finishes and on attach. The install is guarded by flags, and
   * pendingPageUrl is cleared before loading, so a second call loads nothing.
   */
  private fun applyMediaCollectorWhenReady() {
    val webView = webView ?: return
    val result = mediaCollectScriptResult ?: return
    result.onSuccess(::installMediaCollector)
    result.onFailure { error ->
      Log.e(TAG, "Failed to load media resolver asset", error)
    }
    pendingPageUrl?.let { deferredUrl ->
      pendingPageUrl = null
      webView.loadUrl(deferredUrl)
    }
  }

  fun collectWebMedia(): Boolean {
    val webView = webView ?: return false
    // Without the listener no descriptor can be received, so no collection is requested.
    if (!mediaMessageListenerInstalled) {
      return false
    }
    webView.evaluateJavascript(
      "window.__huabanMediaCollector && window.__huabanMediaCollector.collectCurrent().catch(function(){ return null; });",
      null,
    )
    return true
  }

  internal fun consumeValidatedWebMediaDescriptor(
    manager: WebMediaCaptureManager,
    userAgent: String,
  ): Result<String> = consumeValidatedWebMediaDescriptor(
    manager = manager,
    userAgent = userAgent,
    expectedBinding = null,
    currentPageUrl = pageUrl,
  )

  /**
   * The lock makes the read, match and clear happen as one step for callers of this method, so one
   * descriptor yields at most one task.
   */
  @Synchronized
  private fun consumeValidatedWebMediaDescriptor(
    manager: WebMediaCaptureManager,
    userAgent: String,
    expectedBinding: WebMediaSelectionBinding?,
    currentPageUrl: String,
  ): Result<String> {
    val descriptor = currentWebMediaDescriptor
      ?: return Result.failure(IllegalStateException("No validated web media descriptor"))
    if (expectedBinding != null &&
      !descriptorMatchesBinding(descriptor, expectedBinding, currentPageUrl)
    ) return Result.failure(IllegalStateException("Selected media no longer matches descriptor"))
    // Cleared before createTask, so a descriptor is used once even if task creation fails.
    currentWebMediaDescriptor = null
    // Works on a copy, so the identity fields are stripped only from what is sent to the manager.
    val descriptorObject = JSONObject(descriptor.toString()).apply {
      remove("mediaTargetIdentity")
      remove("mediaCandidateId")
    }
    val descriptorJson = descriptorObject.toString()
    val descriptorPageUrl = descriptorObject.optString("pageUrl")
    return runCatching {
      manager.createTask(
        descriptorJson,
        userAgent,
        descriptorPageUrl
      ) { url -> CookieManager.getInstance().getCookie(url) }.taskId
    }
  }

  private fun startWebMediaCapture(
    expectedBinding: WebMediaSelectionBinding,
    pinLink: String,
    pinText: String,
    onScheduled: (String?) -> Unit,
  ) {
    if (debuggable) {
      currentWebMediaDescriptor?.let { desc ->
        val issues = mutableListOf<String>()
        fun check(path: String, value: Any?) {
          when (value) {
            is org.json.JSONObject ->
              value.keys().asSequence().forEach { key -> check("$path.$key", value.opt(key)) }
            is org.json.JSONArray ->
              (0 until value.length()).forEach { index -> check("$path[$index]", value.opt(index)) }
            is String -> if (value.startsWith("http") || value.contains("://")) {
              val ok = runCatching { java.net.URI(value) }.isSuccess
              if (!ok) issues += path
            }
          }
        }
        desc.keys().asSequence().forEach { check(it, desc.opt(it)) }
        issues.toString()
      }
    }
    val userAgent = webView?.settings?.userAgentString.orEmpty()
    val safePageUrl = pinLink.take(MAX_PIN_LINK_LENGTH)
    val safeTitle = (pinText.ifBlank { webView?.title.orEmpty() }).take(MAX_PIN_TEXT_LENGTH)
    // WebView state must be read on the UI thread, so these values are taken before switching to
    // the worker thread.
    val currentPageUrl = webView?.url ?: this.pageUrl
    thread(isDaemon = true, name = "huaban-web-media-collect") {
      val result = runCatching {
        val captureProvider = WebMediaCaptureProvider.getInstance(context.applicationContext)
        val taskId = consumeValidatedWebMediaDescriptor(
          captureProvider.manager,
          userAgent,
          expectedBinding,
          currentPageUrl
        ).getOrThrow()
        // If binding fails, the new task is cancelled and the error is rethrown, so the caller
        // sees a failure.
        try {
          captureProvider.bindTask(
            taskId,
            PinBinding(mediaBoardId, safePageUrl, safeTitle)
          )
        } catch (error: Throwable) {
          captureProvider.cancelTask(taskId)
          throw error
        }
        // Execution runs on its own thread so the scheduled result is posted without waiting for
        // the capture to finish.
        Thread {
          runCatching { captureProvider.executeTask(taskId) }
            .onFailure { error ->
              val isAlreadyActive = error.message?.contains("already executing") == true
              if (isAlreadyActive) return@onFailure
              runCatching {
                captureProvider.failTask(taskId, "CHAIN_EXECUTION_FAILED", "execute", error.javaClass.simpleName)
              }
            }
        }.start()
        taskId
      }
      // Results are delivered on the UI thread through View.post.
      post {
        result.onSuccess { taskId ->
          onPlatformEvent?.invoke("onWebMediaCapture", mapOf("state" to "scheduled", "taskId" to taskId))
          watchWebMediaTask(taskId)
          onScheduled(taskId)
        }.onFailure { error ->
          ToastUtils.showText(
            if (debuggable) {
              "视频采集启动失败（${error.javaClass.simpleName}），请重试"
            } else {
              "视频采集启动失败，请重试"
            }
          )
          onPlatformEvent?.invoke("onWebMediaCapture", mapOf("state" to "failed"))
          onScheduled(null)
        }
      }
    }
  }

  private fun watchWebMediaTask(taskId: String) {
    thread(isDaemon = true, name = "huaban-web-media-watch") {
      // Polls once per second for up to 10 minutes (600000 ms). On timeout, a missing task or
      // cancellation, no event is sent.
      val deadline = System.currentTimeMillis() + 10L * 60L * 1000L
      while (System.currentTimeMillis() < deadline) {
        val provider = WebMediaCaptureProvider.getInstance(context.applicationContext)
        val task = runCatching { provider.repository.getTask(taskId) }.getOrNull() ?: return@thread
        if (task.state == "cancelled") {
          // 用户明确取消时不打扰 UI。
          return@thread
        } else if (task.state == "ready") {
          // Without output paths the watch ends without sending an event.
          val paths = provider.getTaskOutputPaths(taskId) ?: return@thread
          webView?.post {
            onPlatformEvent?.invoke(
              "onWebMediaCapture",
              mapOf(
                "state" to "ready",
                "taskId" to taskId,
                "videoPath" to paths["videoPath"],
                "coverPath" to paths["coverPath"],
                "durationMs" to paths["durationMs"],
                "width" to paths["width"],
                "height" to paths["height"],
                "hasAudio" to paths["hasAudio"],
              )
            )
          }
          return@thread
        } else if (task.state == "failed") {
          webView?.post {
            onPlatformEvent?.invoke("onWebMediaCapture", mapOf("state" to "failed", "taskId" to taskId))
          }
          return@thread
        }
        Thread.sleep(1_000)
      }
    }
  }

  private fun installMediaCollector(script: String) {
    val webView = webView ?: return
    if (
      WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER) &&
      !mediaMessageListenerInstalled
    ) {
      // Accepts messages from any origin. Each message is checked against the current page origin
      // instead, because that origin changes with navigation.
      WebViewCompat.addWebMessageListener(
        webView,
        MEDIA_MESSAGE_NAME,
        setOf("*"),
      ) { _, message, sourceOrigin, isMainFrame, _ ->
        val payload = message.data ?: return@addWebMessageListener
        if (isAllowedMediaMessage(sourceOrigin, isMainFrame)) handleWebMediaDescriptor(payload)
      }
      // Set only when the listener feature is supported. Otherwise collectWebMedia always returns
      // false and no descriptor can arrive.
      mediaMessageListenerInstalled = true
    }
    if (
      WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT) &&
      mediaScriptHandler == null
    ) {
      mediaScriptHandler = WebViewCompat.addDocumentStartJavaScript(
        webView,
        script,
        setOf("*"),
      )
    }
  }

  // Only messages from the current page's HTTP origin are accepted.
  private fun isAllowedMediaMessage(
    sourceOrigin: Uri?,
    isMainFrame: Boolean,
  ): Boolean {
    // Falls back to the last set page URL while the WebView has no URL yet.
    val currentUrl = webView?.url?.toUri() ?: pageUrl.toUri()
    return sameHttpOrigin(currentUrl, sourceOrigin)
  }

  private fun containsForbiddenField(value: Any?): Boolean {
    return when (value) {
      is JSONObject -> value.keys().asSequence().any { key ->
        key in FORBIDDEN_DESCRIPTOR_FIELDS || containsForbiddenField(value.opt(key))
      }
      is JSONArray -> (0 until value.length()).any { index ->
        containsForbiddenField(value.opt(index))
      }
      else -> false
    }
  }

  private val debuggable: Boolean
    get() = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

  private fun descriptorMatchesBinding(
    descriptor: JSONObject?,
    binding: WebMediaSelectionBinding,
    currentPageUrl: String,
  ): Boolean = MediaBindingHelper.matchesBinding(descriptor, binding, currentPageUrl)

  private fun handleWebMediaDescriptor(payload: String) {
    // The size is checked in UTF-8 bytes before parsing, with a limit of 512 KiB = 524288 bytes. A
    // CJK character counts as 3 bytes.
    if (payload.toByteArray(Charsets.UTF_8).size > MAX_MEDIA_DESCRIPTOR_BYTES) {
      return
    }
    val descriptor = runCatching { JSONObject(payload) }.getOrNull() ?: return
    // The descriptor is dropped if the schema version is not 1, or if a forbidden key appears at
    // any depth.
    if (descriptor.optInt("schemaVersion") != MEDIA_SCHEMA_VERSION ||
      containsForbiddenField(descriptor)) {
      return
    }
    val candidates = descriptor.optJSONArray("candidates") ?: return
    // Between 1 and 32 candidates are allowed. A single invalid candidate rejects the whole
    // descriptor.
    if (candidates.length() !in 1..MAX_MEDIA_CANDIDATES) {
      return
    }
    for (index in 0 until candidates.length()) {
      val candidate = candidates.optJSONObject(index)
      if (!isValidMediaCandidate(candidate)) {
        return
      }
    }
    if (parseHttpUri(descriptor.optString("pageUrl")) == null) {
      return
    }
    val fingerprint = descriptor.optString("mediaFingerprint")
    val targetIdentity = descriptor.optString("mediaTargetIdentity")
    val generation = descriptor.opt("generation") as? Number
    val selectedCandidateId = (descriptor.opt("mediaCandidateId") as? String)
      ?.takeIf { it.isNotBlank() }
    if (fingerprint.isBlank() || fingerprint.length > 256 ||
      targetIdentity.isBlank() || targetIdentity.length > 2048 ||
      generation == null || generation.toLong() < 0
    ) return
    // A selected candidate id must be at most 128 chars and must name one of the listed
    // candidates.
    if (selectedCandidateId != null) {
      if (
        selectedCandidateId.length > 128 ||
          (0 until candidates.length()).none { index ->
            candidates.optJSONObject(index)?.optString("candidateId") == selectedCandidateId
          }
      ) return
    }
    // Stored only after every check passes. A rejected payload leaves the previous descriptor in
    // place.
    currentWebMediaDescriptor = descriptor
  }

  /**
   * Every non-blank URL field that is present must be an http(s) URL with a host. Each source type
   * then needs its own URLs: dash accepts either a manifest or both tracks, and recording needs
   * none.
   */
  private fun isValidMediaCandidate(candidate: JSONObject?): Boolean {
    candidate ?: return false
    val sourceType = candidate.optString("sourceType")
    if (sourceType !in MEDIA_SOURCE_TYPES) return false
    val urls = MEDIA_URL_FIELDS.associateWith { key ->
      candidate.opt(key).takeIf { it is String && it.isNotBlank() }?.let { value ->
        parseHttpUri(value.toString())
      }
    }
    if (MEDIA_URL_FIELDS.any { key ->
        candidate.opt(key) is String &&
          (candidate.opt(key) as String).isNotBlank() &&
          urls[key] == null
      }) return false
    return when (sourceType) {
      "progressive" -> urls["url"] != null
      "hls" -> urls["manifestUrl"] != null
      "dash" -> urls["manifestUrl"] != null ||
        (urls["videoTrackUrl"] != null && urls["audioTrackUrl"] != null)
      "recording" -> true
      else -> false
    }
  }

  private fun parseHttpUri(value: String): Uri? {
    val uri = runCatching { value.toUri() }.getOrNull() ?: return null
    val scheme = uri.scheme?.lowercase()
    // URLs with user info, such as user:pass@host, are rejected.
    if (scheme !in HTTP_SCHEMES || uri.host.isNullOrEmpty() || uri.userInfo != null) return null
    return uri
  }

  private companion object {
    private const val HUABAN_BUSINESS_PACKAGE = "huaban_business"
    private const val WEB_COLLECT_ASSET_PATH = "assets/web_collect/huaban_web_collect.js"
    private const val BATCH_SELECTION_TOKEN_PLACEHOLDER = "__HUABAN_NATIVE_SELECTION_TOKEN__"
    private const val MEDIA_COLLECT_ASSET_PATH = "assets/web_collect/huaban_media_collect.js"
    private const val MEDIA_MESSAGE_NAME = "HuabanWebMediaDescriptor"
    private const val MEDIA_SCHEMA_VERSION = 1
    private const val MAX_MEDIA_DESCRIPTOR_BYTES = 512 * 1024
    private const val MAX_MEDIA_CANDIDATES = 32
    private const val DESCRIPTOR_REFRESH_TIMEOUT_MS = 2_000L
    private const val DESCRIPTOR_REFRESH_POLL_INTERVAL_MS = 75L
    private const val TAG = "ImageCollectWebView"
    private const val AUTO_PLAY_THEN_COLLECT_JS = """
            (function() {
              try {
                var videos = document.querySelectorAll('video');
                videos.forEach(function(v) {
                  try { v.muted = true; var p = v.play(); if (p && p.catch) { p.catch(function() {}); } } catch (e) {}
                });
                var candidates = document.querySelectorAll('[class*="play" i], [class*="Play"], [aria-label*="play" i], [aria-label*="播放"]');
                for (var i = 0; i < Math.min(candidates.length, 3); i += 1) {
                  try { candidates[i].click(); } catch (e) {}
                }
              } catch (e) {}
              setTimeout(function() {
                if (window.__huabanMediaCollector && window.__huabanMediaCollector.collectCurrent) {
                  window.__huabanMediaCollector.collectCurrent().catch(function() { return null; });
                }
              }, 1500);
            })();
        """
    private val HTTP_SCHEMES = setOf("http", "https")
    private val MEDIA_SOURCE_TYPES = setOf("progressive", "hls", "dash", "recording")
    private const val MAX_BATCH_SIZE = 50
    private const val MAX_BATCH_REQUEST_ID_LENGTH = 128
    private const val MAX_PIN_LINK_LENGTH = 4096
    private const val MAX_PIN_TEXT_LENGTH = 4096
    private val MEDIA_URL_FIELDS = setOf("url", "manifestUrl", "videoTrackUrl", "audioTrackUrl")
    private val FORBIDDEN_DESCRIPTOR_FIELDS = setOf(
      "cookie",
      "cookies",
      "cookieValue",
      "authorization",
      "mediaBytes",
      "requestContextRef",
    )
  }

  class ConsoleChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
      return super.onConsoleMessage(consoleMessage)
    }
  }

  @SuppressLint("UseKtx")
  fun dispose() {
    // Script handler and listener are removed before destroy. With webView null afterwards, the
    // other methods do nothing.
    currentWebMediaDescriptor = null
    activeBatchRequestId = null
    mediaScriptHandler?.remove()
    mediaScriptHandler = null
    val webView = webView
    if (webView != null) {
      if (mediaMessageListenerInstalled) {
        WebViewCompat.removeWebMessageListener(webView, MEDIA_MESSAGE_NAME)
        mediaMessageListenerInstalled = false
      }
      webView.removeJavascriptInterface("Android")
      webView.stopLoading()
      webView.destroy()
    }
    this.webView = null
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    applyMediaCollectorWhenReady()
  }
}
