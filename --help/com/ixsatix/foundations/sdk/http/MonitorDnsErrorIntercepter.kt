package com.ixsatix.foundations.sdk.http

import com.ixsatix.shadowinterface.manager.ShadowManager

import java.net.UnknownHostException
import java.util.regex.Pattern

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 对白名单中的域名请求直接抛出 UnknownHostException
 */
class MonitorDnsErrorIntercepter : Interceptor {
    companion object {
        private val IP_PATTERN: Pattern by lazy {
            val ipAddress =
                "((\\d{1,2}|1\\d{2}|2[0-4]\\d|25[0-5])\\.){3}(\\d{1,2}|1\\d{2}|2[0-4]\\d|25[0-5])" // IP地址
            Pattern.compile("^$ipAddress$")
        }

        /**
         * Built once, on first use; config changes made later are not picked up.
         */
        private val DNS_RESOLVER_WHITE_LIST by lazy {
            val defApi = ShadowManager.getEnvBridge().getGDConfig().api
            val defOrgApi = ShadowManager.getEnvBridge().getGDConfig().orgUrl
            val defUmsApi = ShadowManager.getEnvBridge().getGDConfig().ums
            val defUxmsApi = ShadowManager.getEnvBridge().getGDConfig().uxms
            val windLogUrl = ShadowManager.getEnvBridge().getGDConfig().windLogUrl
            val windDataUrl = ShadowManager.getEnvBridge().getGDConfig().windDataUrl
            val photoServerUrl = ShadowManager.getEnvBridge().getGDConfig().photoServerUrl
            val abTest = ShadowManager.getEnvBridge().getGDConfig().abTest
            val abApi = abTest?.abApi ?: ""

            arrayListOf(
                defApi, defOrgApi, defUmsApi, defUxmsApi,
                windLogUrl, windDataUrl, photoServerUrl, abApi
            )
        }

        private fun isIPAddress(host: String) = IP_PATTERN.matcher(host).matches()

        /**
         * A host matches when any list entry contains it as a substring, so an entry like a full
         * URL matches its bare host.
         */
        private fun needDNSResolver(host: String): Boolean {
            if (DNS_RESOLVER_WHITE_LIST.isEmpty()) return false
            DNS_RESOLVER_WHITE_LIST.forEach {
                if (it.contains(host)) return true
            }
            return false
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (needDNSResolver(request.url.host)) {
            // Fails before any network call; RetryInterceptor treats UnknownHostException as
            // retryable.
            throw UnknownHostException()
        }
        return chain.proceed(request)
    }
}
