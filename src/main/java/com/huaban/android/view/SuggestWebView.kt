/*
 * A FrameLayout that inflates a layout holding a WebView and a loading overlay, configures the
 * WebView once during construction, and opens a feedback page by POSTing user and device details
 * to it. loadPage collects identity from the user bridge, device facts from PathProvider and
 * NetworkUtils, and an outbound IP fetched over HTTP, then form-encodes them into the POST body.
 * When a page finishes loading, the overlay is hidden and the WebView is shown.
 */
package com.huaban.android.view

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.foundations.sdk.http.HttpHelper
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.huaban.android.R
import storage.PathProvider
import app.common.coroutine.withDefault
import coroutine.ContinuationResumer
import org.json.JSONObject
import java.net.URLEncoder
import kotlin.jvm.JvmOverloads

@Keep
class SuggestWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Must stay above the findViewById properties, because Kotlin runs init blocks and property
     * initializers in declaration order; moved below them, webView and loading would be looked up
     * before inflation and stay null.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_suggest_webview, this, true)
    }

    private var webView: WebView? = findViewById(R.id.webview)
    private var loading: FrameLayout? = findViewById(R.id.layout_loading)

    init {
        setupWebView()
    }

    /**
     * Initialized after both init blocks, so code reached from setupWebView during construction
     * would still see this key as null.
     */
    private val SUGGEST_NICKNAME_KEY = "suggest_nickname_key"

    /**
     * A logged-in user gets their nick, or empty text if it is missing. A guest gets a millisecond
     * timestamp that is created once and stored in the suggest key-value store, so later loads
     * reuse the same name.
     */
    private fun getNickname(): String {
        if (ShadowManager.getUserBridge().isLogin) {
            return ShadowManager.getUserBridge().loginInfo?.nick ?: ""
        }

        val kv = ShadowManager.getGDKVStorageBridge().getInstance("suggest")
        var name = kv.getString(SUGGEST_NICKNAME_KEY)
        if (name.isNullOrEmpty()) {
            name = "${System.currentTimeMillis()}"
            kv.putString(SUGGEST_NICKNAME_KEY, name)
        }
        return name!!
    }

    /**
     * Fetches the lookup inside withDefault and reads content.localIp from the JSON reply. Any
     * failure, such as a network error, a missing field or content that is not an object, is
     * printed and gives an empty string.
     */
    private suspend fun getOutIp(): String = withDefault {
        try {
            val url = "https://cdn.dns-detect.alicdn.com/api/detect/DescribeDNSLookup"
            val body = HttpHelper.getInstance().manual()
                .httpGet(
                    url, emptyMap(), mapOf("Content-Type" to "application/json")
                ).execute().body

            val json = JSONObject(body?.string())
            (json["content"] as JSONObject)["localIp"].toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }

    private fun setupWebView() {
        // This static switch applies to every WebView in the process, and it is on only when the
        // app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        webView?.settings?.apply {
            javaScriptEnabled = true
            allowFileAccess = false
            allowContentAccess = false
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // The guard avoids calling the darkening setting on WebView versions that lack the
        // feature.
        if (androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.ALGORITHMIC_DARKENING)) {
            webView?.let {
                androidx.webkit.WebSettingsCompat.setAlgorithmicDarkeningAllowed(it.settings, false)
            }
        }

        webView?.webChromeClient = ConsoleWebChromeClient()
        webView?.webViewClient = object : WebViewClient() {
            // Runs after every finished load, not just the first, and it changes the webView field
            // rather than the view argument.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loading?.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 加载指定产品的反馈页面
     */
    fun load(product: String) {
        loadPage("https://support.qq.com/products/${product}")
    }

    fun loadPage(url: String) = ContinuationResumer.launchOnMain {
        // Returns without posting anything if the WebView is already gone.
        val mContext = webView?.context ?: return@launchOnMain
        val channelId = BrandUtils.getDeviceId(mContext)
        val loginInfo = ShadowManager.getUserBridge().loginInfo

        // 未登录时，bizId设置为当前设备ID
        val bizId = if (ShadowManager.getUserBridge().isLogin) {
            "" + ShadowManager.getUserBridge().userId
        } else {
            channelId
        }

        // 设置extraParams
        val extraParams = LinkedHashMap<String, String>()
        if (!ShadowManager.getUserBridge().isLogin) {
            val deviceId = channelId
            extraParams[""] = deviceId
        } else {
            extraParams[""] = if (ShadowManager.getUserBridge().isOrg) {
                bizId + "" + ShadowManager.getUserBridge().orgInfo?.company?.id
            } else {
                bizId
            }
            extraParams[""] = if (ShadowManager.getUserBridge().isOrg) {
                ShadowManager.getUserBridge().orgInfo?.product?.product_name.orEmpty()
            } else {
                ShadowManager.getUserBridge().loginInfo?.vip_list?.firstOrNull()?.vip?.title.orEmpty()
            }
        }
        extraParams[""] = "" + PathProvider.getInstance().deviceModel.orEmpty()
        extraParams[""] = "Android"
        extraParams[""] = PathProvider.getInstance().osVersion.orEmpty()
        extraParams[""] = Build.MANUFACTURER.orEmpty()
        extraParams[""] = PathProvider.getInstance().appVersion.orEmpty()
        extraParams[""] = NetworkUtils.getNetworkType(mContext).orEmpty()
        // The coroutine suspends here until the IP lookup ends, so the POST always waits for it; a
        // failed lookup stores empty text and does not abort.
        extraParams[""] = getOutIp()
        extraParams[""] = channelId
        extraParams[""] = ""

        // 构建POST参数
        val params = LinkedHashMap<String, String>().apply {
            put("nickname",getNickname() )
            // Guests and users without an avatar get the fixed fallback icon URL.
            val  avatar = loginInfo?.avatar ?: "https://avatar.example/favicon.ico"
            put("avatar", avatar)
            put("openid", bizId) // bizid
            // Joins the entries with semicolons: the keys listed here contribute only their value,
            // and every other entry is written as key:value.
            put("customInfo", extraParams.map {
                when(it.key){
                    "型号" -> "${it.value}"
                    "会员身份" -> "${it.value}"
                    "操作系统" -> "${it.value}"
                    "设备厂商" -> "${it.value}"
                    else -> "${it.key}:${it.value}"
                }
            }.joinToString(";")) // 扩展字段
        }
        webView?.let { webView ->
            val postData = params.map { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.joinToString("&")
            webView.postUrl(url, postData.toByteArray())
        }
    }

    class ConsoleWebChromeClient : WebChromeClient() {
        override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
            return super.onConsoleMessage(message)
        }
    }
}
