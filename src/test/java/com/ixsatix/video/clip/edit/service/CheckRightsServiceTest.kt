/*
 * Runs CheckRightsService against a small HTTP server on the loopback interface. The server
 * answers every request with the JSON held in answer and records each request URI in seen. Before
 * each test the config's api address is pointed at that server and the privacy agreement is saved;
 * after each test the old address is restored. The tests then check how product_materials and
 * risk_materials in the answer decide the check's result and the later hasAllRights and
 * getRightIds answers.
 */
package com.ixsatix.video.clip.edit.service

import android.os.Looper
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.video.clip.base.getCurrentUser
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The editor's material rights check: the API server (the config's api address, a server on this machine) names
 * the materials without rights; the service keeps the answer per user for the later "has all rights" questions.
 */
@RunWith(RobolectricTestRunner::class)
class CheckRightsServiceTest {

    /**
     * Started fresh for each test on a port the system picks.
     */
    private lateinit var server: HttpServer
    /**
     * The config's api address from before the test, put back in stopServer so later tests see it
     * unchanged.
     */
    private lateinit var api: String
    /**
     * Body of every reply; it stays empty until a test sets it.
     */
    private var answer = ""
    /**
     * Request URIs in arrival order; its size tells how many times the service asked the server.
     */
    private val seen = mutableListOf<String>()

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, which is read back through server.address
        // below.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            seen += exchange.requestURI.toString()
            val body = answer.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        api = AppConfigManager.getInstance().getConfig().api
        // Every request the service builds from the config's api address now reaches this server,
        // as the recorded URIs show.
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${server.address.port}/"
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
    }

    @After
    fun stopServer() {
        AppConfigManager.getInstance().getConfig().api = api
        server.stop(0)
    }

    /** Runs the check off the main thread; its answer is delivered on the main looper, idled here. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun check(service: CheckRightsService, ids: Set<Long>, useCache: Boolean = false): Boolean {
        // Runs on the IO dispatcher so that this thread is free to idle the main looper. The 7
        // shows up in the request path checked in the first test.
        val job = GlobalScope.async(Dispatchers.IO) {
            service.checkRights(getCurrentUser(), 7, 0, ids, "", useCache, 0)
        }
        // There is no timeout, so a check that never completes hangs the test.
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // getCompleted throws unless the job has finished, which the loop above ensures.
        return job.getCompleted()
    }

    @Test
    fun materialsWithoutRightsFailTheCheckAndOnlyCheckedAllowedIdsHaveAllRights() {
        val service = CheckRightsService()
        val user = getCurrentUser()
        // Nothing checked yet: no id has its rights.
        assertFalse(service.hasAllRights(user, setOf(1L)))

        // Id 2 is named in product_materials, so a check over ids 1 and 2 fails.
        answer = """{"product_materials":[{"id":2,"risk_type":1}],"risk_materials":[]}"""
        assertFalse(check(service, setOf(1L, 2L)))
        // Exactly one request was made, and its path carries the 7 passed in check.
        assertTrue(seen.single().startsWith("/api/open/editor/risk-detection/7/info?"))

        // Id 1 was checked and not named, so it has its rights. Id 2 was named and id 3 was never
        // checked, so any set holding either one fails.
        assertTrue(service.hasAllRights(user, setOf(1L)))
        assertFalse(service.hasAllRights(user, setOf(1L, 2L)))
        assertFalse(service.hasAllRights(user, setOf(1L, 3L)))
        // getRightIds yields the named id 2, not the allowed id 1.
        assertEquals(setOf(2L), service.getRightIds(user))
    }

    @Test
    fun withTheCacheAMaterialKnownWithoutRightsFailsWithoutAskingTheServerAgain() {
        val service = CheckRightsService()
        answer = """{"product_materials":[{"id":2,"risk_type":1}],"risk_materials":[]}"""
        assertFalse(check(service, setOf(2L)))

        answer = """{"product_materials":[],"risk_materials":[]}"""
        // The new answer names nothing, yet with useCache the check fails on the remembered id 2,
        // and no second request is sent.
        assertFalse(check(service, setOf(2L, 3L), useCache = true))
        assertEquals(1, seen.size)
        // Without the cache the server is asked again, and its new answer counts.
        assertTrue(check(service, setOf(2L, 3L)))
        assertEquals(2, seen.size)
    }

    @Test
    fun aRestrictedMaterialHasNoRightsThoughItPassedTheCheck() {
        val service = CheckRightsService()
        // Id 5 appears only in risk_materials. The check over 4 and 5 still passes, but
        // hasAllRights then excludes 5.
        answer = """{"product_materials":[],"risk_materials":[{"id":5}]}"""
        assertTrue(check(service, setOf(4L, 5L)))

        assertTrue(service.hasAllRights(getCurrentUser(), setOf(4L)))
        assertFalse(service.hasAllRights(getCurrentUser(), setOf(4L, 5L)))
    }

    @Test
    fun nothingToCheckGrantsRightsWithoutTheServer() {
        // An empty set returns true without any request, so seen stays empty.
        assertTrue(check(CheckRightsService(), emptySet()))
        assertTrue(seen.isEmpty())
    }
}
