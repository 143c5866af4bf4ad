package com.ixsatix.gdhttp

import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.mobile.JalroTraModel
import com.ixsatix.rustlib.mobile.GdResponseModel
import httpinterceptor.HttpInterceptorPlugin
import httpinterceptor.Interceptor
import java.io.IOException
import rustinterceptor.RustLibInterceptor

class GdHttpHelper {

    /**
     * RustLibInterceptor is added when the builder is first created, before any plugin installs
     * its interceptors via configure.
     */
    private val gdHttpBuilder : GdHttpBuilder by lazy {
        GdHttpBuilder()
            .add(RustLibInterceptor())
    }

    private fun getBuilder() : GdHttpBuilder {
        return gdHttpBuilder
    }

    fun configure(interceptor : HttpInterceptorPlugin) {
        interceptor.install(getBuilder())
    }

    @Throws(IOException::class)
    fun request(request : JalroTraModel) : GdResponseModel {
        //实际执行请求
        val chain = Chain(request)
        return chain.proceed(chain.getRequest())
    }

    /**
     * A new Chain per request starts at index 0. An interceptor that returns without calling
     * proceed ends the chain, and the request is never sent.
     */
    inner class Chain(private var request : JalroTraModel) : Interceptor.Chain {
        private var index = 0

        override fun getRequest(): JalroTraModel {
            return request
        }

        @Throws(IOException::class)
        override fun proceed(request: JalroTraModel): GdResponseModel {
            // Storing the passed request lets an interceptor hand a modified request to the next
            // one and to the final send.
            this.request = request
            //如果还有拦截器，则继续走拦截器
            return if (index < getBuilder().getInterceptors().size) {
                // index is advanced before intercept runs, so a proceed call from inside moves on
                // to the next interceptor.
                getBuilder().getInterceptors().get(index++).intercept(this)
            } else {
                //最底层执行请求
                RustLibManager.http.request(request)
            }
        }

    }

    companion object {
        /**
         * lazy is synchronized by default, so all threads share one instance.
         */
        private val instanceLazy = lazy {
            GdHttpHelper()
        }
        fun getInstance() : GdHttpHelper {
            return instanceLazy.value
        }
    }
}
