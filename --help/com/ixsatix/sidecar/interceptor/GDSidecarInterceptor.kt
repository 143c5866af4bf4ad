package com.ixsatix.sidecar.interceptor

import com.ixsatix.foundations.sdk.http.HttpClientCustomizer
import com.ixsatix.sidecar.ab.GDABInterceptor
import com.ixsatix.sidecar.account.AutoRefreshTokenInterceptor
import com.ixsatix.sidecar.wind.ReportInterceptor
import okhttp3.OkHttpClient

/**
 * GDSidecar 拦截器管理
 *
 */
class GDSidecarInterceptor : HttpClientCustomizer {

    /**
     * Interceptors run in the order they are added, so the AB header and the token interceptor
     * both act before ReportInterceptor sees the request.
     */
    override fun onIntercept(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        //AB 拦截器
        builder.addInterceptor(GDABInterceptor())
        //设置token拦截器
        builder.addInterceptor(AutoRefreshTokenInterceptor())
        //上报拦截器
        builder.addInterceptor(ReportInterceptor())
        return builder
    }
}
