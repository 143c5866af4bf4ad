/*
 * Covers sign-in against a local server that serves a token and the user flora. serveSignIn and
 * LoginActivity.signIn are top-level functions, so other tests can reuse them: the first records
 * each requested path and points the API host at the server, and the second fills in and submits
 * the form, then waits for the screen to finish. The tests check three cases: nothing is sent
 * until the agreement is ticked, an answer that arrives after the screen has paused still closes
 * it, and a refused token request shows the failure toast and keeps the screen open. Teardown
 * clears user data and stops the server.
 */
package com.huaban.android.modules

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.huaban.android.R
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBHostManager
import com.huaban.android.modules.account.login.LoginActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import router.nextStartedActivity
import router.startApp
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** The sign-in API on this machine, set as the API address: a token, then the user flora; each path asked goes to [requested]. */
fun serveSignIn(requested: MutableList<String>): HttpServer {
    // Only these two paths have answers: a token first, then the user.
    val answers = mapOf(
            "/oauth/access_token" to """{"access_token":"tok-1","refresh_token":"ref-1","token_type":"bearer","expires_in":3600}""",
            "/users/me" to """{"user_id":42,"username":"flora","urlname":"flora-hb"}""")
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange ->
        requested.add(exchange.requestURI.path)
        // getValue throws for any path not in the map, so such a request gets no response written.
        val answer = answers.getValue(exchange.requestURI.path).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        // The length is the size of the encoded bytes, matching the body written on the next line.
        exchange.sendResponseHeaders(200, answer.size.toLong())
        exchange.responseBody.use { it.write(answer) }
    }
    server.start()
    // Points the app at this server, using the port the system assigned.
    HBHostManager.HB_SERVER_HOST = "http://127.0.0.1:${server.address.port}/"
    return server
}

/** On the sign-in screen the user types flora's account and password, ticks the agreement and taps 登录; until the screen closes. */
fun LoginActivity.signIn() {
    findViewById<EditText>(R.id.mLoginAccountET).setText("flora")
    findViewById<EditText>(R.id.mLoginPwdET).setText("secret")
    // The agreement has to be ticked before the tap, or the screen stops at the toast that the
    // first test checks.
    findViewById<View>(R.id.iv_agree).performClick()
    findViewById<View>(R.id.mLoginBtn).performClick()
    val deadline = System.currentTimeMillis() + 10_000
    // Waits up to ten seconds without asserting anything; callers check isFinishing and the stored
    // user themselves.
    while (!isFinishing && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    private lateinit var server: HttpServer
    /**
     * A copy-on-write list, because the server's handler thread adds to it while the test thread
     * reads it.
     */
    private val requested = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        server = serveSignIn(requested)
    }

    @After
    fun stopServer() {
        // Clears the signed-in state so that a later test starts signed out.
        HBAuthManager.sharedManager().resetUserData()
        server.stop(0)
    }

    @Test
    fun signingInWithTheAgreementTickedStoresTheUserAndClosesTheScreen() {
        LoginActivity.start(startApp())
        // Builds the screen from the intent that LoginActivity.start launched from the app.
        val login = Robolectric.buildActivity(LoginActivity::class.java, nextStartedActivity()).setup().get()
        login.findViewById<EditText>(R.id.mLoginAccountET).setText("flora")
        login.findViewById<EditText>(R.id.mLoginPwdET).setText("secret")

        // Without the agreement ticked nothing is sent.
        login.findViewById<View>(R.id.mLoginBtn).performClick()
        // The tap with the agreement unticked shows only the protocol reminder toast.
        assertEquals(login.getString(R.string.login_uncheck_protocol), ShadowToast.getTextOfLatestToast())
        // No path was recorded, so the server received no request at all.
        assertTrue(requested.isEmpty())

        // Types the fields again, ticks the agreement, and then submits.
        login.signIn()

        // The token is requested first and the user second, each exactly once.
        assertEquals(listOf("/oauth/access_token", "/users/me"), requested)
        assertTrue(HBAuthManager.sharedManager().isAuthrized)
        assertEquals("flora", HBAuthManager.sharedManager().currentUser().username)
        assertEquals(login.getString(R.string.login_toast_success), ShadowToast.getTextOfLatestToast())
        assertTrue(login.isFinishing)
    }

    @Test
    fun aSignInAnsweredWhileTheScreenIsPausedStillClosesIt() {
        LoginActivity.start(startApp())
        val screen = Robolectric.buildActivity(LoginActivity::class.java, nextStartedActivity()).setup()
        // Another app comes to the front before the API's answer reaches the screen.
        Handler(Looper.getMainLooper()).post { screen.pause() }

        // The posted pause runs at the first idle in signIn's loop, after the tap has already sent
        // the request, so the answer reaches a paused screen.
        screen.get().signIn()

        assertTrue(HBAuthManager.sharedManager().isAuthrized)
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun aRefusedPasswordTellsTheUserAndKeepsTheScreen() {
        // This more specific context takes the token path from the root handler and answers 401
        // with no body, so that request is not added to requested.
        server.createContext("/oauth/access_token") { exchange -> exchange.sendResponseHeaders(401, -1); exchange.close() }
        LoginActivity.start(startApp())
        val login = Robolectric.buildActivity(LoginActivity::class.java, nextStartedActivity()).setup().get()
        val failed = login.getString(R.string.login_toast_failed)

        login.findViewById<EditText>(R.id.mLoginAccountET).setText("flora")
        login.findViewById<EditText>(R.id.mLoginPwdET).setText("wrong")
        login.findViewById<View>(R.id.iv_agree).performClick()
        login.findViewById<View>(R.id.mLoginBtn).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds for the failure toast instead of for the screen to finish,
        // because the screen should stay open.
        while (ShadowToast.getTextOfLatestToast() != failed && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        // The 401 response leaves no token stored.
        assertFalse(HBAuthManager.sharedManager().isAuthrized)
        assertFalse(login.isFinishing)
    }
}
