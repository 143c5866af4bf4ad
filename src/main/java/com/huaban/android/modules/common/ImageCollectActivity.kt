/*
 * Shows a web page in a WebView so the user can pick an image to collect as a pin. onCreate
 * configures the WebView, exposes an ImageBridge to page scripts as "Android", and loads the URL
 * read from the launching intent. Each time a page finishes loading, injectScript downloads a
 * script off the main thread and evaluates it in the page. The script's address comes from a
 * remote JSON config, falling back to scriptUrl. Images reach the bridge either from page scripts
 * calling onImageClick or from a long press on an image. The bridge sends signed-in users to
 * CreatePinActivity and others to LoginActivity.
 */
package com.huaban.android.modules.common

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.modules.account.login.LoginActivity
import com.huaban.android.modules.pin.create.CreatePinActivity
import com.huaban.android.util.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class ImageCollectActivity : BaseActivity() {

    private var webView: WebView? = null
    private var loadingLayout: FrameLayout? = null

    private lateinit var bridge: ImageBridge

    /**
     * Read once on first access; a missing extra becomes an empty string, and that empty string is
     * what loadUrl then receives.
     */
    private val urlLazy: String by lazy { intent.getStringExtra(WebViewActivity.EXTRA_URL) ?: "" }

    private val titleLazy: String by lazy { intent.getStringExtra(WebViewActivity.EXTRA_TITLE) ?: "" }

    companion object {

        private const val extraUrlKey: String = "extra_url"
        private const val extraTitleKey: String = "extra_title"

        /**
         * A null context means no activity is started, and a null title is stored as a null extra.
         */
        fun start(context: Context?, url: String, title: String? = null) {
            val intent = Intent(context, ImageCollectActivity::class.java)
            intent.putExtra(extraUrlKey, url)
            intent.putExtra(extraTitleKey, title)
            context?.startActivity(intent)
        }
    }

    private val scriptUrl =
        "https://cdn.example/fe-assets/20230412/app/dist/e8b257440e22c611cfb51990520c96fa.cjs"

    /**
     * Runs on lifecycleScope, so the work is cancelled when the activity is destroyed. The fetch
     * switches to the IO dispatcher, and evaluateJavascript runs back on the main thread. If every
     * download fails, an empty script is evaluated.
     */
    private fun injectScript() {
        val activity = this
        lifecycleScope.launch {
            val script = activity.fetchScript()
            activity.webView?.evaluateJavascript(script, null)
        }
    }

    // Reads the script location from the remote config, falling back to scriptUrl, then downloads the script
    private suspend fun fetchScript(): String {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url("https://grocery-cdn.example/app/cxvuetez0x8.json?env=prod")
                .build()
            // Starts as the fallback and is replaced only when the config request succeeds and its
            // "js" field is non-empty.
            var script = scriptUrl
            try {
                val response = OkHttpClient().newCall(request).execute()
                val result = response.body?.string()
                if (response.isSuccessful && result != null) {
                    // getString throws if "js" is absent, and JSONObject throws if the body is not
                    // JSON; the catch below then keeps the fallback.
                    JSONObject(result).getString("js")?.let {
                        if (it.isNotEmpty()) script = it
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Sits outside the try, so the script is downloaded whether or not the config lookup
            // failed.
            return@withContext fetchText(script)
        }
    }

    private fun getPageTitle(): String {
        return titleLazy
    }

    private fun getPageUrl(): String {
        return urlLazy
    }

    /**
     * Returns the body text on a successful response. On an HTTP error, a null body or an
     * exception during the call, it returns an empty string instead of failing.
     */
    private suspend fun fetchText(url: String): String {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url(url)
                .build()
            try {
                val response = OkHttpClient().newCall(request).execute()
                val text = response.body?.string()
                if (response.isSuccessful && text != null) {
                    return@withContext text
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            ""
        }
    }

    /**
     * Hit-tests the pressed point. For a plain image or an image inside a link, result.extra holds
     * the image URL, which goes to the bridge with a fixed description. Returning true consumes
     * the press; false leaves it to default handling.
     */
    private fun onWebViewLongClick(view: View): Boolean {
        val webView = findViewById<WebView>(R.id.webview)
        val result = webView.hitTestResult
        return when (result.type) {
            WebView.HitTestResult.IMAGE_TYPE,//纯图片
            WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                bridge.dealPinByLike(result.extra, "来自网络")
                true
            }
            else -> false
        }
    }

    @RequiresApi(23)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_collect)

        findViewById<LinearLayout>(R.id.mRootView).insertToolbar(
            this,
            "选择要采集的图片",
            rightIcon = R.drawable.ic_back
        )

        loadingLayout = findViewById(R.id.layout_loading)
        webView = findViewById(R.id.webview)
        // Remote debugging of page content is enabled only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(0 != (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
        }
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.allowFileAccess = true
        webView?.settings?.allowContentAccess = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.setSupportZoom(true)
        // Blocks a secure page from loading resources over insecure HTTP.
        webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        // The bridge is registered before loadUrl so the page's scripts can see the Android object
        // on this first load.
        bridge = ImageBridge(this, getPageUrl(), getPageTitle())
        webView?.addJavascriptInterface(bridge, "Android")
        webView?.webChromeClient = ConsoleChromeClient()
        // onPageFinished fires for each completed load, including navigations inside the WebView,
        // so the script is fetched and injected again every time.
        webView?.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                injectScript()
            }
        }
        webView?.setOnLongClickListener {
            return@setOnLongClickListener onWebViewLongClick(it)
        }

        webView?.loadUrl(getPageUrl())
    }

    class ImageBridge(private val hostContext: Context, private val pageUrl: String, private val pageTitle: String) {

        /**
         * Invoked from page JavaScript on a WebView background thread, not the main thread.
         */
        @JavascriptInterface
        fun onImageClick(url: String, description: String) {
            dealPinByLike(url, description)
        }

        /**
         * Also called directly from the long-press handler on the main thread. Users who are not
         * signed in are sent to login, and the image is dropped. A null URL shows a failure toast
         * instead of opening the pin editor.
         */
        fun dealPinByLike(url: String?, description: String) {
            if (!HBAuthManager.sharedManager().isAuthrized()) {
                LoginActivity.start(hostContext)
                ToastHelper.showToast("请登录后再采集", hostContext)
                return
            }
            if (url != null && pageUrl != null) {
                CreatePinActivity.start(hostContext, url, pageUrl, description)
            } else {
                ToastHelper.showToast("抓取图片失败", hostContext)
            }
        }
    }

}
