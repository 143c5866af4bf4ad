package com.ixsatix.webcontainer.preload

import app.activity.TopActivityManager
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.net.Uri
import com.ixsatix.webcontainer.view.GDWebView
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import app.common.log.AppLogger
import app.thread.MainThread
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * WebChromeClient 封装：增加 JS 桥接、标题回调、文件选择、进度监听、音频采集权限处理
 */
class AudioCaptureChromeClient : WebChromeClient() {

    private var webView: GDWebView? = null
    private var firstProgress = true
    private var pendingRequest: PermissionRequest? = null
    private var requestActivity: Activity? = null
    private var awaitingPermission = false

    override fun onPermissionRequest(request: PermissionRequest?) {
        val pendingRequest = request ?: return
        MainThread.post {
            handleAudioRequest(pendingRequest)
        }
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        super.onPermissionRequestCanceled(request)
        if (pendingRequest != request) return
        if (awaitingPermission) {
            AppLogger.verbose(TAG, "audio capture permission request canceled while waiting runtime permission")
            // 保持 pendingRequest 存续，以便 registerActivityRequest 注册的 result 路由能继续分发
            return
        }
        resetPendingState()
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    ): Boolean {
        val container = (webView as? GDWebView)?.fragment
            ?: this.webView?.fragment
            ?: return false
        container.openFileChooserAboveL(filePathCallback)
        return true
    }

    override fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String?, capture: String?) {
        webView?.fragment?.openFileChooser(uploadFile)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (firstProgress) {
            AppLogger.verbose(TAG, "onProgressChanged() ---")
            firstProgress = false
            if (view is GDWebView) {
                webView = view
                view.loadJavascriptBridge()
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        AppLogger.verbose(TAG, "onReceivedTitle() : title = $title")
        webView?.onReceivedTitle(title)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.let { webView?.onConsoleMessage(it) }
        return super.onConsoleMessage(consoleMessage)
    }

    private fun handleAudioRequest(request: PermissionRequest) {
        val resources = request.resources ?: emptyArray()
        if (!isAudioCaptureOnly(resources)) {
            super.onPermissionRequest(request)
            return
        }

        val activity = webView?.context?.let { findHostActivity(it) } ?: TopActivityManager.instance.topActivity
        if (activity == null || !isActivityAlive(activity)) {
            AppLogger.verbose(TAG, "audio capture permission denied: activity unavailable")
            request.deny()
            return
        }

        if (hasRecordAudioPermission(activity)) {
            grantAudioCapture(request)
            return
        }

        // 替换前先拒绝并清除旧的待处理请求
        val previous = pendingRequest
        if (previous != null && previous != request) {
            denyPending()
        }

        pendingRequest = request
        requestActivity = activity
        awaitingPermission = true
        registerActivityRequest(activity, this)
        activity.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), AUDIO_PERMISSION_REQUEST_CODE)
    }

    private fun handlePermissionResult(activity: Activity, grantResults: IntArray): Boolean {
        val request = pendingRequest
        resetPendingState()
        if (request == null) {
            AppLogger.verbose(TAG, "audio capture permission result ignored: no pending request")
            return false
        }

        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            grantAudioCapture(request)
        } else {
            AppLogger.verbose(TAG, "audio capture permission denied")
            request.deny()
        }
        unregisterActivityRequest(activity, this)
        return true
    }

    private fun resetPendingState() {
        unregisterActivityRequest(requestActivity, this)
        pendingRequest = null
        requestActivity = null
        awaitingPermission = false
    }

    private fun denyPending() {
        pendingRequest?.deny()
        resetPendingState()
    }

    companion object {
        private const val TAG = "GDWebChromeClient"
        private const val AUDIO_PERMISSION_REQUEST_CODE = 13003
        private const val RESOURCE_AUDIO_CAPTURE = "android.webkit.resource.AUDIO_CAPTURE"
        private val activeRequests = WeakHashMap<Activity, WeakReference<AudioCaptureChromeClient>>()

        private fun findHostActivity(context: Context): Activity? {
            var current: Context? = context
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }

        private fun isAudioCaptureOnly(resources: Array<String>): Boolean {
            return resources.size == 1 && resources[0] == RESOURCE_AUDIO_CAPTURE
        }

        private fun hasRecordAudioPermission(activity: Activity): Boolean {
            return activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        }

        private fun grantAudioCapture(request: PermissionRequest) {
            AppLogger.verbose(TAG, "audio capture permission granted")
            request.grant(arrayOf(RESOURCE_AUDIO_CAPTURE))
        }

        private fun isActivityAlive(activity: Activity?): Boolean {
            return activity != null && !activity.isFinishing && !activity.isDestroyed
        }

        private fun registerActivityRequest(activity: Activity, client: AudioCaptureChromeClient) {
            activeRequests[activity] = WeakReference(client)
        }

        private fun unregisterActivityRequest(activity: Activity?, client: AudioCaptureChromeClient) {
            val key = activity ?: return
            if (activeRequests[key]?.get() === client) {
                activeRequests.remove(key)
            }
        }

        fun onRequestPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray): Boolean {
            if (requestCode != AUDIO_PERMISSION_REQUEST_CODE) return false
            val client = activeRequests[activity]?.get()
            if (client == null) {
                AppLogger.verbose(TAG, "audio capture permission result ignored: no pending request")
                return false
            }
            return client.handlePermissionResult(activity, grantResults)
        }

        /**
         * 先 deny 该 Activity 上待处理的请求并清除绑定，再移除登记。
         */
        fun onActivityDestroyed(activity: Activity) {
            activeRequests[activity]?.get()?.denyPending()
            activeRequests.remove(activity)
        }
    }
}
