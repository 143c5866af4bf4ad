package com.ixsatix.module.ttxs.webview.web

import analytics.WebAnalyticsUtils
import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixsatix.analytics.android.sdk.ScreenAutoTracker
import com.ixsatix.analytics.android.sdk.analyticsa.WebViewWindLogUtils
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.http.HttpUtils as UserAgentUtils
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webview.R
import org.json.JSONException
import storage.PathProvider as AppConfig
import org.json.JSONObject

/**
 * 静态网页显示
 */
class CommonWebActivity : IxsatixActivity(), ScreenAutoTracker {

    private var webView: WebView? = null
    private var webUrl: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_common_web
    }

    override fun initView() {
        webView = findViewById(R.id.mWebview)
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = WebAnalyticsUtils.handleAnalyticsWebUrl(webUrl)
        return properties
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent ?: return

        val sensorOrientation = intent.getBooleanExtra("sensorOrientation", false)
        if (!sensorOrientation) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val titleName = intent.getStringExtra("titleName") ?: ""
        webUrl = intent.getStringExtra("webUrl") ?: ""
        val inPrivate = intent.getBooleanExtra("inPrivate", false)
        val tokenMap = hashMapOf<String, String>().also {
            val appVersion = AppConfig.getInstance().appVersion
            val sysVersion = "Android " + AppConfig.getInstance().osVersion
            it["version"] = appVersion!!
            it["os"] = sysVersion
            it["token"] = ShadowManager.getUserBridge().getUserToken()
            if (!inPrivate) {
                var guestToken = BrandUtils.getDeviceId(this)
                if (StringUtils.isEmpty(guestToken)) {
                    guestToken = ""
                }
                it["guest-token"] = guestToken!!
            }
        }
        val ua = webView?.settings?.userAgentString
        webView?.settings?.userAgentString = (ua ?: "") + "\t" + UserAgentUtils.getUserAgent(this)
        webView?.loadUrl(webUrl, tokenMap)

        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val title = view.title ?: ""
                if (TextUtils.isEmpty(titleName) && !TextUtils.isEmpty(title)) {
                    setPageTitle(title)
                } else {
                    setPageTitle(titleName)
                }
            }

            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {

                if (!isFinishing && !isDestroyed) {
                    AlertDialog.Builder(this@CommonWebActivity).run {
                        setMessage(getString(R.string.notification_render_process_gone))
                        setPositiveButton(getString(R.string.notification_know)) { di, _ ->
                            di.dismiss()
                            finish()
                        }
                        setCancelable(false)
                        create()
                    }.show()

                    // WebView 渲染进程异常上报
                    val url = view?.url ?: ""
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        WebViewWindLogUtils.webviewRenderGone(url, (detail?.didCrash() ?: "").toString())
                    } else {
                        WebViewWindLogUtils.webviewRenderGone(url, "")
                    }
                }

                return true
            }
        }
    }

    override fun initData() {
    }

    private fun setPageTitle(title: String) {
        setTitle(title)
    }

    override fun getScreenUrl(): String {
        return ""
    }
}
