package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * Each function here builds one record for the GDWebContainer module and hands it to
 * GdLogDataWrapper. Nothing is cached or shared between calls. Many names are overloaded, and the
 * overloads write to the same log type with different attribute sets. Anything reading a log type
 * must therefore expect keys to be present in some records and absent in others. Nullable
 * arguments get no checks beyond the null test. A null leaves its key out of the record, but an
 * empty string is still sent as a present key.
 */
object GDWebContainerWindLogUtils {
    /**
     *  模块：GDWebContainer
     *  返回web端请求来源统计
     *
     *  @param type string, 请求来源类型："getRequestSource"：主动请求来源类型；"subscribe"：订阅来源类型
     *  @param url string, 请求来源URL
     */
    @Deprecated("LogDefine deprecated")
    fun bindingsRequestSource(type:String?, url:String?){
        // The map's value type is non-null Any, so a null cannot be stored. That is why every
        // optional argument goes through a null check instead of a plain put. mutableMapOf keeps
        // insertion order, so keys appear in the order of the statements below.
        val params: MutableMap<String, Any> = mutableMapOf()
        // apply runs only for a non-null receiver, and its return value is dropped, so the put is
        // the only effect. Writing params["type"] = type directly would not compile, because the
        // map does not accept a String? value.
        type?.apply { params["type"] = this }
        url?.apply { params["url"] = this }
        // The message is always "-", so every record of one log type has the same message and all
        // event data travels in the attributes. The only thing that differs between functions is
        // the store, log type, level and attribute map. onTrackLog ends the chain, and nothing
        // runs after it.
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("bindings_request_source")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  gnb call结果的日志，JS调用gnb.call,返回具体的成功失败
     *
     *  @param result string, call结果
     *  @param call_method string, 方法名
     *  @param call_params string, 参数
     *  @param callback_id string, 回调id
     *  @param response_data string, 返回数据
     *  @param err_code string, 错误code
     *  @param err_message string, 错误信息
     */
    fun gnbCallResult(result:String?, call_method:String?, call_params:String?
                      , callback_id: String?, response_data: String?, err_code: String?
                      , err_message: String?){
        // Every field is optional and no length limit is applied here. call_params and
        // response_data go out at whatever size the caller passes.
        val params: MutableMap<String, Any> = mutableMapOf()
        result?.apply { params["result"] = this }
        call_method?.apply {
            params["call_method"] = this
        }
        call_params?.apply {
            params["call_params"] = this
        }
        callback_id?.apply {
            params["callback_id"] = this
        }
        response_data?.apply {
            params["response_data"] = this
        }
        err_code?.apply {
            params["err_code"] = this
        }
        err_message?.apply {
            params["err_message"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("gnb_call_result")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  接收到JS未知方法调用报警
     *
     *  @param methodName string , 方法名
     *  @param methodParams string , 方法参数
     */
    fun gnbUnknown(methodName:String?, methodParams:String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        methodName?.apply {
            params["methodName"] = this
        }
        methodParams?.apply {
            params["methodParams"] = this
        }
        // This is the only event in the file sent to the "elk" store and the only one at WARN.
        // Every other function uses "sls". Changing the store here moves unknown-method alarms to
        // a different backend from the rest of the container's records.
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("elk")
            .module("GDWebContainer")
            .logType("gnb_unknown")
            .message("-")
            .level("WARN")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  根据mime type判断一个web资源是navigation还是subResource
     *
     *  @param association_id string, 关联码
     *  @param web_view_trace_id string, webView trace id
     *  @param source_url string, 源URL
     *  @param current_url string, 当前URL
     *  @param resource_url string, 资源URL
     *  @param mime_type string, 资源类型
     *  @param load_id string, load id
     *
     */
    fun webAssetMimeAnalyze(association_id: String?, web_view_trace_id: String?, source_url: String?, current_url: String?, resource_url: String?, mime_type: String?, load_id: String?){
        // This writes load_id and web_view_trace_id under the same key names that the newer
        // resource load overloads use.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        resource_url?.apply {
            params["resource_url"] = this
        }
        mime_type?.apply {
            params["mime_type"] = this
        }
        load_id?.apply {
            params["load_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_asset_mime_analyze")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  web容器close
     *
     *  @param source_url string, 源URL
     *  @param current_url string, 当前URL
     *  @param association_id string, 关联码
     */
    fun webContainerClosed(source_url: String?, current_url: String?, association_id: String?){
        // All three keys are optional. A call with all arguments null still emits a
        // web_container_closed record with an empty attribute map.
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_container_closed")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebContainer 启动时上报
     *
     *  @param association_id string, 关联码
     */
    @Deprecated("LogDefine deprecated")
    fun webContainerInit(association_id: String?){
        // Deprecated one-argument form. It writes web_container_init with association_id only, so
        // its records have no is_preload key.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_container_init")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    
    /**
     *  模块：GDWebContainer
     *  web容器重定位
     *
     *  @param source_url string, 源URL
     *  @param target_url string, 目标URL
     *  @param association_id string, 关联码
     *  @param web_view_trace_id string, webView trace id
     */
    fun webContainerRedirect(source_url: String?, target_url: String?, association_id: String?, web_view_trace_id: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        target_url?.apply {
            params["target_url"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_container_redirect")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    
    /**
     *  模块：GDWebContainer
     *  WebView内部render出错上报
     *
     *  @param source_url string, init source url
     *  @param current_url string, current url
     *  @param association_id string, association id
     *  @param web_view_trace_id string, web_view_trace_id
     *  @param did_crash string, 0,1
     */
    @Deprecated("LogDefine deprecated")
    fun webContainerRenderGone(source_url: String?, current_url: String?, association_id: String?, web_view_trace_id: String?, did_crash: String?){
        // did_crash is forwarded as given. The doc lists "0" and "1", but nothing here enforces
        // that.
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        did_crash?.apply {
            params["did_crash"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_container_render_gone")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  开始加载
     *
     *  @param source_url string, 加载页面的URL
     *  @param association_id string, 关联码
     *  @param web_container_type string, 容器类型
     */
    fun webContainerStartLoad(source_url: String?, association_id: String?, web_container_type: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        web_container_type?.apply {
            params["web_container_type"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_container_start_load")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView注入JS Bridge失败
     *
     *  @param association_id string, association_id
     *  @param source_url string, source_url
     *  @param error_message string, error_message
     */
    fun webInjectJsBridgeError(association_id: String?, source_url: String?, error_message: String?){
        // The failure is logged at INFO, the same level as the success event in
        // webInjectJsBridgeSuccess. Only the log type distinguishes the two.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        error_message?.apply {
            params["error_message"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_inject_js_bridge_error")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView注入JS Bridge成功
     *
     *  @param association_id string, association_id
     *  @param source_url string, source_url
     */
    fun webInjectJsBridgeSuccess(association_id: String?, source_url: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_inject_js_bridge_success")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  内置容器加载JS报错
     *
     *  @param association_id string, association_id
     *  @param source_url string, 源URL
     *  @param current_url string, 当前URl
     *  @param js_resource_url string, JS资源URL
     *  @param error_message string, 异常信息
     *  @param log_report_source string, 日志打印来源
     */
    @Deprecated("LogDefine deprecated")
    fun webLoadJsError(association_id: String?, source_url: String?, current_url: String?, js_resource_url: String?, error_message: String?, log_report_source: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        js_resource_url?.apply {
            params["js_resource_url"] = this
        }
        error_message?.apply {
            params["error_message"] = this
        }
        log_report_source?.apply {
            params["log_report_source"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_load_js_error")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  上报非高版本Web
     *
     *  @param android_version string, android版本
     *  @param web_version string, Web版本
     *  @param manufacturer string, 制造商
     */
    fun webLowVersionInfo(android_version: String?, web_version: String?, manufacturer: String?){
        // Versions and manufacturer are sent as strings, exactly as passed.
        val params: MutableMap<String, Any> = mutableMapOf()
        android_version?.apply {
            params["android_version"] = this
        }
        web_version?.apply {
            params["web_version"] = this
        }
        manufacturer?.apply {
            params["manufacturer"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_low_version_info")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  初始化WebView
     *
     *  @param association_id string, association_id
     *  @param is_preload boolean, is_preload
     */
    @Deprecated("LogDefine deprecated")
    fun webPageCreated(association_id: String?, is_preload: Boolean){
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        // is_preload is non-null, so it is always written, and it comes after association_id in
        // key order.
        params["is_preload"] = is_preload
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_page_created")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView加载出错
     *
     *  @param error_message string, 错误信息
     *  @param association_id string, association_id
     *  @param source_url string, source_url
     */
    fun webPageFinishUnexpectedly(error_message: String?, association_id: String?, source_url: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        error_message?.apply {
            params["error_message"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        // This is one of only two events logged at ERROR; the other is webviewDispatchEventError.
        // SSL errors, JS load errors, render loss and JS Bridge injection failures are all logged
        // at INFO. A filter on level alone will not find those.
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_page_finish_unexpectedly")
            .message("-")
            .level("ERROR")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView加载页面完成
     *
     *  @param source_url string, 源URL
     *  @param current_url string, 当前URL
     *  @param association_id string, 关联码
     */
    fun webPageLoadFinished(source_url: String?, current_url: String?, association_id: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_page_load_finished")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView加载的资源是否缓存
     *
     *  @param source_url string, 源URL
     *  @param current_url string, 当前URL
     *  @param resource_url string, 资源Url
     *  @param load_from_cache boolean, 是否来自缓存
     *  @param association_id string, association_id
     */
    fun webPageLoadFromCache(source_url: String?, current_url: String?, resource_url: String?, load_from_cache: Boolean, association_id: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        resource_url?.apply {
            params["resource_url"] = this
        }
        // load_from_cache is a non-null Boolean and is always present. It is written between
        // resource_url and association_id.
        params["load_from_cache"] = load_from_cache

        association_id?.apply {
            params["association_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_page_load_from_cache")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView加载导航页继续
     *
     *  @param association_id string, association_id
     */
    @Deprecated("LogDefine deprecated")
    fun webPageResumed(association_id: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_page_resumed")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  加载某个资源结束
     *
     *  @param source_url string, 源URL
     *  @param current_url string, 当前URL
     *  @param association_id string, 关联码
     *  @param web_view_trace_id string, trace id
     *  @param resource_url string, 资源url
     *  @param is_success string, 请求该URL是否成功, "true""false"
     *  @param fail_reason string, 失败原因
     */
    @Deprecated("LogDefine deprecated")
    fun webResourceLoadEnd(source_url: String?, current_url: String?, association_id: String?, web_view_trace_id: String?, resource_url: String?, is_success: String?, fail_reason: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        resource_url?.apply {
            params["resource_url"] = this
        }
        // is_success is a string here, not the Double used by webviewRequestEnd, and it is omitted
        // entirely when null.
        is_success?.apply {
            params["is_success"] = this
        }
        fail_reason?.apply {
            params["fail_reason"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_resource_load_end")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  某个资源开始加载
     *
     *  @param source_url string, 源URL
     *  @param current_url string, 当前URL
     *  @param association_id string, 关联码
     *  @param web_view_trace_id string, trace id
     *  @param resource_url string, 资源url
     *  @param resource_package_version string, 离线包版本"string"
     *  @param load_from_cache string, 是否来自缓存"true""false"
     */
    @Deprecated("LogDefine deprecated")
    fun webResourceLoadStart(source_url: String?, current_url: String?, association_id: String?, web_view_trace_id: String?, resource_url: String?, resource_package_version: String?, load_from_cache: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        resource_url?.apply {
            params["resource_url"] = this
        }
        resource_package_version?.apply {
            params["resource_package_version"] = this
        }
        load_from_cache?.apply {
            params["load_from_cache"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_resource_load_start")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  网页是白屏
     *
     *  @param source_url string, 源URL
     *  @param current_url string, 当前URL
     *  @param history_urls string, 历史URL
     *  @param is_blank boolean,是否是白屏
     *  @param association_id string, 关联码
     *  @param web_container_type string, 容器类型
     */
    @Deprecated("LogDefine deprecated")
    fun webviewBlankMonitor(source_url: String?, current_url: String?, history_urls: String?, is_blank: Boolean, association_id: String?, web_container_type: String?){
        // This overload takes is_blank as a Boolean and also sends history_urls and
        // web_container_type. The newer overloads send is_blank as a string and drop those two
        // keys. As a result, the is_blank key under webview_blank_monitor can arrive as either
        // type.
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        history_urls?.apply {
            params["history_urls"] = this
        }
        // is_blank is a non-null Boolean, so the key is always present, even when the value is
        // false.
        params["is_blank"] = is_blank
        association_id?.apply {
            params["association_id"] = this
        }
        web_container_type?.apply {
            params["web_container_type"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_blank_monitor")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    
    /**
     *  模块：GDWebContainer
     *  客户端调用JS事件出错
     *
     *  @param event_key string, 事件key
     *  @param event_content string, 事件内容
     *  @param error_message string, 错误信息
     *
     */
    fun webviewDispatchEventError(event_key: String?, event_content: String?, error_message: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        event_key?.apply {
            params["event_key"] = this
        }
        event_content?.apply {
            params["event_content"] = this
        }
        error_message?.apply {
            params["error_message"] = this
        }
        // Logged at ERROR, the same as webPageFinishUnexpectedly. All other failure events in this
        // file use INFO.
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_dispatch_event_error")
            .message("-")
            .level("ERROR")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  网页加载结束
     *
     *  @param source_url string, 源URL
     *  @param current_url string, 当前URL
     *  @param association_id string, 关联码
     *  @param web_view_trace_id string, trace id
     */
    fun webviewLoadFinished(source_url: String?, current_url: String?, association_id: String?, web_view_trace_id: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_load_finished")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView内部render出错上报
     *
     *  @param page_url string, 页面URL
     */
    @Deprecated("LogDefine deprecated")
    fun webviewRenderGone(page_url: String?){
        // Deprecated one-argument form. It writes webview_render_gone without did_crash.
        val params: MutableMap<String, Any> = mutableMapOf()
        page_url?.apply {
            params["page_url"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_render_gone")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  请求结束，不管成功还是失败都会上报
     *
     *  @param source_url string, 源URL
     *  @param current_url string, 当前URL
     *  @param is_success double, 请求该URL是否成功
     *  @param fail_reason string, 失败原因
     *  @param association_id string, 关联码
     *  @param web_container_type string, 容器类型
     */
    @Deprecated("LogDefine deprecated")
    fun webviewRequestEnd(source_url: String?, current_url: String?, is_success: Double, fail_reason: String?, association_id: String?, web_container_type: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        // is_success is a non-null Double, so it is always present and sent as a number. In
        // webResourceLoadEnd, the key of the same name is an optional string that the doc
        // describes as "true" or "false".
        params["is_success"] = is_success
        fail_reason?.apply {
            params["fail_reason"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        web_container_type?.apply {
            params["web_container_type"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_request_end")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  请求开始
     *
     *  @param source_url string, 源URL
     *  @param association_id string, 关联码
     *  @param is_latest_offline_package boolean, 是否使用了最新版本的离线包加载
     *  @param web_container_type string, 容器类型
     */
    @Deprecated("LogDefine deprecated")
    fun webviewRequestStart(source_url: String?, association_id: String?, is_latest_offline_package: Boolean, web_container_type: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        // is_latest_offline_package is always sent. The newer webviewRequestStart overload has no
        // such key.
        params["is_latest_offline_package"] = is_latest_offline_package
        web_container_type?.apply {
            params["web_container_type"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_request_start")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  webview ssl error
     *
     *  @param url string, url
     *  @param current_url string, 当前url
     *  @param fail_reason string, 失败原因
     */
    fun webviewSslError(url: String?, current_url: String?, fail_reason: String?){
        // This event uses the key url, where most other events use source_url.
        val params: MutableMap<String, Any> = mutableMapOf()
        url?.apply {
            params["url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        fail_reason?.apply {
            params["fail_reason"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_ssl_error")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  获取系统WebView版本
     *
     *  @param webview_system_version int, WebView版本号
     */
    fun webviewSystemVersionUpload(webview_system_version: Int){
        val params: MutableMap<String, Any> = mutableMapOf()
        // The version is a non-null Int, so the key is always present. A value of 0 is sent as 0.
        params["webview_system_version"] = webview_system_version
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_system_version_upload")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  页面刷新
     *
     *  @param url string, 页面url
     *  @param reason string, 刷新原因
     *  @param association_id string, 关联码
     */
    @Deprecated("LogDefine deprecated")
    fun webviewUserRefresh(url: String?, reason: String?, association_id: String?){
        // Three webviewUserRefresh overloads share webview_user_refresh and are chosen only by
        // argument count. This three-string form sends url rather than source_url.
        val params: MutableMap<String, Any> = mutableMapOf()
        url?.apply {
            params["url"] = this
        }
        reason?.apply {
            params["reason"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_user_refresh")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView发起跳转
     *
     *  @param association_id string, association_id
     *  @param source_url string, source_url
     *  @param target_url string, target_url
     *  @param action_policy string, action_policy
     *  @param resource_association_id string, resource_association_id
     */
    @Deprecated("LogDefine deprecated")
    fun webviewWillRedirect(association_id: String?, source_url: String?, target_url: String?, action_policy: String?, resource_association_id: String?){
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        target_url?.apply {
            params["target_url"] = this
        }
        action_policy?.apply {
            params["action_policy"] = this
        }
        resource_association_id?.apply {
            params["resource_association_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_will_redirect")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }

    /**
     *  模块：GDWebContainer
     *  WebContainer 启动时上报
     */
    @Deprecated("LogDefine deprecated")
    fun webContainerInit(association_id: String?, is_preload: Boolean) {
        // Three overloads share the web_container_init log type and are picked by argument count.
        // The one-argument form sends only association_id. This two-argument form adds is_preload.
        // The four-argument form adds is_x5 and webview_system_version.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        params["is_preload"] = is_preload
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_container_init")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebContainer 启动时上报
     */
    fun webContainerInit(association_id: String?, is_preload: Boolean, is_x5: Boolean, webview_system_version: String?) {
        // This is the only webContainerInit overload without the Deprecated mark. is_preload and
        // is_x5 are non-null, so both keys are always present.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        params["is_preload"] = is_preload
        params["is_x5"] = is_x5
        // webview_system_version is a string here. webviewSystemVersionUpload sends the same key
        // name as an Int under a different log type.
        webview_system_version?.apply {
            params["webview_system_version"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_container_init")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView加载导航页继续
     */
    fun webPageResumed(association_id: String?, source_url: String?, current_url: String?) {
        // This overload adds source_url and current_url to the deprecated one-argument form. Both
        // write web_page_resumed.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_page_resumed")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView内部render出错上报
     */
    fun webviewRenderGone(page_url: String?, did_crash: String?) {
        // This overload adds did_crash. Its log type is webview_render_gone, which is a separate
        // stream from the web_container_render_gone records written by webContainerRenderGone.
        val params: MutableMap<String, Any> = mutableMapOf()
        page_url?.apply {
            params["page_url"] = this
        }
        did_crash?.apply {
            params["did_crash"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_render_gone")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  初始化WebView
     */
    fun webPageCreated(association_id: String?, is_preload: Boolean, source_url: String?, current_url: String?) {
        // This adds source_url and current_url to the deprecated two-argument form. is_preload
        // stays non-null and is always present.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        params["is_preload"] = is_preload
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_page_created")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  页面刷新
     */
    @Deprecated("LogDefine deprecated")
    fun webviewUserRefresh(source_url: String?, current_url: String?, reason: String?, web_view_trace_id: String?) {
        // This four-string form has web_view_trace_id but no association_id. Records from it
        // cannot carry the association key.
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        reason?.apply {
            params["reason"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_user_refresh")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView内部render出错上报
     */
    fun webContainerRenderGone(source_url: String?, current_url: String?, association_id: String?, web_view_trace_id: String?, did_crash: String?, web_core: String?) {
        // This overload adds web_core to the deprecated form. did_crash is passed through as text
        // with no check that it is one of the values the doc lists.
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        did_crash?.apply {
            params["did_crash"] = this
        }
        web_core?.apply {
            params["web_core"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_container_render_gone")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()

    }
    /**
     *  模块：GDWebContainer
     *  WebView发起请求
     */
    fun webviewRequestStart(source_url: String?, association_id: String?, web_view_trace_id: String?, current_url: String?) {
        // This overload drops is_latest_offline_package and web_container_type, and adds
        // web_view_trace_id and current_url. It uses the same log type, so webview_request_start
        // records differ by overload.
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_request_start")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  WebView发起跳转
     */
    fun webviewWillRedirect(association_id: String?, source_url: String?,  target_url: String?, action_policy: String?) {
        // This overload drops resource_association_id. A five-argument call still resolves to the
        // deprecated form and sends that key.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        target_url?.apply {
            params["target_url"] = this
        }
        action_policy?.apply {
            params["action_policy"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_will_redirect")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  内置容器加载JS报错
     */
    fun webLoadJsError(association_id: String?, source_url: String?,  current_url: String?, js_resource_url: String?,  error_message: String?,
                       error_column: String?, error_line: String?, log_report_source: String?) {
        // error_column and error_line sit between error_message and log_report_source. A
        // six-argument call still resolves to the deprecated overload, which has no column or line
        // keys. Both position values are strings, so a line number such as 12 is sent as the text
        // "12".
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        js_resource_url?.apply {
            params["js_resource_url"] = this
        }
        error_message?.apply {
            params["error_message"] = this
        }
        error_column?.apply {
            params["error_column"] = this
        }
        error_line?.apply {
            params["error_line"] = this
        }
        log_report_source?.apply {
            params["log_report_source"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_load_js_error")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  加载某个资源结束
     */
    fun webResourceLoadEnd(association_id: String?, source_url: String?, current_url: String?, web_view_trace_id: String?, resource_url: String?, load_id: String?,
                           is_success: String?, fail_reason: String?) {
        // The argument order differs from the deprecated overload. association_id moves from third
        // place to first, and load_id is inserted before is_success. All eight parameters are
        // String?, so a call written in the old order still compiles and puts values under the
        // wrong keys. Use named arguments at call sites.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        resource_url?.apply {
            params["resource_url"] = this
        }
        load_id?.apply {
            params["load_id"] = this
        }
        is_success?.apply {
            params["is_success"] = this
        }
        fail_reason?.apply {
            params["fail_reason"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_resource_load_end")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  某个资源开始加载
     */
    fun webResourceLoadStart(association_id: String?, source_url: String?, current_url: String?, web_view_trace_id: String?, resource_url: String?, load_id: String?,
                             resource_package_version: String?, load_from_cache: String?) {
        // As with webResourceLoadEnd, association_id moves to the front and load_id is inserted,
        // here before resource_package_version. All parameters are strings, so a reordered call
        // compiles without complaint. load_from_cache is sent as a string here, while
        // webPageLoadFromCache sends a Boolean under the same key name.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        resource_url?.apply {
            params["resource_url"] = this
        }
        load_id?.apply {
            params["load_id"] = this
        }
        resource_package_version?.apply {
            params["resource_package_version"] = this
        }
        load_from_cache?.apply {
            params["load_from_cache"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("web_resource_load_start")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  网页是白屏
     */
    @Deprecated("LogDefine deprecated")
    fun webviewBlankMonitor(association_id: String?, source_url: String?, current_url: String?,  is_blank: String?, web_view_trace_id: String?,
                            resource_package_version: String?, monitor_time: String?, resource_intercept: String?) {
        // Eight-argument form. It has no blank_rate, so records from this overload never carry
        // that key.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        is_blank?.apply {
            params["is_blank"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        resource_package_version?.apply {
            params["resource_package_version"] = this
        }
        monitor_time?.apply {
            params["monitor_time"] = this
        }
        resource_intercept?.apply {
            params["resource_intercept"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_blank_monitor")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  请求结束，不管成功还是失败都会上报
     */
    fun webviewRequestEnd(source_url: String?, current_url: String?, is_success: Double, fail_reason: String?, association_id: String?, web_container_type: String?, web_view_trace_id: String?) {
        val params: MutableMap<String, Any> = mutableMapOf()
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        // This overload behaves like the deprecated one, with web_view_trace_id added last. It is
        // the same log type, so is_success is still a number.
        params["is_success"] = is_success
        fail_reason?.apply {
            params["fail_reason"] = this
        }
        association_id?.apply {
            params["association_id"] = this
        }
        web_container_type?.apply {
            params["web_container_type"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_request_end")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  webview 刷新
     */
    fun webviewUserRefresh(association_id: String?, source_url: String?, current_url: String?, reason: String?, web_view_trace_id: String?) {
        // This five-string form is the only webviewUserRefresh without the Deprecated mark. It
        // sends association_id together with web_view_trace_id.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        reason?.apply {
            params["reason"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_user_refresh")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  网页是白屏
     */
    @Deprecated("LogDefine deprecated")
    fun webviewBlankMonitor(association_id: String?, source_url: String?, current_url: String?,  is_blank: String?, web_view_trace_id: String?,
                            resource_package_version: String?, monitor_time: String?, resource_intercept: String?, blank_rate: Double) {
        // Nine-argument form, which adds blank_rate. It differs from the active overload only by
        // the missing from. A call that leaves out from resolves here and gets the deprecation
        // warning.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        is_blank?.apply {
            params["is_blank"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        resource_package_version?.apply {
            params["resource_package_version"] = this
        }
        monitor_time?.apply {
            params["monitor_time"] = this
        }
        resource_intercept?.apply {
            params["resource_intercept"] = this
        }
        // blank_rate is a non-null Double, so it is always sent. A rate of 0.0 is still recorded
        // as 0.0, not omitted.
        params["blank_rate"] = blank_rate
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_blank_monitor")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
    /**
     *  模块：GDWebContainer
     *  网页是白屏
     */
    fun webviewBlankMonitor(association_id: String?, source_url: String?, current_url: String?,  is_blank: String?, web_view_trace_id: String?,
                            resource_package_version: String?, monitor_time: String?, resource_intercept: String?, blank_rate: Double, from: String?) {
        // This is the only webviewBlankMonitor overload without the Deprecated mark. It writes the
        // same keys as the nine-argument form, plus from.
        val params: MutableMap<String, Any> = mutableMapOf()
        association_id?.apply {
            params["association_id"] = this
        }
        source_url?.apply {
            params["source_url"] = this
        }
        current_url?.apply {
            params["current_url"] = this
        }
        is_blank?.apply {
            params["is_blank"] = this
        }
        web_view_trace_id?.apply {
            params["web_view_trace_id"] = this
        }
        resource_package_version?.apply {
            params["resource_package_version"] = this
        }
        monitor_time?.apply {
            params["monitor_time"] = this
        }
        resource_intercept?.apply {
            params["resource_intercept"] = this
        }
        params["blank_rate"] = blank_rate
        from?.apply {
            params["from"] = this
        }
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType("webview_blank_monitor")
            .message("-")
            .level("INFO")
            .attributes(params)
            .onTrackLog()
    }
}
