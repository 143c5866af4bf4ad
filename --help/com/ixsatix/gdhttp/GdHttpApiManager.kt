package com.ixsatix.gdhttp

import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.module.common.api.bean.RequestModel
import com.ixsatix.rustlib.mobile.JalroTraModel
import com.ixsatix.rustlib.mobile.JalroTraType
import com.ixsatix.rustlib.mobile.GdResponseModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import app.common.coroutine.withDefault
import java.util.Locale

/**
 * API请求管理器，使用Rust HTTP客户端执行请求
 */
class GdHttpApiManager private constructor(){

    /**
     * lazy defaults to synchronized initialisation, so concurrent first calls share one instance.
     */
    companion object {
        private val instanceHolder = lazy { GdHttpApiManager() }

        /**
         * 获取单例实例
         */
        val instance: GdHttpApiManager
            get() = instanceHolder.value
    }

    suspend fun requestWithParams(request: RequestModel): GdResponseModel {
        val baseUrl = resolveBaseUrl(request.host)
        val method = parseMethod(request.method)
        val path = normalizePath(request.path)

        // No body is sent, so params go into the query string, but only when query is empty.
        val queryParams = if (request.query.isNotEmpty()) {
            copyQuery(request.query)
        } else {
            copyQuery(request.params)
        }
        val headers = copyHeaders(request.headers)

        val rustRequest = JalroTraModel(
            endpoint = baseUrl,
            requestType = method,
            path = path,
            queries = queryParams,
            headers = headers,
            json = null,
            form = null,
            timeoutSecs = null,
            ignoreCredential = null
        )
        return doRequest(rustRequest)
    }

    /**
     * 执行请求（通过拦截器链调用 Rust HTTP 客户端）
     */
    suspend fun doRequest(request: JalroTraModel): GdResponseModel {
        return withDefault {
            // Failures are not rethrown. Any Exception from interceptors or the client becomes a
            // response with isSuccess false, status 500, code -1 and the message as errorMessage.
            try {
                RequestExecutor.instance.execute(request)
            } catch (e: Exception) {
                // 错误处理
                GdResponseModel(
                    isSuccess = false,
                    status = 500u,
                    headers = emptyMap(),
                    content = null,
                    errorMessage = e.message ?: "Unknown error",
                    errorCode = -1
                )
            }
        }
    }

    suspend fun requestWithQuery(request: RequestModel): GdResponseModel {
        val baseUrl = resolveBaseUrl(request.host)
        val method = parseMethod(request.method)
        val path = normalizePath(request.path)
        val queryMap = copyQuery(request.query)
        val headers = copyHeaders(request.headers)

        return doRequest(JalroTraModel(
            endpoint = baseUrl,
            requestType = method,
            path = path,
            queries = queryMap,
            headers = headers,
            json = null,
            form = null,
            timeoutSecs = null, ignoreCredential = null
        ))
    }

    /**
     * Maps a host alias to a base URL. A null or unknown alias picks the tenant or individual URL
     * depending on whether the user is an org user. A null URL throws at the !!.
     */
    fun resolveBaseUrl(host: String?): String {
        val url = when (host) {
            "filems" -> HttpUrls.getOrgBaseUrl()!!.let {
                // 拼接 /api/filems
                if (it.endsWith("/")) (it + "api/filems") else ("$it/api/filems")
            }
            "tenant" -> HttpUrls.getOrgBaseUrl()
            "individual" -> HttpUrls.getBaseUrl()
            "art" -> HttpUrls.getArtUrl()
            "dam" -> HttpUrls.getDamUrl()
            "sse" -> HttpUrls.getSseUrl()
            "ums" -> HttpUrls.getUmsUrl()
            else -> {
                // 根据是否为组织用户选择默认值
                if (ShadowManager.getUserBridge().isOrg()) HttpUrls.getOrgBaseUrl() else HttpUrls.getBaseUrl()
            }
        }!!
        // 去掉结尾的 /
        return if (url.endsWith("/")) url.substring(0, url.length - 1) else url
    }

    /**
     * Insertion order is kept. A null map gives an empty map, and null values become the string
     * "null".
     */
    fun copyHeaders(headers: Map<String, Any?>?): Map<String, String> {
        if (headers == null) return emptyMap()
        val out = LinkedHashMap<String, String>(headers.size)
        for ((k, v) in headers) {
            out[k] = v.toString()
        }
        return out
    }

    fun copyQuery(params: Map<String, Any?>?): Map<String, String> {
        if (params == null) return emptyMap()
        val out = LinkedHashMap<String, String>(params.size)
        for ((k, v) in params) {
            out[k] = v.toString()
        }
        return out
    }

    /**
     * A null path gives "". Otherwise a leading slash is ensured: "v1/x" becomes "/v1/x" and ""
     * becomes "/".
     */
    fun normalizePath(path: String?): String {
        val p = path ?: return ""
        return if (p.startsWith("/")) p else ("/$p")
    }

    /**
     * Case-insensitive. Null or unrecognised methods fall back to GET.
     */
    fun parseMethod(method: String?): JalroTraType {
        return when (method?.uppercase(Locale.getDefault())) {
            "GET" -> JalroTraType.GET
            "POST" -> JalroTraType.POST
            "PUT" -> JalroTraType.PUT
            "DELETE" -> JalroTraType.DELETE
            else -> JalroTraType.GET
        }
    }

    suspend fun requestWithJsonQuery(request: RequestModel): GdResponseModel {
        val baseUrl = resolveBaseUrl(request.host)
        val method = parseMethod(request.method)
        val path = normalizePath(request.path)
        val query = copyQuery(request.query)
        val body = JsonHelper.getInstance().toJson(request.params)
        val headers = copyHeaders(request.headers)

        return doRequest(
            JalroTraModel(
                endpoint = baseUrl,
                requestType = method,
                path = path,
                queries = query,
                headers = headers,
                json = body,
                form = null,
                timeoutSecs = null, ignoreCredential = null
            )
        )
    }

    suspend fun requestWithJsonParams(request: RequestModel): GdResponseModel {
        val baseUrl = resolveBaseUrl(request.host)
        val method = parseMethod(request.method)
        val path = normalizePath(request.path)
        val query = copyQuery(request.query)
        val body = JsonHelper.getInstance().toJson(request.params)
        val headers = copyHeaders(request.headers)

        return doRequest(
            JalroTraModel(
                endpoint = baseUrl,
                requestType = method,
                path = path,
                queries = query,
                headers = headers,
                json = body,
                form = null,
                timeoutSecs = null, ignoreCredential = null
            )
        )
    }

    /**
     * PUT and POST send params as a JSON body. DELETE puts params in the URL only when query is
     * empty. GET and any other method send query alone. Unlike parseMethod, method is read here
     * without a null check.
     */
    suspend fun dispatchByMethod(request: RequestModel): GdResponseModel {
        return when (request.method.uppercase(Locale.getDefault())) {
            "PUT" -> requestWithJsonParams(request)
            "POST" -> requestWithJsonQuery(request)
            "DELETE" -> requestWithParams(request)
            "GET" -> requestWithQuery(request)
            else -> requestWithQuery(request)
        }
    }
}
