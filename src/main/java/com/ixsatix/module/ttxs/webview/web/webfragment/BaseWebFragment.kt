/*
 * Hosts a WebView supplied by a subclass and wires it up: initBaseWebView installs a
 * StatWebViewClient, a BaseWebChromeClient and the settings, and the fragment registers itself as
 * the download listener. Page events flow from the clients into abstract or open hooks (title,
 * error, page start and finish, first progress) that subclasses implement, while StatWebViewClient
 * also reports load results and errors to the shared stat object. A file-chooser request parks its
 * callback in a field until onActivityResult delivers the picked URIs under
 * FILE_CHOOSER_RESULT_CODE. HTTP downloads go through downloadFile, which installs an existing
 * installable file or downloads it behind a loading dialog.
 */
package com.ixsatix.module.ttxs.webview.web.webfragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Environment
import android.view.View
import android.webkit.DownloadListener
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixsatix.analytics.android.sdk.analyticsa.WebViewWindLogUtils
import com.ixsatix.foundations.framework.IxsatixFragment
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.framework.http.HttpUtils as UserAgentUtils
import com.ixsatix.foundations.sdk.core.DimensionUtil
import com.ixsatix.foundations.sdk.core.VersionUtils
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.ixsatix.webview.R

import com.ixsatix.foundations.sdk.download.IxsatixDownloader as FileDownloadManager
import app.common.log.AppLogger as Logger
import com.ixsatix.painter.core.utils.HandlerUtils

import java.io.File

abstract class BaseWebFragment : IxsatixFragment(), DownloadListener {

    /**
     * Single-URI chooser callback, answered and cleared by onBaseActivityResult when no array
     * callback is pending.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Set by onShowFileChooser and answered by onActivityResultAboveL; WebView expects one answer
     * per request, with null when nothing was picked, before it opens another chooser.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * StatWebViewClient reports page start, finish and errors here; it is public so subclasses can
     * read it.
     */
    val stat: PageStats = PageStats()

    private val currentActivity: Activity?
        get() = activity

    /**
     * Supplied by the subclass; the setup and lifecycle methods here reach it through safe calls,
     * so a null view makes them do nothing.
     */
    abstract val webView: WebView?

    val isSetWebCache: Boolean
        get() = true

    /**
     * The target is the app's external downloads directory, named after the text after the URL's
     * last slash, so a URL ending in /files/app.apk saves as app.apk.
     */
    private fun downloadFile(url: String) {
        // Returns when the fragment is detached, since the dialog needs an activity.
        val activity = activity ?: return
        val fileName = url.substringAfterLast("/")
        val file = File(DimensionUtil.getExternalDir(activity, Environment.DIRECTORY_DOWNLOADS),fileName)
        // A file left from an earlier download is installed directly instead of being downloaded
        // again.
        if (file.exists() && VersionUtils.isInstallable(IxsatixApplication.getContext(), file.absolutePath)){
            VersionUtils.install(IxsatixApplication.getContext(),file.absolutePath)
            return
        }
        // Not cancelable, so it stays up until DownloadDialogListener dismisses it on completion
        // or error.
        val loadingDialog = LoadingDialog(activity,"正在下载...", 1)
        loadingDialog.setCancelable(false)
        loadingDialog.show()
        // The listener gets the same dialog and target file so it can show progress and install
        // the result.
        FileDownloadManager.getInstance().start(url,file.absolutePath,DownloadDialogListener(loadingDialog,file))
    }

    /**
     * 子类重写，监听标题
     *
     * @param title 标题
     */
    abstract fun receivedTitle(title: String?)

    /**
     * Turns the chooser result into a URI array for the pending callback; on cancel or missing
     * data the callback receives null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return
        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val dataString = data.dataString
                val clipData = data.clipData
                // Multiple selections arrive in clipData, and each item's URI fills the array in
                // order.
                if (clipData != null) {
                    results =  Array(clipData.itemCount) { Uri.EMPTY }
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        results[i] = item.uri
                    }
                }
                // When a data string is present, this single URI replaces any array built from
                // clipData.
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
            }
        }
        // Answered and then cleared, so each callback is used once.
        uploadMessageAboveL?.onReceiveValue(results)
        uploadMessageAboveL = null
    }

    /**
     * 处理文件选择器的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param intent intent
     * @return 是否处理
     */
    private fun onBaseActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        // Only results for the request started by openImageChooserActivity are handled; any other
        // code returns false.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // With no pending callback there is nothing to answer, so the result is left
            // unhandled.
            if (uploadMessage == null && uploadMessageAboveL == null) return false
            var result: Uri? = null
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.data
            }
            // The array callback takes priority; the result read above is used only by the
            // single-URI branch.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent)
                return true
            } else if (uploadMessage != null) {
                uploadMessage?.onReceiveValue(result)
                uploadMessage = null
                return true
            }
        }
        return false
    }

    /**
     * 进度变化，可供子类重写
     */
    open fun onBaseProgressChangedInit() = Unit

    /**
     * 请求出错时调用
     *
     * @param webView web view
     * @param errorCode 错误码
     * @param description 错误描述
     * @param failingUrl 出错 url 地址
     */
    abstract fun onBaseReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?)

    /**
     * 页面加载结束时调用
     *
     * @param webView web view
     * @param url 链接地址
     */
    abstract fun onBaseUpdateUIWhenPageFinished(webView: WebView?, url: String?)

    /**
     * 供子类重写，页面开始加载的基本操作
     *
     * @param webView webview
     * @param url 链接
     * @param favicon icon
     */
    open fun onBaseWebPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) = Unit

    /**
     * webview 加载结束
     *
     * @param webView webview
     * @param url     url地址
     */
    fun onBaseWebPageFinished(webView: WebView?, url: String) {
        Logger.d(TAG, "onBaseWebPageFinished() : url = $url")
        // If the activity is null or finishing, onBaseUpdateUIWhenPageFinished is not called, so
        // subclasses do not update a closing screen.
        currentActivity?.let {
            if (it.isFinishing) return
            onBaseUpdateUIWhenPageFinished(webView, url)
        }
    }

    /**
     * 打开系统文件选择器
     */
    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.type = "*/*"
        val accepts = ArrayList<String>()
        accepts.add("image/*")
        accepts.add("video/*")
        i.putExtra(Intent.EXTRA_MIME_TYPES, accepts.toTypedArray())
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        i.putExtra(Intent.EXTRA_LOCAL_ONLY, false)
        // The request code must match the check in onBaseActivityResult for the callback to be
        // answered.
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    /**
     * 配置 WEB CHROME CLIENT
     */
    private fun setWebChromeClient() {
        if (webView == null) return
        webView?.webChromeClient = BaseWebChromeClient()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every result is passed on after super; the Boolean from onBaseActivityResult is not used
        // here.
        onBaseActivityResult(requestCode, resultCode, intent)
    }

    private fun setWebViewCacheSettings(){
        webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT // 设置缓存模式
        webView?.settings?.databaseEnabled = true
        // Database storage lives in a private app directory named webviewDB; requireActivity
        // throws if the fragment is detached, so setup must run while attached.
        webView?.settings?.databasePath = requireActivity().getDir("webviewDB", Context.MODE_PRIVATE).getPath()
    }

    /**
     * 初始化 Web View
     */
    fun initBaseWebView() {
        // Remote debugging is a process-wide static switch, turned on only in debug environments.
        if (isDebug && webView != null) WebView.setWebContentsDebuggingEnabled(true)
        // Clients are installed before settings, and setWebViewSettings ends by registering this
        // fragment as the download listener.
        setWebViewClient()
        setWebChromeClient()
        setWebViewSettings()
    }

    /**
     * 是否是 debug 模式
     *
     * @return 是否是 debug 模式
     */
    val isDebug: Boolean
        get() = EnvironmentManager.getInstance().isDebug()

    /**
     * Runs last in setWebViewSettings, so an override replaces these defaults and can also change
     * any earlier setting.
     */
    open fun setExtraWebViewSettings() {
        webView?.settings?.textSize = WebSettings.TextSize.NORMAL
        webView?.settings?.setAllowFileAccess(true)
        webView?.settings?.useWideViewPort = true
    }

    /**
     * 配置 WEB VIEW
     */
    open fun setWebViewClient() {
        if (webView == null) return
        // Subclasses that override this keep stat updates only if their client extends
        // StatWebViewClient.
        webView?.webViewClient = StatWebViewClient()
    }

    @SuppressLint("WrongConstant")
    open fun setWebViewSettings() {
        // File-scheme pages may not read other files or cross-origin content.
        webView?.settings?.allowUniversalAccessFromFileURLs = false
        webView?.settings?.allowFileAccessFromFileURLs = false
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        webView?.settings?.domStorageEnabled = true
        // An empty string is used when settings are unavailable; the app's own agent is appended
        // after a tab, so the default agent stays first.
        val userAgent = webView?.settings?.userAgentString ?: ""
        webView?.settings?.userAgentString = userAgent + "\t" + UserAgentUtils.getUserAgent(IxsatixApplication.getContext())
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, Paint())
        webView?.settings?.loadWithOverviewMode = false
        // Scrollbar failures are printed and setup continues.
        try {
            webView?.isHorizontalScrollBarEnabled = false
            webView?.isVerticalScrollBarEnabled = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // isSetWebCache always returns true, so cache and database settings are applied before the
        // extra settings.
        if (isSetWebCache) {
            setWebViewCacheSettings()
        }
        setExtraWebViewSettings()
        webView?.setDownloadListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Loading about:blank stops the current page before destroy; any exception is printed and
        // ignored.
        try {
            webView?.run {
                loadUrl("about:blank")
                destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Keeps the WebView's paused state in step with the fragment.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onDownloadStart(
        url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long,
    ) {
        Logger.d(TAG, "onDownloadStart() - url = $url , userAgent = $userAgent , contentDisposition = $contentDisposition , mimetype = $mimetype")
        // The prefix check admits both http and https URLs; other schemes are ignored.
        if (!url.startsWith("http")) return
        // The download runs in a posted task, and any exception it throws is swallowed.
        HandlerUtils.post {
            try {
                downloadFile(url)
            }catch (e:Exception){}
        }
    }

    inner class BaseWebChromeClient : WebChromeClient() {

        /**
         * Held per client instance, so onBaseProgressChangedInit fires on the first progress event
         * this client sees, not once per page.
         */
        private var firstProgress = true

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (firstProgress) {
                Logger.w(TAG, "onProgressChanged() ---")
                firstProgress = false
                onBaseProgressChangedInit()
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            receivedTitle(title)
        }

        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            // A new request replaces any callback still pending.
            uploadMessageAboveL = filePathCallback
            openImageChooserActivity()
            // Returning true tells WebView the app will answer the callback.
            return true
        }
    }

    open inner class BaseWebViewClient : WebViewClient() {

        override fun onPageFinished(webView: WebView, url: String) {
            Logger.d(TAG, "onPageFinished() : url = $url， progress = ${webView.progress}")
            onBaseWebPageFinished(webView, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Logger.d(TAG, "onPageStarted() : url = $url")
            onBaseWebPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView, errorCode: Int, description: String, failingUrl: String,
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            Logger.w(TAG, "BaseLibWebViewClient - onReceivedError : $errorCode, $description, $failingUrl")
            onBaseReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Every SSL error cancels the load; the user is not asked and the page does not
            // proceed.
            handler.cancel()
        }

        private fun closeOnConfirm(fragment: BaseWebFragment, di: DialogInterface, which: Int) {
            di.dismiss()
            val activity = fragment.activity
            activity?.finish()
        }

        /**
         * Returning true tells WebView the app has handled the renderer loss, so the app process
         * is not killed; the user is told and the activity closes on confirm.
         */
        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            val activity = this@BaseWebFragment.activity
            // No dialog for a missing or closing activity, but the loss is still reported as
            // handled and nothing is logged.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return true
            }
            val dialog = AlertDialog.Builder(activity)
            dialog.setMessage(this@BaseWebFragment.getString(R.string.notification_render_process_gone))
            val confirm = this@BaseWebFragment.getString(R.string.notification_know)

            dialog.setPositiveButton(confirm) { dialog, which -> closeOnConfirm(this@BaseWebFragment, dialog, which) }
            dialog.setCancelable(false)
            dialog.create().show()

            val url = view?.url ?: ""
            // didCrash exists from API 26; older devices, or a null detail, report an empty
            // string.
            val didCrash = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                detail?.didCrash()?.toString() ?: ""
            } else {
                ""
            }
            WebViewWindLogUtils.webviewRenderGone(url, didCrash)
            return true
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            // URLs starting with "intent" are claimed so WebView does not load them, and nothing
            // is launched for them.
            return if (url.startsWith("intent")) {
                true
            } else super.shouldOverrideUrlLoading(webView, url)
        }

    }

    open inner class StatWebViewClient : BaseWebViewClient() {
        /**
         * pageReady is false while a load is in flight; a URL override arriving during that time
         * marks redirected.
         */
        private var pageReady=true
        private var redirected = false

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (!pageReady) redirected = true
            pageReady=false
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Logger.i(TAG, "onPageStarted : $url")
            pageReady = false
            stat.onPageStarted(view, url)
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            return super.shouldInterceptRequest(view, url)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            // Each error path records a duration of 0.0 and then a text naming the error kind.
            stat.recordDuration(0.0)
            stat.recordError("ComError: $errorCode:$description")
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            stat.recordDuration(0.0)
            stat.recordError("WebResourceError: ${error.errorCode},${error.description}")
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            stat.recordDuration(0.0)
            stat.recordError("SslError:${error.primaryError}, url: ${error.url}")
            // After recording, the base class cancels the load.
            super.onReceivedSslError(view, handler, error)
        }

        /**
         * Example: load A starts and pageReady turns false; a redirect to B calls
         * shouldOverrideUrlLoading and sets redirected; A's finish sees redirected, skips stats
         * and clears the flag; B's finish then sets pageReady and calls stat.onPageFinished once.
         */
        override fun onPageFinished(webView: WebView, url: String) {
            if(!redirected){
                pageReady=true
            }
            if(pageReady&&!redirected){
                stat.onPageFinished(webView)
            }else{
                redirected = false
            }
            super.onPageFinished(webView, url)
        }

    }

    companion object {
        const val TAG = "BaseWebFragment"
        /**
         * Shared by startActivityForResult and the result checks.
         */
        private const val FILE_CHOOSER_RESULT_CODE = 10000
    }
}
