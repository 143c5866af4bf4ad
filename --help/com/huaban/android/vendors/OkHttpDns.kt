package com.huaban.android.vendors

import android.util.Log
import com.facebook.stetho.okhttp3.StethoInterceptor
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Resolves hostnames through an HTTP DNS service, by default at a fixed IP address; the system
 * property "huaban.httpdns.url" points it elsewhere. It falls back to the system resolver on any
 * miss or error.
 */
class OkHttpDns : Dns {

    private val proxyHost: String? by lazy {
        System.getProperty("http.proxyHost")
    }

    private val proxyPort: String? by lazy {
        System.getProperty("http.proxyPort")
    }

    /**
     * Evaluated once per instance. Both proxy system properties must be set for a proxy to count.
     */
    private val proxyConfigured: Boolean by lazy {
        this.proxyHost != null && this.proxyPort != null
    }

    /**
     * Built on first lookup. The connect limit (5 s) and read limit (10 s) bound how long a
     * hostname lookup can block.
     */
    private val dnsService: DnsService by lazy {
            val client = OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addNetworkInterceptor(StethoInterceptor())
                    .build()

            val retrofit = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("huaban.httpdns.url") ?: "https://223.5.5.5/")
                    .build()

            retrofit.create(DnsService::class.java)
    }

    /**
     * Only answers whose type matches the 1 requested in resolveHost are used. Answers with no
     * type are skipped.
     */
    private fun findIpAnswer(answers: List<DnsInfo.Answer>): String? {
        for (answer in answers) {
            val type = answer.type ?: continue
            if (type != 1) {
                continue
            }
            if (answer.data?.isEmpty() != true) {
                return answer.data
            }
        }
        return null
    }

    private fun isProxyConfigured() = proxyConfigured

    private fun resolveHost(hostname: String): String? {
        // execute() runs the query synchronously on the caller's thread. A null body or a null
        // answer list yields null.
        val responseBody = dnsService.resolve(hostname, 1).execute().body()
        var answers: List<DnsInfo.Answer>? = null
        if (responseBody != null) {
            answers = responseBody.answer
        }
        return when {
            answers != null -> findIpAnswer(answers)
            else -> null
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {

        // With a proxy configured, HTTP DNS is skipped and only the system resolver is used.
        if (!isProxyConfigured()) {
            try {
                val ip = resolveHost(hostname)
                // Only the first matching address is returned.
                if (ip != null && ip.isNotEmpty()) {
                    val resolveIp = InetAddress.getByName(ip)
                    Log.d("OkHttpDns", "resolve $hostname = $resolveIp")
                    return listOf(resolveIp)
                }
            } catch (err: Exception) {
                err.printStackTrace()
            }
        }

        return Dns.SYSTEM.lookup(hostname)
    }
}
