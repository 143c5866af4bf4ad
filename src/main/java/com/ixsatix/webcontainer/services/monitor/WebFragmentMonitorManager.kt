/*
 * Watches one web container fragment for blank or failed pages and drives the loading and
 * blank-recovery views in response. Page events from the fragment (page finished, render gone,
 * process terminate, page error) and lifecycle callbacks (start, stop, destroy) feed a flow where
 * a delayed one-shot blank check runs first and, if the page is not blank, polling takes over. Any
 * blank or failure outcome is reported to the configured blank strategy and replaced by its error
 * view. The flags monitorScheduled and pollingActive keep the one-shot check and polling from
 * starting more than once. A crash record is kept in key-value storage between onRenderGone,
 * restoreCrashState and onDestroy.
 */
package com.ixsatix.webcontainer.services.monitor

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ArrayRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import app.common.coroutine.launchIo
import app.common.log.AppLogger
import com.ixsatix.analytics.android.sdk.analyticsa.GDWebContainerWindLogUtils
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.R
import com.ixsatix.webcontainer.fragment.WebContainerFragment
import com.ixsatix.webcontainer.services.GDWebRenderGoneData
import com.ixsatix.webcontainer.services.blank.GDWebContainerBlankCauseType
import com.ixsatix.webcontainer.services.blank.GDWebContainerBlankConfig
import com.ixsatix.webcontainer.services.blank.GDWebContainerBlankMonitorType
import com.ixsatix.webcontainer.shadow.GDWebContainerBlankStrategyType
import com.ixsatix.webcontainer.view.FrameAnimator
import com.ixsatix.webcontainer.view.GDWebView
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.delay

/**
 * Must be registered as an observer of a lifecycle for the ON_START, ON_STOP and ON_DESTROY
 * handlers below to fire.
 */
class WebFragmentMonitorManager(private val containerFragment: WebContainerFragment, private val blankConfig: GDWebContainerBlankConfig) : BaseMonitorManager(), LifecycleObserver {
    /**
     * 页面创建事件时间戳
     */
    var pageCreatedTime: Long = 0L
        /**
         * Set only by startPageMonitor; onPageResumed measures total load time from it, so it
         * stays 0 until a page is created.
         */
        private set
    /**
     * Latches to true on the first onPageResumed and is never reset, so the resumed event is
     * logged once per manager.
     */
    private var resumeReported: Boolean = false
    /**
     * True from startPolling until stopPolling; startMonitor and onStart return early while it is
     * set.
     */
    private var pollingActive: Boolean = false
    /**
     * Set on the first startMonitor that passes the feature gates; only onRenderGone clears it, so
     * a later onPageFinished or onStart does not re-run the one-shot check.
     */
    private var monitorScheduled: Boolean = false

    private var loadingAnimation: FrameAnimator? = null

    /**
     * Performs the actual blank detection and owns the polling job; the manager only starts,
     * cancels and reacts to its results.
     */
    private val blankControlService: WebBlankControlService = WebBlankControlService()

    /**
     * Each lazy flag is read once on first access and cached for this manager's lifetime, so later
     * remote switch changes are not seen.
     */
    private val isEditorStrategy: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        blankConfig.blankStrategyType == GDWebContainerBlankStrategyType.Editor
    }
    private val isBlankMonitorOn: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        ShadowManager.getABBridge().getVariableValue("web_blank_monitor", "0") == "1"
    }
    private val isEditorBlankMonitorOn: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        ShadowManager.getABBridge().getVariableValue("web_editor_blank_monitor", "0") == "1"
    }
    private val isPollingMonitorOn: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        ShadowManager.getABBridge().getVariableValue("web_editor_polling_monitor", "0") == "1"
    }

    /**
     * Holds the CONTAINER_CRASH record written by onRenderGone, read by restoreCrashState and
     * removed by onDestroy.
     */
    private val storage: AbsShadowGDKVStorage by lazy(LazyThreadSafetyMode.NONE) {
        ShadowManager.getGDKVStorageBridge().getInstance("CONTAINER_INSTANCE")
    }

    /**
     * 读取指定的静态 arrays TypedArray id 的所有元素的 id
     */
    private fun loadResourceIds(@ArrayRes arrayId: Int): IntArray? {
        // Returns null when the fragment is detached and has no context, which makes showLoading
        // skip the animation.
        val arr = containerFragment.context?.resources?.obtainTypedArray(arrayId) ?: return null
        return IntArray(arr.length()).also {
            for (i in it.indices) {
                // An entry that is not a resource becomes -1 rather than failing.
                it[i] = arr.getResourceId(i, -1)
            }
        }.also {
            // The typed array is recycled only after every id has been copied into the IntArray.
            arr.recycle()
        }
    }

    /**
     * 判断当前 Fragment 所绑定的 Activity 是不是 IxsatixActivity.getTopActivity()
     */
    private fun isCurrentActivity(): Boolean {
        val currentActivity = IxsatixActivity.getTopActivity()
        val containerActivity = containerFragment.activity
        // A null top activity counts as current, so onStop then keeps polling alive.
        return currentActivity == null || currentActivity == containerActivity
    }

    private suspend fun startMonitor(view: GDWebView) {
        // In the editor strategy only the editor switch matters; otherwise the general
        // web_blank_monitor switch must be "1".
        if (!(isEditorStrategy || isBlankMonitorOn)) {
            return
        }
        if (isEditorStrategy && !isEditorBlankMonitorOn) {
            return
        }

        if (pollingActive) {
            return
        }

        if (monitorScheduled) {
            return
        }

        // Set before the suspending delay so a concurrent caller that arrives during the wait also
        // returns early.
        monitorScheduled = true

        AppLogger.verbose(TAG, "startMonitor: delayTime: ${blankConfig.delayTime}")
        // The first check waits delayTime; a blank result is re-checked after a second delayTime,
        // so a blank page is reported only after at least two waits.
        delay(blankConfig.delayTime)

        var blankMonitorRes = blankControlService.detectBlank(view)

        if (!blankMonitorRes.isBlank) {
            logBlankResult(blankMonitorRes)
        } else {
            delay(blankConfig.delayTime)
            blankMonitorRes = blankControlService.detectBlank(view)

            // 在第二次检测后, 如果还是空白, 则执行强制渲染操作后再执行一次空白检测.
            val isBlank = blankMonitorRes.isBlank
            // The forced redraw and final check with argument 1f happen only when the page has
            // finished loading and is still blank.
            if (isBlank && view.isPageLoadFinished) {
                // 强制再刷新一次画面
                view.invalidate()
                // Waits roughly one frame after invalidate so the redraw can land before
                // detection.
                delay(16)
                blankMonitorRes = blankControlService.detectBlank(view, 1f)
            }
            logBlankResult(blankMonitorRes)
        }

        val causeType = GDWebContainerBlankCauseType.BlankMonitor
        if (blankMonitorRes.isBlank) {
            val monitorType = GDWebContainerBlankMonitorType.First
            reportBlankCause(causeType, monitorType)
            showBlankView(causeType, monitorType)
        } else {
            // A page that is not blank is handed to periodic polling instead of being reported.
            startPolling(view)
        }
    }

    private suspend fun startPolling(view: WebView) {
        if (!isPollingMonitorOn) {
            return
        }
        // Polling needs both the remote switch and the config flag; if either is off,
        // pollingActive stays false.
        if (!blankConfig.enabledPolling) {
            return
        }

        pollingActive = true
        val causeType = GDWebContainerBlankCauseType.BlankMonitor
        blankControlService.startPolling(view, blankConfig.pollingInterval) {
            // Every polling result is forwarded to onPollingResult, which stops polling on the
            // first blank result.
            onPollingResult(causeType, it)
        }
    }

    private fun stopPolling() {
        pollingActive = false
        blankControlService.cancelPolling()
    }

    private fun reportBlankCause(
        causeType: GDWebContainerBlankCauseType,
        monitorType: GDWebContainerBlankMonitorType
    ) {
        val webView = containerFragment.mWebView
        // Missing URLs are passed on as empty strings so the strategy always gets non-null values.
        val currentUrl = webView?.mCurrentUrl ?: ""
        val originalUrl = containerFragment.mWebView?.mOriginalUrl ?: ""
        blankConfig.blankStrategy.onBlankReported(
            causeType, monitorType, currentUrl, originalUrl
        )
    }

    private fun showBlankView(
        causeType: GDWebContainerBlankCauseType,
        monitorType: GDWebContainerBlankMonitorType
    ) {
        containerFragment.lifecycleScope.launchIo {
            containerFragment.mWebContainerBinding?.errorViewContainer?.let { container ->
                blankConfig.blankStrategy.createView(
                    container.context, causeType, monitorType, {
                        container.visibility = View.GONE
                        blankConfig.delayTime =
                            if (blankConfig.delayTime * 2 <= 12000L) blankConfig.delayTime * 2 else 12000L
                        if (causeType == GDWebContainerBlankCauseType.ProcessTerminate) {
                            // Only a process-terminate retry marks draft recovery ready before the
                            // refresh.
                            containerFragment.editorDraftRecovery?.markReady()
                        }
                        containerFragment.webRefresh(true)
                        // Clearing isPageFinished lets the next onPageFinished start monitoring
                        // again.
                        containerFragment.mWebView?.isPageFinished = false
                    },
                    {
                        // Second callback: leaves the page instead of retrying.
                        containerFragment.onBack()
                    }
                )?.let {
                    // 将 blankView 从父布局中移除
                    it.parent?.takeIf { p -> p is ViewGroup }?.let { p ->
                        (p as ViewGroup).removeView(it)
                    }
                    // If createView returns null, nothing below runs, so polling continues and no
                    // view is shown.
                    blankControlService.cancelPolling()
                    container.visibility = View.VISIBLE
                    container.removeAllViews()
                    container.addView(it)
                }
            }
        }
    }

    private fun logBlankResult(blankMonitorRes: BlankMonitorResult) {
        val webView = containerFragment.mWebView ?: return

        val associationId = webView.mAssociationId
        val originalUrl = webView.mOriginalUrl
        val currUrl = webView.mCurrentUrl

        // Looked up from the current URL rather than the original one.
        val inner = getAssociationId(currUrl)

        // The fixed "1" argument is sent the same way for both one-shot and polling results.
        GDWebContainerWindLogUtils.webviewBlankMonitor(
            associationId,
            originalUrl,
            currUrl,
            if (blankMonitorRes.isBlank) "1" else "0",
            inner,
            offlineVersion,
            "${blankMonitorRes.costSecond}s",
            "1",
            blankMonitorRes.whiteRate.toDouble()
        )
    }

    fun restoreCrashState(webview: GDWebView) {
        // Replays a render-gone record left by onRenderGone; nothing happens when no record is
        // stored or it cannot be parsed.
        storage.getString("CONTAINER_CRASH")?.let {
            JsonHelper.getInstance().fromJson(it, GDWebRenderGoneData::class.java)?.let { renderGoneData ->
                reportRenderGone(webview, renderGoneData, "0")
            }
        }
    }

    /**
     * 处理 WebView 进程终止事件
     */
    fun onProcessTerminate(): Boolean {
        stopPolling()
        val causeType = GDWebContainerBlankCauseType.ProcessTerminate
        val monitorType = GDWebContainerBlankMonitorType.First
        reportBlankCause(causeType, monitorType)
        showBlankView(causeType, monitorType)
        // The return value comes from the strategy rather than from whether a view was actually
        // shown.
        return blankConfig.blankStrategy.isBlankHandled()
    }

    /**
     * 处理 WebView 页面加载失败事件
     */
    fun onPageError() {
        stopPolling()
        val causeType = GDWebContainerBlankCauseType.PageError
        val monitorType = GDWebContainerBlankMonitorType.First
        reportBlankCause(causeType, monitorType)
        showBlankView(causeType, monitorType)
    }

    /**
     * 处理 WebView 页面加载完成事件
     */
    fun onPageFinished(view: GDWebView?, url: String?) {
        view?.let {
            hideLoading()

            // A page already marked finished is skipped, so monitoring starts only on the first
            // finish after a load or retry.
            if (!it.isPageFinished) {
                containerFragment.lifecycleScope.launchIo {
                    startMonitor(it)
                }
            }
        }
    }

    /**
     * 处理 WebView 渲染失败事件
     */
    fun onRenderGone(webview: GDWebView, url: String) {
        showLoading()

        // 渲染进程崩溃后允许重新发起空白检测
        monitorScheduled = false

        // 记录崩溃时的页面信息，供 restoreCrashState 上报
        val innerId = getAssociationId(url)
        val renderGoneData =
            GDWebRenderGoneData(webview.mOriginalUrl, webview.mCurrentUrl, webview.mAssociationId, innerId)
        // Overwrites any earlier record, so only the latest crash is kept.
        storage.putString("CONTAINER_CRASH", JsonHelper.getInstance().toJson(renderGoneData))
    }

    /**
     * 处理 WebView 显示 loading 事件
     */
    fun showLoading() {
        if (blankConfig.isShowLoading) {
            // The previous animator is destroyed first so repeated calls do not leave several
            // running.
            loadingAnimation?.destroy()
            containerFragment.mWebContainerBinding?.loadingView?.let {
                it.visibility = View.VISIBLE
                containerFragment.mWebContainerBinding?.loadingIcon?.let { loadingIconView ->
                    loadResourceIds(R.array.loading_arrays)?.let { ids ->
                        loadingAnimation = FrameAnimator(
                            loadingIconView,
                            ids,
                            25,
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * 处理 WebView 页面创建事件
     */
    fun startPageMonitor(associationId: String, isPreload: Boolean, sourceUrl: String?, currUrl: String?) {
        // Wall-clock start time for the interactive load duration logged in onPageResumed.
        pageCreatedTime = System.currentTimeMillis()
        GDWebContainerWindLogUtils.webPageCreated(associationId, isPreload, sourceUrl, currUrl)
    }

    /**
     * 处理 WebView 页面 Resumed 事件
     */
    fun onPageResumed(associationId: String) {
        if (resumeReported) {
            // 不论何时， Page Resumed 只能上报一次
            return
        }
        resumeReported = true

        val originUrl = containerFragment.mWebView?.mOriginalUrl
        // Falls back to the original URL when no current URL is known yet.
        val currUrl = containerFragment.mWebView?.mCurrentUrl ?: containerFragment.mWebView?.mOriginalUrl
        GDWebContainerWindLogUtils.webPageResumed(associationId, originUrl, currUrl)

        // The total duration is logged only when the page has already finished loading at resume
        // time.
        if (containerFragment.mWebView?.isPageLoadFinished == true) {
            AppLogger.verbose(TAG, "页面加载总耗时(可交互)：${System.currentTimeMillis() - pageCreatedTime}ms")
        }
    }

    /**
     * 处理 WebView 用户手动刷新事件
     */
    fun onUserRefresh(reason: String) {
        // Nothing is logged when the fragment has no WebView.
        val webview = containerFragment.mWebView ?: return
        val inner = getAssociationId(webview.mCurrentUrl)
        GDWebContainerWindLogUtils.webviewUserRefresh(
            webview.mAssociationId, webview.mOriginalUrl, webview.mCurrentUrl, reason, inner
        )
    }

    /**
     * 处理 WebView 销毁事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        stopPolling()

        val originUrl = containerFragment.mWebView?.mOriginalUrl
        val currUrl = containerFragment.mWebView?.mCurrentUrl
        GDWebContainerWindLogUtils.webContainerClosed(
            originUrl, currUrl, containerFragment.mWebView?.mAssociationId
        )
        // Clears the association ids held by the base manager and drops the crash record, so
        // restoreCrashState sees nothing after a normal close.
        associationIds.clear()
        storage.remove("CONTAINER_CRASH")
    }

    /**
     * 处理 WebView 开始/回到前台事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        containerFragment.mWebView?.let { view ->
            if (!view.isPageFinished) {
                return
            }

            if (pollingActive) {
                return
            }

            containerFragment.lifecycleScope.launchIo {
                // The WebView is read again inside the coroutine because it may have changed since
                // the check above.
                containerFragment.mWebView?.let { w ->
                    startPolling(w)
                    // When startPolling has set pollingActive, this call returns at once; it runs
                    // its check only when polling stayed off and no check was scheduled earlier.
                    startMonitor(w)
                }
            }
        }
    }

    /**
     * 处理 WebView 进入后台事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (!isCurrentActivity()) {
            // Polling keeps running when this fragment's activity is still on top.
            stopPolling()
        }
    }

    /**
     * 处理 WebView 隐藏 loading 事件
     */
    fun hideLoading() {
        if (blankConfig.isShowLoading) {
            containerFragment.mWebContainerBinding?.loadingView?.let {
                it.visibility = View.GONE
            }

            // The animator is released even if the binding is already gone.
            loadingAnimation?.destroy()
            loadingAnimation = null
        }
    }

    /**
     * 空白检测轮询回调
     */
    private fun onPollingResult(
        causeType: GDWebContainerBlankCauseType,
        blankMonitorRes: BlankMonitorResult
    ) {
        // Every polling result is logged, including results that are not blank.
        logBlankResult(blankMonitorRes)
        if (!blankMonitorRes.isBlank) {
            return
        }
        // Polling stops before the blank view is shown, so the Polling report is made once.
        stopPolling()
        val monitorType = GDWebContainerBlankMonitorType.Polling
        reportBlankCause(causeType, monitorType)
        showBlankView(causeType, monitorType)
    }

    companion object {
        private const val TAG = "WebFragmentMonitorManager"
    }
}
