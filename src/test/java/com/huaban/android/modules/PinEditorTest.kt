/*
 * Checks that collecting a web image posts a pin to the board the user taps. A local server acts
 * as the API host: it answers GET /boards with two boards, URL-decodes and records the body of
 * each POST /pins, and answers 404 for any other path. The editor is started the same way a web
 * page's long press starts it, and the test polls with idleUntil until two board rows appear.
 * After tapping the first row, the test waits for the post, reads the form fields, and then waits
 * for the editor to finish.
 */
package com.huaban.android.modules

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Services.HBHostManager
import com.huaban.android.modules.pin.create.CreatePinActivity
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.nextStartedActivity
import router.startApp
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PinEditorTest {
    private lateinit var server: HttpServer
    /**
     * Bodies of POST /pins, URL-decoded as a whole before the test splits them into fields.
     */
    private val posted = CopyOnWriteArrayList<String>()
    /**
     * The method and path of every request, included in idleUntil's timeout message.
     */
    private val requested = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requested.add("${exchange.requestMethod} ${exchange.requestURI.path}")
            // Requests are routed by method and path together, so a GET to /pins would still get
            // 404.
            val answer = when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
                "GET /boards" -> """{"boards":[{"board_id":7,"title":"Travel","pin_count":3},{"board_id":8,"title":"Food","pin_count":1}]}"""
                "POST /pins" -> {
                    posted.add(URLDecoder.decode(exchange.requestBody.readBytes().toString(Charsets.UTF_8), "UTF-8"))
                    """{"pin":{"pin_id":99,"board_id":7}}"""
                }
                else -> null
            }?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // Unknown paths, including the image URL below, get 404 with no body; a length of -1
            // means no body is sent.
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, answer?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (answer != null) it.write(answer) }
        }
        server.start()
        HBHostManager.HB_SERVER_HOST = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun aWebImageIsCollectedIntoTheBoardPicked() {
        // The image URL points at the same server, which answers 404 for it.
        val image = "http://127.0.0.1:${server.address.port}/image.jpg"
        // What the web page's long press on an image starts.
        CreatePinActivity.start(startApp(), image, "http://example.test/page", "A page")
        val editor = Robolectric.buildActivity(CreatePinActivity::class.java, nextStartedActivity()).setup().get()

        // Waits until the list shows both boards, Travel and Food, as laid-out children.
        val boards = idleUntil { editor.findViewById<SuperRecyclerView>(R.id.mRepinBoardList)?.recyclerView?.takeIf { it.childCount == 2 } }
        // The first row is the Travel board, whose board_id is 7.
        boards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { posted.firstOrNull() }

        // Splits the decoded body at & and then at the first = in each part, giving a map from
        // field name to value.
        val form = posted.single().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        assertEquals("7", form["board_id"])
        assertEquals("A page", form["text"])
        assertEquals(image, form["img_url"])
        assertEquals("http://example.test/page", form["link"])
        // The editor closes a moment after the answer's toast.
        assertTrue(idleUntil { editor.isFinishing.takeIf { it } })
    }

    /**
     * Returns the first non-null value from found; returning null means keep waiting, which is why
     * callers turn false into null with takeIf.
     */
    private fun <T> idleUntil(found: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            // A frame's time passes each round, so that laying out the lists runs too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Checks after each round of looper time, so the value is returned as soon as it
            // appears.
            found()?.let { return it }
            Thread.sleep(20)
        }
        // One last check after the deadline; the error lists every request the server received.
        return found() ?: throw AssertionError("nothing came; the server was asked $requested")
    }
}
