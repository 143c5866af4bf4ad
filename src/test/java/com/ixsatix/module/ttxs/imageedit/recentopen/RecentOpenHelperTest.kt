/*
 * Points the app's API base URL at a loopback HttpServer. It stubs the user bridge as a logged-in
 * organisation account whose guest flag each test sets, then checks the path and JSON body of each
 * request RecentOpenHelper sends. The server queues every request as its path, a space and its
 * body, and answers 200 with an empty JSON object. setUp and tearDown swap the config and the user
 * bridge in and back, so other tests keep the real ones.
 */
package com.ixsatix.module.ttxs.imageedit.recentopen

import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * What the editor opened is reported as the org member's recent content (a server on this
 * machine); guests and personal accounts report nothing.
 */
@RunWith(RobolectricTestRunner::class)
class RecentOpenHelperTest {

    companion object {
        /**
         * Shared by every test in the process; setUp clears it so each test sees only its own
         * requests.
         */
        val requests = LinkedBlockingQueue<String>()

        /** One server for the process: the API keeps the base URL of its first use. */
        val server: HttpServer by lazy {
            // Port 0 lets the system pick a free port, which setUp reads back from server.address.
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { exchange ->
                    requests += exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString()
                    // The length of 2 matches the two bytes of "{}" written below.
                    exchange.sendResponseHeaders(200, 2)
                    exchange.responseBody.use { it.write("{}".toByteArray()) }
                }
                start()
            }
        }
    }

    private lateinit var api: String
    private lateinit var realUser: User
    private var guest = false

    @Before
    fun setUp() {
        api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${server.address.port}/"
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        realUser = ShadowManager.getUserBridge()
        // Delegates every other User member to the real bridge and overrides only login, org and
        // guest. guest is read on each call, so a test can set it after setUp.
        ShadowManager.register(User::class.java, object : User by realUser {
            override fun isLogin() = true
            override fun isOrg() = true
            override fun isOrgGuest() = guest
        })
        requests.clear()
    }

    @After
    fun tearDown() {
        ShadowManager.register(User::class.java, realUser)
        AppConfigManager.getInstance().getConfig().api = api
    }

    @Test
    fun worksTemplatesAndDraftsAreReportedAsRecent() {
        // A report may arrive after the call returns, so each poll waits up to ten seconds for the
        // next queued request.
        RecentOpenHelper.addWorks(11, RecentOpenUseType.USE)
        assertEquals("/recent-opens/11 {\"use_type\":0}", requests.poll(10, TimeUnit.SECONDS))
        RecentOpenHelper.addDraft(12, 30, true)
        assertEquals("/recent-opens/12 {\"use_type\":1}", requests.poll(10, TimeUnit.SECONDS))
        // A draft of no work counts as its template used; an image mark's has none.
        RecentOpenHelper.addDraft(0, 30, true)
        // Only one report is expected from these two calls, so the next queued entry must be
        // template 31's, with use_type 0.
        RecentOpenHelper.addDraft(0, 31, false)
        assertEquals("/recent-opens/31 {\"use_type\":0}", requests.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun orgGuestsReportNothing() {
        guest = true
        RecentOpenHelper.record(13, RecentOpenUseType.EDIT)
        // A null after two seconds shows the guest's record sent nothing within that time.
        assertNull(requests.poll(2, TimeUnit.SECONDS))
    }
}
