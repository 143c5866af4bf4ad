package com.ixsatix.gdhttp

import interceptor.Interceptor

/**
 * 拦截器注册表
 * 用于管理拦截器链条
 */
class InterceptorRegistry {
    private val interceptors = mutableListOf<Interceptor>()

    fun addInterceptor(interceptor: Interceptor): InterceptorRegistry {
        interceptors.add(interceptor)
        return this
    }

    /**
     * Returns the live list rather than a copy. Entries keep the order they were added in.
     */
    fun getInterceptors(): List<Interceptor> = interceptors
}
