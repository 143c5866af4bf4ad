/*
 * Starts a local HTTP server for each test, points the client's host at it, records every request
 * and answers from per-path queues of canned bodies. Each test calls a sign-in or service method,
 * waits on the returned Observable while idling the main looper, then checks both the parsed
 * result and what the server saw: Authorization headers, form bodies and the order of retries.
 * Errors the client posts on the default EventBus are collected by this class's subscriber. Setup
 * points the host and registers with the bus before any call, and teardown logs out before the
 * server stops.
 */
package com.huaban.android.common.Services

import android.os.Looper
import com.huaban.android.common.Models.HBAccessToken
import com.huaban.android.common.Models.HBUser
import com.sun.net.httpserver.HttpServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.Observable
import rx.observers.TestSubscriber
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The older app's API client (HBAuthManager over HBServiceGenerator) against a local server that
 * HBHostManager.HB_SERVER_HOST points at.
 */
@RunWith(RobolectricTestRunner::class)
class HBApiClientTest {

    /**
     * One recorded request: its path, its Authorization header (null if absent) and its body
     * decoded as UTF-8.
     */
    private class Seen(val path: String, val authorization: String?, val body: String)

    private lateinit var server: HttpServer
    /**
     * Copy-on-write because the server's handler thread adds to it while the test thread reads it.
     */
    private val seen = CopyOnWriteArrayList<Seen>()
    /**
     * Maps a path to its remaining answers; a path with no entry gets a 404 with an empty body.
     */
    private val answers = HashMap<String, MutableList<String>>()
    /**
     * Filled by onError on whichever thread posted the event.
     */
    private val errors = CopyOnWriteArrayList<HBErrorEvent>()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back below to build the host URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            seen.add(Seen(path, exchange.requestHeaders.getFirst("Authorization"),
                    exchange.requestBody.readBytes().toString(Charsets.UTF_8)))
            val queue = answers[path]
            // While more than one answer is queued, the first is consumed; the last stays and is
            // served to every later request. For example, answer("/users/me", A, B) serves A, then
            // B, B, and so on.
            val answer = (if (queue != null && queue.size > 1) queue.removeAt(0) else queue?.firstOrNull())
                    ?.toByteArray() ?: ByteArray(0)
            exchange.responseHeaders.add("Content-Type", "application/json")
            // A length of -1 tells HttpServer that no body follows. A known path gets 200 even
            // when its answer is empty.
            exchange.sendResponseHeaders(if (queue == null) 404 else 200, if (answer.isEmpty()) -1 else answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // Set before the test builds any service, so that every request goes to this server.
        HBHostManager.HB_SERVER_HOST = "http://127.0.0.1:${server.address.port}/"
        // Registration lets onError receive HBErrorEvent posts during the test.
        EventBus.getDefault().register(this)
    }

    @After
    fun stopServer() {
        // The session signed in here is not left to later tests (the server it was signed in on stops).
        HBAuthManager.sharedManager().logout()
        EventBus.getDefault().unregister(this)
        server.stop(0)
    }

    @Subscribe
    fun onError(event: HBErrorEvent) {
        errors.add(event)
    }

    private fun answer(path: String, vararg bodies: String) {
        // Replaces any queue set earlier for the same path.
        answers[path] = bodies.toMutableList()
    }

    /** Runs the call to its end, letting the main looper deliver what is observed on it. */
    private fun <T> await(observable: Observable<T>): TestSubscriber<T> {
        val subscriber = TestSubscriber<T>()
        observable.subscribe(subscriber)
        val deadline = System.currentTimeMillis() + 10_000
        // The loop ends at completion, at an error, or after 10 s. On timeout the subscriber is
        // returned as it is, so the assertions fail instead of the test hanging.
        while (subscriber.completions == 0 && subscriber.onErrorEvents.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return subscriber
    }

    private val userJson = """{"user_id":42,"username":"flora","urlname":"flora-hb","pin_count":7,
        "avatar":{"id":9,"bucket":"hbimg","key":"abc123","width":120,"height":80}}"""

    @Test
    fun signInStoresTheTokenAndParsesTheUser() {
        answer("/oauth/access_token", """{"access_token":"tok-1","refresh_token":"ref-1","token_type":"bearer","expires_in":3600}""")
        answer("/users/me", userJson)

        // Both answers are needed: the token request comes first, then the user request.
        val result = await(HBAuthManager.sharedManager().loginIn("flora", "secret"))

        result.assertNoErrors()
        val user: HBUser = result.onNextEvents.single()
        assertEquals(42L, user.userId)
        assertEquals("flora", user.username)
        assertEquals("abc123", user.avatar.key)
        assertEquals(120, user.avatar.width)
        assertEquals("tok-1", HBAuthManager.sharedManager().token().accessToken)
        assertTrue(HBAuthManager.sharedManager().isAuthrized())
        // The token request is signed with the client's Basic key, the user request with the new token.
        val tokenCall = seen.first { it.path == "/oauth/access_token" }
        assertTrue(tokenCall.authorization!!.startsWith("Basic "))
        assertTrue(tokenCall.body.contains("grant_type=password"))
        assertEquals("bearer tok-1", seen.last { it.path == "/users/me" }.authorization)
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheRequestRetried() {
        // Parsed with the same underscore naming the client's JSON uses, so access_token and
        // refresh_token land in the token's camel-case fields.
        val expired = com.google.gson.GsonBuilder()
                .setFieldNamingPolicy(com.google.gson.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson("""{"access_token":"old","refresh_token":"ref-old"}""", HBAccessToken::class.java)
        // The first /users/me answer is the expiry error and every later one is the user, so the
        // first call fails and the retry succeeds.
        answer("/users/me", """{"err":401,"error":"Expired Access Token"}""", userJson)
        answer("/oauth/access_token", """{"access_token":"new","refresh_token":"ref-new"}""")

        val result = await(HBAuthManager.sharedManager().loginIn(expired))

        result.assertNoErrors()
        assertEquals(42L, result.onNextEvents.single().userId)
        assertEquals("new", HBAuthManager.sharedManager().token().accessToken)
        // single() checks that the refresh ran exactly once, and that its body carries the old
        // refresh token.
        assertTrue(seen.single { it.path == "/oauth/access_token" }.body.contains("grant_type=refresh_token&refresh_token=ref-old"))
        // Two user requests, in order: the first signed with the old token, the retry with the new
        // one.
        assertEquals(listOf("bearer old", "bearer new"), seen.filter { it.path == "/users/me" }.map { it.authorization })
    }

    @Test
    fun errorAnswerFailsTheCallAndPostsTheError() {
        answer("/users/me", """{"err":403,"msg":"no access"}""")
        HBServiceGenerator.resetRetrofitBuilder()

        val result = await(HBServiceGenerator.createService(com.huaban.android.common.Services.api.UserApi::class.java)
                .fetchCurrentUserInfo())

        // The server answers 200 here, yet the err/msg body fails the call: the error reaches the
        // subscriber and is also posted on the EventBus.
        assertEquals(1, result.onErrorEvents.size)
        assertEquals("no access", errors.single().error.msg)
        assertEquals(403, errors.single().error.err)
    }
}
