package com.ixsatix.gdhttp

import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.mobile.JalroTraModel
import com.ixsatix.rustlib.mobile.GdResponseModel
import http.HttpCacheInterceptor
import interceptor.Interceptor

/**
 * 请求执行器
 * 负责执行请求并通过拦截器链处理
 */
class RequestExecutor {

    companion object {
        private val instanceHolder = lazy { RequestExecutor() }
        
        val instance: RequestExecutor
            get() = instanceHolder.value
    }

    /**
     * Built once on first use and shared by all chains.
     */
    private val chain by lazy {
        InterceptorRegistry().addInterceptor(
            HttpCacheInterceptor()
        )
    }

    /**
     * 执行请求（通过拦截器链）
     * @param request 请求模型
     * @return 响应模型
     */
    fun execute(request: JalroTraModel): GdResponseModel {
        // A fresh Chain per call gives each request its own index. A shared one would skip
        // interceptors.
        val chain = Chain(request)
        return chain.proceed(request)
    }

    /**
     * 拦截器链
     */
    inner class Chain(private var request: JalroTraModel) : Interceptor.Chain {
        private var currentIndex = 0

        override fun request(): JalroTraModel = request

        /**
         * Each call advances the index by one, and after the last interceptor the request goes to
         * the Rust client. An interceptor that returns without calling proceed skips the network
         * call. The stored request is replaced, so an interceptor can pass on a modified one.
         */
        override fun proceed(request: JalroTraModel): GdResponseModel {
            this.request = request
            
            // 如果还有拦截器，继续执行拦截器链
            if (currentIndex < chain.getInterceptors().size) {
                val interceptor = chain.getInterceptors()[currentIndex++]
                return interceptor.intercept(this)
            }
            
            // 拦截器执行完毕，执行实际HTTP请求
            return RustLibManager.http.request(request)
        }
    }
}
