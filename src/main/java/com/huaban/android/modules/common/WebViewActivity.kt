/*
 * Shows a URL passed in through Intent extras inside an in-app WebView, with a toolbar, a load
 * progress bar and an optional tip banner. start() packs the URL, title and tip flag into the
 * Intent, and the lazy properties read them back on first use. onCreate builds the toolbar, then
 * configures and loads the WebView, then sets up the tip. mToolbar is lateinit and is assigned in
 * initToolbar, which must run before setupWebView because the title callback writes to it.
 * Long-pressing an image hands it to pin creation, and the back key walks the WebView history
 * before leaving.
 */
package com.huaban.android.modules.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.util.webview.WebViewSafety
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.extensions.copyTextToClipBoard
import com.huaban.android.extensions.hide
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.modules.account.login.LoginActivity
import com.huaban.android.modules.pin.create.CreatePinActivity
import com.huaban.android.vendors.PreferenceUtil

class WebViewActivity : BaseActivity() {

    lateinit private var mToolbar:Toolbar
    private val mTipPreferenceKey = "pref_key_tip_long_press_to_pin"

    companion object {
        private val extraUrlKey = "extra_url"

        val EXTRA_URL: String
            get() = extraUrlKey

        private val extraTitleKey = "extra_string"
        val EXTRA_TITLE: String
            get() = extraTitleKey

        private val extraShowTipKey = "extra_show_tip"
        val EXTRA_SHOW_TIP: String
            get() = extraShowTipKey

        /**
         * A null context builds the Intent but starts nothing. A null title is stored as null, and
         * mTitle later turns it into "".
         */
        fun start(context: Context?, url: String, title: String? = null, showTip:Boolean? = false) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_SHOW_TIP, showTip)
            context?.startActivity(intent)
        }
    }

    /**
     * Each extra is read once, on first access, and a missing extra becomes "" or false, so later
     * code never sees null.
     */
    private val mURL by lazy {
        intent.getStringExtra(EXTRA_URL) ?: ""
    }

    private val mTitle by lazy {
        intent.getStringExtra(EXTRA_TITLE) ?: ""
    }

    private val mShowTip by lazy {
        intent.getBooleanExtra(EXTRA_SHOW_TIP, false)
    }

    private val mShouldShowTip:Boolean
        get() = mShowTip


    private val mPageTitle: String
        get() = mTitle

    private val mUrl2: String
        get() = mURL

    /**
     * Returns true for every item, so clicks on unknown ids are also reported as handled.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_open_in_borwser) {
            openInBrowser()
        } else if (item.itemId == R.id.action_copy_url) {
            copyUrl()
        }
        return true
    }

    private fun setupWebView() {
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        // Every path returns true, so the WebView never navigates on its own. http and https links
        // are reloaded here through loadUrl. Any other scheme is offered to an external app only
        // if one resolves, otherwise it is silently dropped. A null url or view is dropped as
        // well.
        this.findViewById<WebView>(R.id.webview).setWebViewClient(object : WebViewClient() {
            // 重写此方法，让点击事件跳转对应的网页时，不跳转系统浏览器，而在本app中跳转
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                if (url != null && view != null) {
                    // 打开http 和 https 协议的网页或者点击链接
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url)
                        return true
                    } else {
                        // 打开其他协议时 跳转系统activity来打开
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        }
                    }
                }
                // 返回true 拦截跳转
                return true;
            }
        })
        // Downloads are not handled in the WebView; they are passed to the download handler below.
        this.findViewById<WebView>(R.id.webview).setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->  onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength) })
        WebViewSafety.removeUnSafeInterface(this.findViewById(R.id.webview))
        this.findViewById<WebView>(R.id.webview).loadUrl(mUrl2)

        this.findViewById<WebView>(R.id.webview).setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                this@WebViewActivity.findViewById<ProgressBar>(R.id.mWebviewProgressBar).setProgress(newProgress)
                // Progress runs from 0 to 100, so the bar stays visible at 40 and disappears once
                // a page reports 100.
                this@WebViewActivity.findViewById<ProgressBar>(R.id.mWebviewProgressBar).setVisibility(if (newProgress >= 100) View.GONE else View.VISIBLE)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                val mPageTitle = mPageTitle
                // A page title replaces the toolbar title only when no title extra was passed; an
                // explicit title always wins.
                if (mPageTitle.isEmpty()) {
                    mToolbar.setTitle(title)
                }
            }
        })

        this.findViewById<WebView>(R.id.webview).setOnLongClickListener { v -> onWebViewLongClick(v) }

        // A max of 100 matches the 0 to 100 range that onProgressChanged reports.
        this.findViewById<ProgressBar>(R.id.mWebviewProgressBar).max = 100
        this.findViewById<ProgressBar>(R.id.mWebviewProgressBar).progress = 0
    }

    /**
     * Only the url is used; the download is handed to any browsable ACTION_VIEW handler, and the
     * other parameters are ignored.
     */
    private fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        startActivity(intent)
    }

    private fun onWebViewLongClick(v:View):Boolean {
        // If it is image, collect it
        val webView = this@WebViewActivity.findViewById<WebView>(R.id.webview);
        // For image hits, the hit test result's extra holds the image URL, which collectImage
        // receives.
        val result = webView.hitTestResult
        val type = result.type
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            collectImage(result.extra)
            return true
        }
        // Returning false leaves the long press to the WebView's default handling.
        return false
    }

    private fun collectImage(imageUrl:String?) {

        // A user who is not logged in is sent to login with a toast, and the image is not kept for
        // later.
        if (!HBAuthManager.sharedManager().isAuthrized) {
            LoginActivity.start(this@WebViewActivity)
            Toast.makeText(this@WebViewActivity, "请登录后再采集", Toast.LENGTH_SHORT).show()
            return
        }

        val pageUrl = this.findViewById<WebView>(R.id.webview).url
        // Both URLs are needed to create a pin, so a missing one aborts with a failure toast.
        if (imageUrl == null || pageUrl == null) {
            Toast.makeText(this@WebViewActivity, "抓取图片失败", Toast.LENGTH_SHORT).show()
            return
        }
        val pageTitle = this.findViewById<WebView>(R.id.webview).title
        // The current page, not the starting URL, becomes the pin source, and a null title falls
        // back to a fixed label.
        CreatePinActivity.start(this@WebViewActivity, imageUrl, pageUrl, pageTitle ?: "来自网络")
    }

    private fun copyUrl() {
        // Copies the URL the activity was started with, not the page currently shown after
        // navigation.
        val url = mUrl2
        copyTextToClipBoard(this, url)
        val toast = Toast.makeText(this, R.string.share_copy_finish, Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun openInBrowser() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Like copyUrl, opens the starting URL rather than the current page.
        intent.data = Uri.parse(mUrl2)
        startActivity(intent)
    }

    private fun setupTip() {
        // Show tip
        val preference = PreferenceUtil(this)
        // The banner is shown only when the tip extra is true. Otherwise it keeps the visibility
        // the layout gives it.
        if (mShouldShowTip) {
            this.findViewById<TextView>(R.id.mWebViewTipText).text = getString(R.string.webview_pin_tip)
            this.findViewById<LinearLayout>(R.id.mWebViewTip).visibility = View.VISIBLE
        }

        // The dismiss listener is attached whether or not the banner was shown.
        this.findViewById<LinearLayout>(R.id.mWebViewTip).setOnClickListener { v -> hideTip(v) }
    }

    private fun hideTip(v: View) {
        hide(this.findViewById<LinearLayout>(R.id.mWebViewTip), false, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // Visibility is set to GONE only after the hide animation ends, so the view stays
                // in place while it animates.
                this@WebViewActivity.findViewById<LinearLayout>(R.id.mWebViewTip).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
    }

    private fun initToolbar(mFragmentActivityRoot:LinearLayout) {
        var title = mPageTitle
        if (title.isEmpty()) {
            title = mUrl2
        } else {
            title = mPageTitle
        }

        val url = mUrl2

        if (url.startsWith("file://")) {
            mToolbar = mFragmentActivityRoot.insertToolbar(this, title)!!
        } else {
            mToolbar = mFragmentActivityRoot.insertToolbar(this, title, menuRes = R.menu.menu_webview){ item->onMenuItemClick(item) }!!
        }
        this.mToolbar.setTitleTextAppearance(this, R.style.Textfield1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val mFragmentActivityRoot = findViewById<LinearLayout>(R.id.mActivityRoot)

        initToolbar(mFragmentActivityRoot)
        setupWebView()
        setupTip()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first steps through the WebView's own history. Only when there is none does the
        // default handling run, which leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.findViewById<WebView>(R.id.webview).canGoBack()) {
            this.findViewById<WebView>(R.id.webview).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
