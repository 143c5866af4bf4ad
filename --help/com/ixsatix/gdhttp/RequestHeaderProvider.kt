package com.ixsatix.gdhttp

import com.ixsatix.rustlib.mobile.JalroTraModel
import interceptor.HeaderProvider

/**
 * HeaderProvider 实现
 * 从 JalroTraModel.headers 读取
 */
class RequestHeaderProvider(private val request: JalroTraModel) : HeaderProvider {
    /**
     * Exact, case-sensitive key lookup. Returns null when headers is null or the name is absent.
     */
    override fun getHeader(name: String): String? = request.headers?.get(name)
}
