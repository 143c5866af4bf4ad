/*
 * A full-screen activity that shows an ad landing page in a WebView. startActivity packs the URL,
 * postData and header flag into extras and launches from the application context. onCreate then
 * runs initData, initView and initWebContent in that order, because each step relies on fields the
 * step before it set. Links with an http-like or missing scheme stay in the WebView. Other schemes
 * are handed to an external app, and downloads go to whichever app can view the URL.
 */
package com.oblatix.adsdk.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.oblatix.adsdk.R
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.util.LogUtil

class AdWebActivity : Activity() {
    val TAG = "AdWebActivity"
    var url: String? = null
    /**
     * Read from the EXTRA_TITLE extra; when it is empty, AdChromeWebViewClient shows the page's
     * own title instead.
     */
    var title: String? = null
    var postData: String? = null
    var title_bar: TitleBar? = null
    var web_content: WebView? = null
    var useHeader = false

    companion object {
        fun startActivity(url: String?, postData: String?, useHeader: Boolean) {
            val intent = (Intent(OblatixAdDataInstance.application, AdWebActivity::class.java)).apply {
                // Required because the launch uses the application context, not an Activity, and
                // that context has no task to join.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("com.oblatix.adsdk.EXTRA_URL", url)
                putExtra("com.oblatix.adsdk.EXTRA_POST_DATA", postData)
                putExtra("com.oblatix.adsdk.EXTRA_POST_DATA", postData)
                putExtra("com.oblatix.adsdk.EXTRA_WEBVIEW_HEADER", useHeader)
            }
            // If the application reference is null, nothing is launched.
            OblatixAdDataInstance.application?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_web)
        initData()
        initView()
        initWebContent()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    fun initData() {
        val intent = intent
        url = intent.getStringExtra("com.oblatix.adsdk.EXTRA_URL")
        postData = intent.getStringExtra("com.oblatix.adsdk.EXTRA_POST_DATA")
        title = intent.getStringExtra("com.oblatix.adsdk.EXTRA_TITLE")
        useHeader = intent.getBooleanExtra("com.oblatix.adsdk.EXTRA_WEBVIEW_HEADER", false)
    }

    fun initView() {
        title_bar = findViewById(R.id.title_bar)
        web_content = findViewById(R.id.web_content)
        initTitleBar()
    }

    fun initTitleBar() {
        // Sets the title only when one came in the intent; otherwise the page title fills it
        // later.
        if (!TextUtils.isEmpty(title)) {
            title_bar?.setTitle(title)
        }
        title_bar?.addBackButton {
            onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebContent() {
        val webSetting: WebSettings? = web_content?.settings
        webSetting?.apply {
            setSupportZoom(true)
            savePassword = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            builtInZoomControls = true
            setSupportMultipleWindows(false)
            try {
                javaScriptEnabled = true
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            cacheMode = WebSettings.LOAD_NO_CACHE
            allowFileAccess = true
            setGeolocationEnabled(true)
            useWideViewPort = true
            // Geolocation data is stored in a private app directory created by getDir.
            setGeolocationDatabasePath(getDir("geolocation_database", MODE_PRIVATE).path)
            pluginState = WebSettings.PluginState.ON_DEMAND
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE //WebView加载https和http共存的网页
            }
        }

        // With useHeader, postData is split into request headers; it is never sent as a POST body.
        if (useHeader) {
            web_content?.loadUrl(url ?: "", this.getHeaders())
        } else {
            web_content?.loadUrl(url ?: "")
        }

        web_content?.webViewClient = AdWebViewClient()
        web_content?.webChromeClient = AdChromeWebViewClient()
        web_content?.setDownloadListener(AdDownloadListener())
    }

    private fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        postData?.let { post ->
            val params = post.split("&").toTypedArray()
            if (params.isNotEmpty()) {
                for (item in params) {
                    val temp = item.split("=").toTypedArray()
                    if (temp.size == 2) {
                        headers[temp[0]] = temp[1]
                    }
                }
            }
        }
        return headers
    }

    /**
     * Finishes at once rather than stepping back through WebView history; the title bar's back
     * button leads here too.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * An empty match list or any exception counts as no handler.
     */
    private fun deviceCanHandleIntent(context: Context, intent: Intent): Boolean {
        return try {
            val packageManager: PackageManager = context.packageManager
            val activities = packageManager.queryIntentActivities(
                intent,
                0
            )
            activities.isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }

    inner class AdWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            LogUtil.d(TAG, "shouldOverrideUrlLoading:$url")
            val uri = Uri.parse(url)
            var scheme = uri.scheme
            // A null scheme stays in the WebView; startsWith("http") already covers "https". Below
            // Android O the page is loaded here and true is returned, while from O on false lets
            // the WebView load it itself.
            if (scheme == null || scheme.startsWith("http") || scheme.startsWith("https")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url)
                } else {
                    return false
                }
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // BROWSABLE plus a cleared component and selector make the intent resolve only
                    // through filters that accept browsable VIEW links.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    if (deviceCanHandleIntent(this@AdWebActivity, intent)) {
                        // The ad page closes before the external app opens, so returning from that
                        // app does not show it again.
                        finish()
                        // Assignment replaces all flags with just NEW_TASK.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    } else {
                        Toast.makeText(
                            this@AdWebActivity,
                            getString(R.string.third_app_tip),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        this@AdWebActivity, getString(R.string.third_app_tip),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Reached for every non-http scheme and for http links below Android O, so the WebView
            // does not load those URLs itself.
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    inner class AdChromeWebViewClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Uses the page title only when no title came from the intent and the page title is
            // not empty.
            if (TextUtils.isEmpty(this@AdWebActivity.title)
                && !TextUtils.isEmpty(
                    title
                )
            ) {
                title_bar?.setTitle(title)
            }
        }
    }

    inner class AdDownloadListener : DownloadListener {
        override fun onDownloadStart(
            url: String, userAgent: String,
            contentDisposition: String, mimetype: String,
            contentLength: Long
        ) {
            // Downloads are not fetched here; the URL is opened by an external viewer from the
            // application context, so NEW_TASK is needed. Failures are only printed, with no toast
            // shown.
            try {
                val target = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
                target.addCategory(Intent.CATEGORY_BROWSABLE)
                target.component = null
                target.selector = null
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                OblatixAdDataInstance.application?.startActivity(target)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
