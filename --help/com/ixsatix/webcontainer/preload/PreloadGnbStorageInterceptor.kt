package com.ixsatix.webcontainer.preload

import app.common.log.AppLogger

/**
 * GNB_storage 桥接拦截器。
 *
 * 仅处理 `web_container_hot_reload_storage` 模块的 `GNB_storage/get` 和 `GNB_storage/set` 调用，
 * 直接在 Android 原生侧返回结果。
 */
object PreloadGnbStorageInterceptor {

    /**
     * 尝试处理 GNB_storage bridge 调用。
     *
     * @return `true` 表示已处理（调用方应直接返回），`false` 表示未处理（调用方继续常规处理）。
     *
     * @param method      完整的 bridge method 名（如 "GNB_storage/get"），用于日志和 request_name 字段。
     * @param params      JS 传来的参数 Map，包含 `module` 字段。
     * @param requestId   写入 request_params 的请求参数。
     * @param callbackId  JS 回调 ID，传给 callbackJs。
     * @param storedValue 存储值（可能为 null）。
     * @param callbackJs  原生侧执行 JS 回调的函数（callbackId, responseData, requestParams）。
     */
    fun handleBridgeCall(
        method: String,
        params: Map<String, Any?>,
        requestId: String?,
        callbackId: String,
        storedValue: String?,
        callbackJs: (String, Map<String, Any?>, Map<String, Any?>) -> Unit
    ): Boolean {
        // A missing or non-string module, or any module other than the hot-reload storage one,
        // returns false so the regular bridge handles the call.
        val module = params["module"] as? String
        if (module != "web_container_hot_reload_storage") {
            return false
        }
        // Only get and set are intercepted. Every other method name falls through.
        return when (method) {
            "GNB_storage/get" -> handleGetResult(method, requestId, callbackId, storedValue, callbackJs)
            "GNB_storage/set" -> handleSetResult(method, requestId, callbackId, callbackJs)
            else -> false
        }
    }

    private fun handleGetResult(
        handleName: String,
        requestId: String?,
        callbackId: String,
        value: String?,
        callbackJs: (String, Map<String, Any?>, Map<String, Any?>) -> Unit
    ): Boolean {
        // A null or empty stored value is not answered here, so the regular bridge path still
        // handles that get.
        if (value.isNullOrEmpty()) return false
        // JS receives {data: {value}, status: "success", code: 0}.
        val responseData: Map<String, Any?> = mapOf(
            "data" to mapOf("value" to value),
            "status" to "success",
            "code" to 0
        )
        // requestId may be null and is passed through unchanged as request_params.
        val requestParams: Map<String, Any?> = mapOf(
            "type" to "1",
            "request_name" to handleName,
            "request_params" to requestId
        )
        AppLogger.verbose(TAG, "handleName: $handleName, callbackId: $callbackId, responseData: $responseData")
        callbackJs.invoke(callbackId, responseData, requestParams)
        return true
    }

    private fun handleSetResult(
        handleName: String,
        requestId: String?,
        callbackId: String,
        callbackJs: (String, Map<String, Any?>, Map<String, Any?>) -> Unit
    ): Boolean {
        // A set is acknowledged as successful immediately. This handler writes nothing, and
        // storedValue is not used for set.
        val responseData: Map<String, Any?> = mapOf(
            "status" to "success",
            "code" to 0
        )
        val requestParams: Map<String, Any?> = mapOf(
            "type" to "1",
            "request_name" to handleName,
            "request_params" to requestId
        )
        AppLogger.verbose(TAG, "handleName: $handleName, callbackId: $callbackId, responseData: $responseData")
        callbackJs.invoke(callbackId, responseData, requestParams)
        return true
    }

    private const val TAG = "GDPreloadGnbInterceptor"
}
