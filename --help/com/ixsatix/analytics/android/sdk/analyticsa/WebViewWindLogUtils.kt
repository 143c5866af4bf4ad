package com.ixsatix.analytics.android.sdk.analyticsa

import java.util.LinkedHashMap

/**
 * WebView
 */
object WebViewWindLogUtils {

    /**
     * H5内部判断是否更新
     * offline_h5_update
     *
     * @param module 模块标识
     * @param state 是否需要更新或更新成功  0:不需要 1:更新成功
     * @param modifyAt 版本时间
     */
    fun offlineH5Update(module: String?, state: Int, modifyAt: Long) {
        // LinkedHashMap keeps insertion order, so attributes reach the wrapper in the order they
        // are written below.
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        // A null module is left out of the map rather than stored as null. For example,
        // offlineH5Update(null, 1, 42) sends {state=1, modify_at=42}.
        module?.let { attribute["module"] = it }
        attribute["state"] = state
        attribute["modify_at"] = modifyAt
        // Every event in this object uses the same back store, module "WebView", placeholder
        // message "-" and level INFO. Only logType and the attributes differ.
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("offline_h5_update")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }


    /**
     * 页面是否是最新离线包
     * page_is_new
     *
     * @param pageUrl 网页地址
     * @param code 0 是 1 不是
     */
    fun pageIsNew(pageUrl: String?, code: Int) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        pageUrl?.let { attribute["page_url"] = it }
        // code is always written, 0 included. Per the doc above, 0 means the page is the newest
        // offline package and 1 means it is not.
        attribute["code"] = code
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("page_is_new")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * 页面加载错误
     * page_load_error
     *
     * @param pageUrl 网页地址
     * @param code 错误代码
     */
    fun pageLoadError(pageUrl: String?, code: Int) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        pageUrl?.let { attribute["page_url"] = it }
        attribute["code"] = code
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("page_load_error")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * 页面加载耗时
     * page_load_time
     *
     * @param pageUrl 网页地址
     * @param duration 时间
     */
    fun pageLoadTime(pageUrl: String?, duration: Long) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        pageUrl?.let { attribute["page_url"] = it }
        // The key is spelled "duration_mllision". Changing it changes the field name in every
        // page_load_time log.
        attribute["duration_mllision"] = duration
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("page_load_time")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * webview容器开始加载网页
     * web_container_start_load
     *
     * @param sourceUrl 网页地址 (第一次打开容器需要加载的资源)
     * @param associationId 一次网页请求关联id
     */
    @Deprecated("LogDefine deprecated")
    fun webContainerStartLoad(sourceUrl: String?, associationId: String?) {
        // This overload never writes web_container_type, unlike the three-argument
        // webContainerStartLoad further down.
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        sourceUrl?.let { attribute["source_url"] = it }
        associationId?.let { attribute["association_id"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("web_container_start_load")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * webview加载网页空白检测
     * webview_blank_monitor
     *
     * @param sourceUrl 加载url
     * @param currentUrl 当前url
     * @param historyUrls 历史url栈(list)
     * @param isBlank 是否空白
     * @param associationId 一次网页请求关联id
     */
    @Deprecated("LogDefine deprecated")
    fun webviewBlankMonitor(sourceUrl: String?, currentUrl: String?, historyUrls: String?, isBlank: Boolean, associationId: String?) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        sourceUrl?.let { attribute["source_url"] = it }
        currentUrl?.let { attribute["current_url"] = it }
        historyUrls?.let { attribute["history_urls"] = it }
        // is_blank is always present, including when false. The nullable fields around it are
        // omitted when null.
        attribute["is_blank"] = isBlank
        associationId?.let { attribute["association_id"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("webview_blank_monitor")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * webview渲染线程崩溃
     * webview_render_exception
     *
     * @param pageUrl 网页地址
     */
    @Deprecated("LogDefine deprecated")
    fun webviewRenderException(pageUrl: String?) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        // With a null pageUrl the map is empty, and the log is still sent with no attributes.
        pageUrl?.let { attribute["page_url"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("webview_render_exception")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * webview渲染线程被回收
     * webview_render_gone
     *
     * @param pageUrl 网页地址
     */
    @Deprecated("LogDefine deprecated")
    fun webviewRenderGone(pageUrl: String?) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        // With a null pageUrl the map is empty, and the log is still sent with no attributes.
        pageUrl?.let { attribute["page_url"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("webview_render_gone")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * 请求网页结束回调
     * webview_request_end
     *
     * @param sourceUrl 加载资源 url（第一次打开容器需要加载的资源）
     * @param currentUrl 当前访问页面url
     * @param isSuccess 网页是否请求成功 0(false)(失败) 1(true)(成功)
     * @param failReason 加载失败原因 json {本页面成功,无法访问此网站,网络出现问题,网页出现问题}
     * @param associationId 一次网页请求关联id
     */
    @Deprecated("LogDefine deprecated")
    fun webviewRequestEnd(sourceUrl: String?, currentUrl: String?, isSuccess: Double, failReason: String?, associationId: String?) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        sourceUrl?.let { attribute["source_url"] = it }
        currentUrl?.let { attribute["current_url"] = it }
        // isSuccess is a Double and is always written. Per the doc above, 0 means failure and 1
        // means success.
        attribute["is_success"] = isSuccess
        failReason?.let { attribute["fail_reason"] = it }
        associationId?.let { attribute["association_id"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("webview_request_end")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * 请求网页开始回调
     * webview_request_start
     *
     * @param sourceUrl 加载资源 url（第一次打开容器需要加载的资源）
     * @param associationId 一次网页请求关联id
     */
    @Deprecated("LogDefine deprecated")
    fun webviewRequestStart(sourceUrl: String?, associationId: String?) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        sourceUrl?.let { attribute["source_url"] = it }
        associationId?.let { attribute["association_id"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("webview_request_start")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * This overload shares logType webview_blank_monitor with the five-argument one. It only adds
     * web_container_type when non-null.
     */
    @Deprecated("LogDefine deprecated")
    fun webviewBlankMonitor(
        sourceUrl: String?,
        currentUrl: String?,
        historyUrls: String?,
        isBlank: Boolean,
        associationId: String?,
        webContainerType: String?,
    ) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        sourceUrl?.let { attribute["source_url"] = it }
        currentUrl?.let { attribute["current_url"] = it }
        historyUrls?.let { attribute["history_urls"] = it }
        attribute["is_blank"] = isBlank
        associationId?.let { attribute["association_id"] = it }
        webContainerType?.let { attribute["web_container_type"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("webview_blank_monitor")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * This overload shares logType webview_request_end with the five-argument one. It only adds
     * web_container_type when non-null.
     */
    @Deprecated("LogDefine deprecated")
    fun webviewRequestEnd(
        sourceUrl: String?,
        currentUrl: String?,
        isSuccess: Double,
        failReason: String?,
        associationId: String?,
        webContainerType: String?,
    ) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        sourceUrl?.let { attribute["source_url"] = it }
        currentUrl?.let { attribute["current_url"] = it }
        attribute["is_success"] = isSuccess
        failReason?.let { attribute["fail_reason"] = it }
        associationId?.let { attribute["association_id"] = it }
        webContainerType?.let { attribute["web_container_type"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("webview_request_end")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * This overload always writes is_latest_offline_package, which the two-argument
     * webviewRequestStart never sends.
     */
    @Deprecated("LogDefine deprecated")
    fun webviewRequestStart(
        sourceUrl: String?,
        associationId: String?,
        isLatestOfflinePackage: Boolean,
    ) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        sourceUrl?.let { attribute["source_url"] = it }
        associationId?.let { attribute["association_id"] = it }
        attribute["is_latest_offline_package"] = isLatestOfflinePackage
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("webview_request_start")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * All three webviewRequestStart overloads log as webview_request_start. Only this one can
     * carry both is_latest_offline_package and web_container_type.
     */
    @Deprecated("LogDefine deprecated")
    fun webviewRequestStart(
        sourceUrl: String?,
        associationId: String?,
        isLatestOfflinePackage: Boolean,
        webContainerType: String?,
    ) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        sourceUrl?.let { attribute["source_url"] = it }
        associationId?.let { attribute["association_id"] = it }
        attribute["is_latest_offline_package"] = isLatestOfflinePackage
        webContainerType?.let { attribute["web_container_type"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("webview_request_start")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * Webview发生了证书错误
     * webview_ssl_error
     *
     * @param url 加载url
     * @param currentUrl 当前url
     * @param failReason 加载失败原因
     */
    fun webviewSslError(url: String?, currentUrl: String?, failReason: String?) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        // This event stores the loaded address under "url", not "source_url" as the other events
        // do.
        url?.let { attribute["url"] = it }
        currentUrl?.let { attribute["current_url"] = it }
        failReason?.let { attribute["fail_reason"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("webview_ssl_error")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * Unlike the one-argument webviewRenderGone, this overload is not deprecated. didCrash is a
     * String and is omitted when null.
     */
    fun webviewRenderGone(pageUrl: String?, didCrash: String?) {
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        pageUrl?.let { attribute["page_url"] = it }
        didCrash?.let { attribute["did_crash"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("webview_render_gone")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }

    /**
     * webview容器开始加载网页
     * web_container_start_load
     *
     * @param sourceUrl 网页地址 (第一次打开容器需要加载的资源)
     * @param associationId 一次网页请求关联id
     */
    fun webContainerStartLoad(
        sourceUrl: String?,
        associationId: String?,
        webContainerType: String?,
    ) {
        // Same keys as the deprecated two-argument overload, plus web_container_type when
        // non-null.
        val attribute: MutableMap<String, Any?> = LinkedHashMap()
        sourceUrl?.let { attribute["source_url"] = it }
        associationId?.let { attribute["association_id"] = it }
        webContainerType?.let { attribute["web_container_type"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("WebView")
            .logType("web_container_start_load")
            .message("-")
            .level("INFO")
            .attributes(attribute)
            .onTrackLog()
    }
}
