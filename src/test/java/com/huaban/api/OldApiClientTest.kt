/*
 * Runs the follow-feed loader through the application's UILoader against a local HttpServer, whose
 * address is passed in the "huaban.api.url" system property. The server logs every path and query
 * and answers by path alone, returning a 404 error JSON for unknown paths. Each test registers pin
 * JSON, waits on the main looper for the callback, and then checks the parsed models, the paging
 * query, the order of cached and network results, or how a server error is mapped.
 */
package com.huaban.api

import android.os.Looper
import com.huaban.android.AppContext
import com.huaban.android.kit.uiload.UICallback
import com.huaban.android.kit.uiload.UIConst
import com.huaban.android.kit.uiload.UIResult
import com.huaban.android.uiloadimpl.FollowPinsImapl
import com.huaban.api.model.Pin
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The oldest app's API client: a loader run by AppContext's UILoader asks a server on this
 * machine (the "huaban.api.url" setting) and its answer is parsed into models.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppContext::class)
class OldApiClientTest {

    private lateinit var server: HttpServer
    /**
     * Every request is logged as "path?query", including the ones that get a 404.
     */
    private val queries = CopyOnWriteArrayList<String>()
    /**
     * Answers are keyed by path only, so both the method and the query are ignored.
     */
    private val answers = HashMap<String, String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            queries.add(exchange.requestURI.path + "?" + exchange.requestURI.query)
            val answer = answers[exchange.requestURI.path]
            // An unknown path gets a 404 status together with an error JSON body.
            val body = (answer ?: """{"err":404,"msg":"Not Found"}""").toByteArray()
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("huaban.api.url", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        System.clearProperty("huaban.api.url")
        server.stop(0)
    }

    /**
     * Builds a pins answer in which pin_id and seq both equal the given number. For example,
     * pins(12, 11) gives {"pins":[{...12...},{...11...}]}.
     */
    private fun pins(vararg ids: Int) = ids.joinToString(",", """{"pins":[""", "]}") {
        """{"pin_id":$it,"seq":$it,"raw_text":"pin $it","file":{"key":"key$it","width":300,"height":200}}"""
    }

    /**
     * Keeps the result and list from the last onPost call; onPre is ignored.
     */
    private class Answer : UICallback<ArrayList<Pin>> {
        var result: UIResult<ArrayList<Pin>>? = null
        var pins: ArrayList<Pin>? = null
        override fun onPre(aResult: UIResult<ArrayList<Pin>>) {}
        override fun onPost(aResult: UIResult<ArrayList<Pin>>, obj: ArrayList<Pin>?) {
            result = aResult
            pins = obj
        }
    }

    /**
     * Pumps the main looper until onPost has stored a result or 10 s have passed.
     */
    private fun await(answer: Answer) {
        val deadline = System.currentTimeMillis() + 10_000
        while (answer.result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun followedPinsAreParsedAndPagedOlder() {
        val app = RuntimeEnvironment.getApplication() as AppContext
        val loader = FollowPinsImapl()
        answers["/following/"] = pins(12, 11)

        val first = Answer()
        // Loads the first page, which parses pin ids as strings along with each image's key and
        // size.
        app.getUILoader().getCurrent(loader, first)
        await(first)
        assertEquals(listOf("12", "11"), first.pins!!.map { it.pinid })
        assertEquals("pin 12", first.pins!![0].rawText)
        assertEquals("key11", first.pins!![1].imageFile.key)
        assertEquals(300, first.pins!![1].imageFile.width)

        answers["/following/"] = pins(10, 9)
        val older = Answer()
        // Asks for pins older than the first page. The result is the earlier list with the new
        // page appended: 12, 11, 10, 9.
        app.getUILoader().getOlder(loader, older)
        await(older)
        assertEquals(listOf("12", "11", "10", "9"), older.pins!!.map { it.pinid })
        // The older query asks for at most 20 pins below 11, the last id on the first page.
        // Comparing as a set ignores the order of the parameters.
        assertEquals(setOf("max=11", "limit=20"), queries.last().substringAfter('?').split('&').toSet())
    }

    @Test
    fun cachedPinsComeFirstThenTheServersAnswer() {
        val app = RuntimeEnvironment.getApplication() as AppContext
        answers["/following/"] = pins(3)
        val first = Answer()
        // This first load stores pin 3 where the next call reads its file pass from.
        app.getUILoader().getCurrent(FollowPinsImapl(), first)
        await(first)

        answers["/following/"] = pins(5, 4)
        val passes = CopyOnWriteArrayList<Pair<Int, List<String>>>()
        // executeTwice calls onPost twice: first with the cached list and then with the server's
        // answer.
        app.getUILoader().executeTwice(FollowPinsImapl(), object : UICallback<ArrayList<Pin>> {
            override fun onPre(aResult: UIResult<ArrayList<Pin>>) {}
            override fun onPost(aResult: UIResult<ArrayList<Pin>>, obj: ArrayList<Pin>?) {
                passes.add(aResult.sourceType to obj!!.map { it.pinid })
            }
        })
        val deadline = System.currentTimeMillis() + 10_000
        // Waits for both passes, or for 10 s to pass.
        while (passes.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The file pass holds the cached pin 3, and the network pass holds the new pins 5 and 4.
        assertEquals(listOf(UIConst.FILE to listOf("3"), UIConst.NETWORK to listOf("5", "4")), passes)
    }

    @Test
    fun serverErrorReachesTheCallbackAsAPIException() {
        val app = RuntimeEnvironment.getApplication() as AppContext
        // The error arrives with a 200 status; only the body's err field signals it.
        answers["/following/"] = """{"err":403,"msg":"Invalid Access Token"}"""

        val answer = Answer()
        app.getUILoader().getCurrent(FollowPinsImapl(), answer)
        await(answer)
        assertNull(answer.pins)
        // The body's err of 403 reaches the callback as code 10403, and msg is passed through
        // unchanged.
        assertEquals(10403, answer.result!!.ex.code)
        assertEquals("Invalid Access Token", answer.result!!.ex.msg)
    }
}
