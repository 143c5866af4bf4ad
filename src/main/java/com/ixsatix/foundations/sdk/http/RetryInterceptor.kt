/*
 * OkHttp interceptor that retries a failed request up to maxRetryCount more times by having retry
 * call itself with a growing count. It retries timeouts and unknown-host errors, plus any
 * IOException on three listed endpoints, which also get connect, read and write timeouts that
 * double on each attempt. For unknown-host errors and for those endpoints, a host found in the
 * lazily built list of configured service URLs is replaced by an IP from DNSManager, and the
 * original name goes in the host header. An optional shared retryCallback sees each failure and
 * each DNS lookup, and the last failure is rethrown.
 */
package com.ixsatix.foundations.sdk.http

import com.ixsatix.foundations.sdk.http.dns.DNSManager
import com.ixsatix.shadowinterface.manager.ShadowManager

import app.common.log.AppLogger

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.math.pow

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * With the default of 2, a request is tried at most three times, at retryCount 0, 1 and 2.
 */
class RetryInterceptor(
    private val maxRetryCount: Int = 2
) : Interceptor {

    companion object {
        private const val TAG = "RetryInterceptor"

        private val IP_PATTERN: Pattern by lazy {
            val ipAddress = "((\\d{1,2}|1\\d{2}|2[0-4]\\d|25[0-5])\\.){3}(\\d{1,2}|1\\d{2}|2[0-4]\\d|25[0-5])" // IP地址
            Pattern.compile("^$ipAddress$")
        }

        /**
         * Built the same way as in MonitorDnsErrorIntercepter: once, on first use, from the
         * environment config as it stands at that moment.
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
         * A host counts as listed when any full URL entry contains it as a substring.
         */
        private fun needDNSResolver(host: String): Boolean {
            if (DNS_RESOLVER_WHITE_LIST.isEmpty()) return false
            DNS_RESOLVER_WHITE_LIST.forEach {
                if (it.contains(host)) return true
            }
            return false
        }

        /**
         * Lives in the companion object, so every RetryInterceptor shares it and setting it
         * replaces the earlier callback for all of them.
         */
        var retryCallback: RetryCallback? = null

        /**
         * 开启重试并且以指数退避方式设定超时时长来避免部分请求超时的接口
         */
        fun isNetworkRetryTimeoutExpBack(url: String): Boolean {
            // Checked against the full URL string, so these fragments match anywhere in the URL,
            // not just at the start of the path.
            return url.contains("api/tb-dam/asset/id") ||
                url.contains("api/tb-dam/asset/upload/tokens/batch") ||
                url.contains("api/open/editor/dam/editors/template")
        }
    }

    private fun getTimeout(retryCount: Int): Int {
        // Doubles from 5000 ms: retryCount 0 gives 5000, 1 gives 10000 and 2 gives 20000.
        return (5000.0 * 2.0.pow(retryCount)).toInt()
    }

    private fun proceedWithSetTimeout(chain: Interceptor.Chain, request: Request, retryCount: Int): Response {
        val timeout = getTimeout(retryCount)
        // The same value covers the connect, read and write phases, and the adjusted chain applies
        // only to this proceed call.
        return chain.withConnectTimeout(timeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(timeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(timeout, TimeUnit.MILLISECONDS)
            .proceed(request)
    }

    /**
     * Records the failure that ended retrying just before it is rethrown; intercept falls back to
     * it if retry yields null.
     */
    private var exception: IOException? = null

    private fun retry(chain: Interceptor.Chain, request: Request, retryCount: Int = 0): Response? {
        var originalRequest = request
        // The IP swap keeps the path the same, so this check gives the same answer on every later
        // attempt.
        val isNeedSetTimeout = isNetworkRetryTimeoutExpBack(originalRequest.url.toString())
        try {
            AppLogger.v(TAG, originalRequest.url.toString())
            return if (isNeedSetTimeout) {
                proceedWithSetTimeout(chain, originalRequest, retryCount)
            } else {
                chain.proceed(originalRequest)
            }
        } catch (exception: IOException) {
            // Errors from the callback are caught and printed, so a faulty observer cannot replace
            // the network failure being handled.
            try {
                retryCallback?.onException(
                    exception = exception,
                    request = originalRequest,
                    retryCount = retryCount,
                    ipAddress = isIPAddress(originalRequest.url.host),
                    needDNSResolver = needDNSResolver(originalRequest.url.host)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // With the default max of 2, a SocketTimeoutException at count 0 retries as 1, then as
            // 2, and a third failure at 2 falls to the else branch. Other IOExceptions are retried
            // only on the listed endpoints.
            if (retryCount < maxRetryCount && (isNeedSetTimeout || exception is SocketTimeoutException || exception is java.net.UnknownHostException)) {
                AppLogger.e("${TAG}", "${originalRequest.url} request ${exception::class.java.simpleName},retry:${retryCount + 1} ")

                // 重试时通过 DNSManager 获取 ip，获取到则使用该 ip 重试
                val oldUrl = originalRequest.url

                // A plain timeout on an unlisted endpoint is retried with the same URL; the IP
                // swap happens only for DNS failures and the listed endpoints.
                if (isNeedSetTimeout || exception is java.net.UnknownHostException) {
                    // 只针对域名发起的请求进行特殊处理
                    if (!isIPAddress(oldUrl.host) && needDNSResolver(oldUrl.host)) {
                        // 只有当白名单中存在才会去做处理！

                        val ip = DNSManager.getIpByHost(originalRequest.url.host)
                        AppLogger.e(TAG, "DNSManager 获取 ip 地址: $ip")
                        // The callback is notified even when no IP was found, in which case ip is
                        // null and the request stays unchanged.
                        retryCallback?.onDnsResult(originalRequest.url.host, ip)

                        if (ip != null) {
                            // 使用 ip 替换域名

                            val newUrl = originalRequest.url.newBuilder()
                                .host(ip)
                                .build()
                            // The host header keeps the original name after the URL points at an
                            // IP. On a later attempt the host is already an IP, so the swap is
                            // skipped.
                            originalRequest = originalRequest
                                .newBuilder()
                                .url(newUrl)
                                .header("host", oldUrl.host)
                                .build()
                        }
                    }
                }

                // The recursion goes no deeper than maxRetryCount, and each level passes on the
                // request, which may have been rewritten.
                return retry(chain, originalRequest, retryCount + 1)
            } else {
                // Thrown here so that the caller gets this request's last real failure rather than a generic one.
                this.exception = exception
                throw exception
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = retry(chain, chain.request())
        if (response == null) {
            // Uses a generic IOException when no failure was recorded.
            throw exception ?: IOException("retry response is null")
        } else {
            return response
        }
    }
}
