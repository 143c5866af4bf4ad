/*
 * Hosts a web page in a fragment and ties it to app events. A custom WebViewClient routes non-web
 * links away from the WebView, shows a network error on main-frame HTTP failures, and asks the
 * page for share data when it finishes loading. The JS interface is added once per created view,
 * guarded by a flag that onCreateView resets. EventBus is registered in onCreate and unregistered
 * in onDestroy. Between those calls, login, logout, org switch and offline package upgrades reload
 * the page, and lifecycle callbacks send pageShow and pageHide into it.
 */
package com.ixsatix.module.ttxs.webview.web.webfragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.ttxs.webview.event.OfficePkgOnUpgradeEvent
import com.ixsatix.module.ttxs.webview.shadow.ShadowWebViewBridge
import com.ixsatix.module.ttxs.webview.view.LoadingStatusView
import com.ixsatix.module.ttxs.webview.view.MyWebView
import com.ixsatix.module.ttxs.webview.web.js.MyJsInterface
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webview.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import app.common.log.AppLogger as Logger
import com.ixsatix.painter.core.utils.HandlerUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.bridge5.WebBridgeUtils
import data.BuyRecordManager
import officepkg.OfficePkgManager
import officepkg.OfficePkgStatus
import event.PageShowEvent

open class MyHlgWebFragment : MyUiWebFragment() {

    /**
     * True once "OCModel" has been attached to the current view; reset in onCreateView so a
     * recreated view gets the interface again.
     */
    private var mIsJsBridgeAdded = false

    inner class HlgWebViewClient : StatWebViewClient() {
        /**
         * Checks are ordered; the first match wins. Returning true keeps the WebView from loading
         * the URL, and false lets it load normally.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            Logger.debug(TAG, "shouldOverrideUrlLoading : url = $url")
            // URLs starting with "intent" are consumed and nothing is launched, so they never
            // reach the generic scheme handler below.
            if (url.startsWith("intent")) {
                return true
            }
            if (StringUtils.isNotEmpty(url) && url.startsWith("https://aweme.snssdk.com/insights/") && activity != null) {
                // Opens the URL outside the app and finishes the hosting activity.
                openUrlInBrowser(activity, url)
                return true
            }
            if (StringUtils.isNotEmpty(url) && (url.startsWith("ttxs://") || url.contains("questionnaires-redirect"))) {
                ShadowManager.get(ShadowWebViewBridge::class.java).parseForUrl(webView.context, url, null)
                return true
            }
            // Any other non-http scheme, such as "mailto:x", is handed to the system as a
            // browsable VIEW intent. With the component and selector cleared, only implicit
            // resolution applies. A launch failure is swallowed, but the URL is still consumed.
            if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    startActivity(intent)
                } catch (e: Exception) {
                }
                return true
            }
            return false
        }

        override fun onReceivedHttpError(webView: WebView, webResourceRequest: WebResourceRequest, webResourceResponse: WebResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
            // Only main-frame errors switch the loading view to NETERROR; sub-resource failures
            // and a missing favicon leave the page as is.
            if (webResourceRequest.isForMainFrame) {
                if (!webResourceRequest.url.path!!.endsWith("/favicon.ico")) {
                    mLoadingStatusView.visibility = View.VISIBLE
                    mLoadingStatusView.setViewState(LoadingStatusView.ViewState.NETERROR)
                }
            }
        }

        override fun onPageStarted(webView: WebView, url: String, bitmap: Bitmap?) {
            super.onPageStarted(webView, url, bitmap)
        }

        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            if ((!(url.contains("update-version.html") || (url.startsWith("file://") && url.contains("/null"))) || !OfficePkgStatus.getInstance().isReady)) {
                loadArticleShareInfo()
                mLoadingStatusView.visibility = View.GONE
                return
            }
            titleView?.setText(mOriginalTitle)
        }

        private fun openUrlInBrowser(activity: Activity?, url: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity!!.startActivity(intent)
            activity.finish()
        }
    }

    override fun addJavascriptInterface() {
        super.addJavascriptInterface()
        // Repeated calls for the same view add nothing. The flag is set even when mWebView is
        // null.
        if (!mIsJsBridgeAdded) {
            Logger.debug(TAG, "addJavascriptInterface() mIsJsBridgeAdded is false")
            val jsInterface = createJsInterface()
            if (mWebView != null) {
                mWebView.addJavascriptInterface(jsInterface, "OCModel")
            }
            mIsJsBridgeAdded = true
        }
    }

    fun canGoBack(): Boolean {
        return mWebView != null && mWebView.canGoBack()
    }

    /**
     * Open so subclasses can supply their own interface; the result is registered as "OCModel".
     */
    open fun createJsInterface(): MyJsInterface {
        return MyJsInterface(activity)
    }

    override fun isJsBridgeEnable(): Boolean {
        Logger.debug(TAG, "isJsBridgeEnable() - mArgUrl = " + mArgUrl + " , mSourceUrl = " + mSourceUrl)
        if (StringUtils.isNotEmpty(mArgUrl)) {
            // Local offline module pages run without the JS bridge
            if (mArgUrl!!.startsWith("file://") && isOcModelModule()) {
                Logger.debug(TAG, "isJsBridgeEnable() - false")
                val view = if (mWebView is MyWebView) mWebView as MyWebView else null
                if (view != null) {
                    view.setJsBridgeEnable(false)
                }
                return false
            }
        }
        Logger.debug(TAG, "isJsBridgeEnable() - true")
        val view = if (mWebView is MyWebView) mWebView as MyWebView else null
        if (view != null) {
            view.setJsBridgeEnable(true)
        }
        return super.isJsBridgeEnable()
    }

    private fun isOcModelModule(): Boolean {
        if (!TextUtils.isEmpty(mArgUrl)) {
            val keyModule = when {
                mArgUrl!!.contains("border-") -> "border-"
                mArgUrl!!.contains("common-") -> "common-"
                mArgUrl!!.contains("mark-") -> "mark-"
                mArgUrl!!.contains("pgc-") -> "pgc-"
                mArgUrl!!.contains("poster-") -> "poster-"
                mArgUrl!!.contains("user-") -> "user-"
                mArgUrl!!.contains("watermark-") -> "watermark-"
                else -> null
            }
            if (!TextUtils.isEmpty(keyModule)) {
                // The 10 characters after the module key hold the module time
                val timeStart = mArgUrl!!.indexOf(keyModule!!) + keyModule.length
                if (timeStart + 10 > mArgUrl!!.length) {
                    return false
                }
                val moduleTime = mArgUrl!!.substring(timeStart, timeStart + 10)
                Logger.debug(TAG, "isOcModelModule() - mArgUrl 变换后 = $mArgUrl , \n moduleTime = $moduleTime")
                return StringUtils.isNumeric(moduleTime)
            }
        }
        return false
    }

    /**
     * Posted through HandlerUtils rather than run inline. The script sends the page title,
     * og:description, current URL and og:image to the bridge as JSON, using '' when a meta tag is
     * missing.
     */
    fun loadArticleShareInfo() {
        HandlerUtils.post(Runnable {
            val webView = mWebView as MyWebView?
            if (webView != null) {
                webView.loadUrl("javascript:_WebViewJavascriptBridge._loadArticleShareInfo(JSON.stringify({title:document.title || '', summary: (document.querySelector('meta[property=\"og:description\"]') || {content: ''}).content || '', redirect_url: window.location.href,image_url: (document.querySelector('meta[property=\"og:image\"]') || {content: ''}).content || ''}))")
            }
        })
    }

    /**
     * Does nothing when there is no history, so the caller must handle leaving the page.
     */
    fun onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView!!.goBack()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must stay paired with unregister in onDestroy. Events can arrive while no view exists,
        // which is why handlers check mWebView.
        EventBus.getDefault().register(this)
        refreshBuyList()
    }

    private fun refreshBuyList() {
        // Only poster pages for a logged-in user query purchases. BuyListCallback stores the
        // resulting ids.
        if (mArgUrl != null && mArgUrl!!.contains("poster") && ShadowManager.getUserBridge().isLogin()) {
            BuyRecordManager.getInstance().repository.queryBuyList(BuyListCallback())
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // A new view needs the JS interface again, so the guard is cleared here.
        mIsJsBridgeAdded = false
        return layoutInflater.inflate(R.layout.fragment_my_web, viewGroup, false)
    }

    override fun onDestroy() {
        // Branches are checked in order, so a URL containing both "poster" and "watermark"
        // releases only "poster". A "user" URL without "user-v2" releases "user", and URLs
        // matching none of the keys release nothing.
        if (!TextUtils.isEmpty(mArgUrl)) {
            if (mArgUrl!!.contains("poster")) {
                OfficePkgManager.getInstance().release("poster")
            } else if (mArgUrl!!.contains("watermark")) {
                OfficePkgManager.getInstance().release("watermark")
            } else if (mArgUrl!!.contains("pgc-v2")) {
                OfficePkgManager.getInstance().release("pgc-v2")
            } else if (!mArgUrl!!.contains("user") || mArgUrl!!.contains("user-v2")) {
                if (mArgUrl!!.contains("user-v2")) {
                    OfficePkgManager.getInstance().release("user-v2")
                }
            } else {
                OfficePkgManager.getInstance().release("user")
            }
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(officePkgOnUpgradeEvent: OfficePkgOnUpgradeEvent) {
        if (StringUtils.isNotEmpty(mSourceUrl)) {
            val localPath = OfficePkgManager.getInstance().getLocalPath(mSourceUrl)
            if (StringUtils.isNotEmpty(localPath) && localPath != mArgUrl) {
                var url = localPath
                if (!TextUtils.isEmpty(mOriginaParam)) {
                    url = "$localPath?$mOriginaParam"
                }
                mArgTitle = mOriginalTitle
                loadUrl(url)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginEvent: LoginEvent) {
        Logger.info(TAG, "onEventMainThread LoginEvent : $loginEvent")
        // Login reloads only when isLoginAutoRefresh is set, whereas logout and org switch always
        // reload. Headers are rebuilt for the URL on each reload.
        if (isLoginAutoRefresh && mWebView != null) {
            mWebView.loadUrl(mArgUrl, WebBridgeUtils.buildHeaders(mArgUrl))
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends {"type":"pageShow"} to the page's triggerEvent function each time the fragment
        // resumes; onStop sends pageHide the same way.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", "pageShow")
            val webView = mWebView as MyWebView?
            if (webView != null) {
                webView.callTtxsFunction("triggerEvent", jsonObject.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", "pageHide")
            val webView = mWebView as MyWebView?
            if (webView != null) {
                webView.callTtxsFunction("triggerEvent", jsonObject.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun scrollToTopAndRefresh() {
        val webView = mWebView as MyWebView?
        if (webView != null) {
            // Calls the page's scrollToTop with an empty argument; no reload is triggered from the
            // native side.
            webView.callTtxsFunction("scrollToTop", "")
        }
    }

    override fun setWebViewClient() {
        if (mWebView != null) {
            mWebView.setWebViewClient(HlgWebViewClient())
        }
    }

    override fun setWebViewSettings() {
        super.setWebViewSettings()
        // While the app process is below STARTED, the WebView prefers cached content over the
        // network, even stale content.
        if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val settings = if (mWebView != null) mWebView.settings else null
            settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(logoutEvent: LogoutEvent) {
        Logger.info(TAG, "onEventMainThread LoginOutEvent : $logoutEvent")
        if (mWebView != null) {
            mWebView.loadUrl(mArgUrl, WebBridgeUtils.buildHeaders(mArgUrl))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(switchOrgAfterEvent: SwitchOrgAfterEvent) {
        Logger.info(TAG, "onEventMainThread LoginOutEvent : $switchOrgAfterEvent")
        if (mWebView != null) {
            mWebView.loadUrl(mArgUrl, WebBridgeUtils.buildHeaders(mArgUrl))
        }
    }

    fun showTopIcon(shouldDisplay: Boolean, storyId: String?) {
        ShadowManager.getPlatformBridge().showTopIcon(activity, shouldDisplay, storyId)
    }

    /**
     * Lets other components ask the page to run its pageShow handler without a resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pageShowEvent: PageShowEvent?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", "pageShow")
            val webView = mWebView as MyWebView?
            if (webView != null) {
                webView.callTtxsFunction("triggerEvent", jsonObject.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "MyHlgWebFragment"
    }
}
