package com.ixsatix.sidecar.ab

import com.ixsatix.shadowinterface.manager.ShadowManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * AB 拦截器
 *
 */
class GDABInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var path = request.url.encodedPath


        //根据path获取abTags
        var abTags = ShadowManager.getRustABManagerBridge().getBackendTagsForUrl(path)

        //获取不到 不进行添加
        if (abTags == null) {
            // Paths without AB tags are sent on unchanged.
            return chain.proceed(request)
        }

        //path符合规则的需要添加头部
        val builder = request.newBuilder().header("X-ABTest-Tags", abTags)

        // header() replaces any existing X-ABTest-Tags value instead of adding a second one.
        return chain.proceed(builder.build())

    }
}
