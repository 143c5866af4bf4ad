package com.ixsatix.gdhttp

import httpinterceptor.Interceptor

/**
 * The interceptors of GdHttpHelper's chain, in the order they were added.
 */
class GdHttpBuilder {
    private val interceptors = mutableListOf<Interceptor>()

    fun add(interceptor: Interceptor): GdHttpBuilder {
        interceptors.add(interceptor)
        return this
    }

    fun getInterceptors(): List<Interceptor> = interceptors
}
