/*
 * Checks the state that the sidecar's launch steps leave once the Robolectric application exists.
 * That state is an app start time, a RetryReportCallback as the retry callback, and the shared
 * OkHttp client ending with the AB, token-refresh and report interceptors. A second test swaps in
 * a DNS resolver provider holding a stored error record. It then checks that the consent-time
 * launch step consumes that record.
 */
package com.ixsatix.sidecar

import com.ixsatix.foundations.sdk.http.HttpHelper
import com.ixsatix.foundations.sdk.http.RetryInterceptor
import com.ixsatix.foundations.sdk.http.dns.DNSManager
import com.ixsatix.foundations.sdk.http.dns.DnsResolverProvider
import com.ixsatix.sidecar.ab.GDABInterceptor
import com.ixsatix.sidecar.account.AutoRefreshTokenInterceptor
import com.ixsatix.sidecar.wind.ReportInterceptor
import com.ixsatix.sidecar.wind.WindAppTimer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GDSidecarLaunchTest {

    @Test
    fun sidecarLaunchesOfTheStartSetUpTheSharedClient() {
        // Nothing but the application is requested before the assertions, so the state they check
        // is set up while the application is created.
        RuntimeEnvironment.getApplication()

        assertTrue(WindAppTimer.APP_START_TIME > 0)
        assertTrue(RetryInterceptor.retryCallback is RetryReportCallback)
        val interceptors = HttpHelper.getInstance().getOkHttpClient().interceptors.map { it.javaClass }
        // takeLast(3) checks only the client's last three interceptors, so others may come before
        // them. These three must run in exactly this order.
        assertEquals(
            listOf(GDABInterceptor::class.java, AutoRefreshTokenInterceptor::class.java, ReportInterceptor::class.java),
            interceptors.takeLast(3)
        )
    }

    @Test
    fun afterConsentStoredDnsErrorsAreReportedAndCleared() {
        val app = RuntimeEnvironment.getApplication()
        // The stub hands out this JSON while it is set and nulls it on delete. A null after init
        // therefore shows the record was read and then deleted.
        var stored: String? = """[{"domainName":"api.example","queryType":1,"reqTimeoutCount":2}]"""
        DNSManager.registerResolverProvider(object : DnsResolverProvider {
            override fun getIpByHost(domain: String): String? = null
            override fun getRequestReportInfo(): String? = stored
            override fun deleteRequestReportInfo() {
                stored = null
            }
        })

        GDSidecarLaunchAgreeProtocol().init(app)
        ShadowLooper.idleMainLooper()

        assertEquals(null, stored)
        // Registering null afterwards keeps this stub from staying registered for later tests.
        DNSManager.registerResolverProvider(null)
    }
}
