package com.ixsatix.video.clip.launch

import android.os.Looper
import app.common.storage.KeyValueStore
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.sdk.http.HttpHelper
import com.ixsatix.module.ttxs.imageedit.migrate.MigrateApi
import com.ixsatix.module.ttxs.imageedit.migrate.MigrateManager
import com.ixsatix.video.clip.base.registerOrgMember
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * At consent (the init list runs it once a process, so each test makes its call) the video editor's start runs
 * the image editor's personal-to-org works migration: an org member whose org the server (a server on this machine) reports as migrated has each observer's migration run once,
 * and the device remembers the org; any other answer stores nothing, so the next login asks again.
 */
@RunWith(RobolectricTestRunner::class)
class VideoEditLaunchAfterAgreeTest {

    companion object {
        @Volatile
        var status = 200
        @Volatile
        var answer = ""
        val statusRequests = AtomicInteger()

        val server: HttpServer by lazy {
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { exchange ->
                    val migrate = exchange.requestURI.path == "/migrate/status"
                    if (migrate) statusRequests.incrementAndGet()
                    val body = (if (migrate) answer else "{}").toByteArray()
                    exchange.sendResponseHeaders(if (migrate) status else 200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                start()
            }
        }
    }

    private lateinit var api: String
    private lateinit var realUser: User
    private val migrations = AtomicInteger()
    private val store get() = KeyValueStore.get("migrateManager")

    @Before
    fun setUp() {
        api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${server.address.port}/"
        // The migration API keeps the base URL of its first use, which an earlier test may have made.
        val migrateApi = MigrateManager::class.java.getDeclaredField("migrateApi\$delegate").apply { isAccessible = true }.get(null)
        migrateApi.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(migrateApi, HttpHelper.getInstance().getRetrofit(HttpUrls.getBaseUrl()).create(MigrateApi::class.java))
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        realUser = registerOrgMember()
        store.removeSync("migratedId")
        status = 200
        statusRequests.set(0)
        MigrateManager.addObserver(object : MigrateManager.MigrateObserver {
            override suspend fun onMigrate() {
                migrations.incrementAndGet()
            }
        })
    }

    @After
    fun tearDown() {
        ShadowManager.register(User::class.java, realUser)
        AppConfigManager.getInstance().getConfig().api = api
    }

    /** Idles the main looper (the migration's dialog step waits 2 s there) until done() or 15 s. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
    }

    /** Lets a run that was answered finish. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        runUntil { System.currentTimeMillis() >= end }
    }

    @Test
    fun atConsentTheOrgMembersWorksMigrateOnceAndTheOrgIsRemembered() {
        answer = """{"status":"UPGRADE_SUCCEED","org_id":"42"}"""
        VideoEditLaunchAfterAgree().init(IxsatixApplication.getApplication())
        runUntil { store.getString("migratedId") != null }
        assertEquals("42", store.getString("migratedId"))
        assertEquals(1, migrations.get())

        // A later login finds the migration done and asks the server nothing.
        settle(1000)
        EventBus.getDefault().post(LoginEvent())
        settle(1000)
        assertEquals(1, statusRequests.get())
        assertEquals(1, migrations.get())
    }

    @Test
    fun anotherOrgOrAFailedAnswerStoresNothingAndTheNextLoginAsksAgain() {
        answer = """{"status":"UPGRADE_SUCCEED","org_id":"7"}"""
        VideoEditLaunchAfterAgree().init(IxsatixApplication.getApplication())
        runUntil { statusRequests.get() == 1 }
        settle(1000)
        assertNull(store.getString("migratedId"))
        assertEquals(0, migrations.get())

        status = 500
        EventBus.getDefault().post(LoginEvent())
        runUntil { statusRequests.get() == 2 }
        settle(1000)
        assertNull(store.getString("migratedId"))
        assertEquals(0, migrations.get())

        status = 200
        answer = """{"status":"UPGRADE_SUCCEED","org_id":"42"}"""
        EventBus.getDefault().post(LoginEvent())
        runUntil { store.getString("migratedId") != null }
        assertEquals("42", store.getString("migratedId"))
        assertEquals(1, migrations.get())
    }
}
