package com.ixsatix.webcontainer.services.intercept

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import zalvinia.WebResourceInterceptor

class GDZalviNiaRequestService {
    private val interceptors: List<RequestInterceptor> by lazy {
        mutableListOf<RequestInterceptor>().apply {
            add(WebResourceInterceptor())
        }
    }

    fun intercept(request: WebResourceRequest?): WebResourceResponse? {
        // A null request yields null, the same result as no interceptor answering.
        request ?: return null

        // 返回第一个拦截器给出的响应
        interceptors.forEach {
            // Order matters: the first non-null response is returned and later interceptors are
            // never asked.
            it.intercept(request)?.let { existResponse ->
                return existResponse
            }
        }
        return null
    }
}
