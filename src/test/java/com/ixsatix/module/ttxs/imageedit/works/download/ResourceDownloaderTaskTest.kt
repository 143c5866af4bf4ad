/*
 * Runs ResourceDownloaderTask against a loopback HTTP server and counts its requests. The server
 * returns a five-byte file for /assets/a.png and a 404 with a body for any other path. Each test
 * builds pages from image boxes through page and imageBox, then runs the task through download.
 * download blocks on a latch until one of the listener's callbacks fires, and returns what that
 * callback reported. The tests then check the counts and each box's url. A downloaded box's url
 * becomes a local file path whose bytes match the served ones. A failed box keeps its remote
 * address, and a box with an empty url causes no request.
 */
package com.ixsatix.module.ttxs.imageedit.works.download

import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Before a work opens, the remote files of its pages are downloaded through the file store (from a server
 * on this machine) and each page then points at the local copies.
 */
@RunWith(RobolectricTestRunner::class)
class ResourceDownloaderTaskTest {

    private val bytes = byteArrayOf(1, 2, 3, 4, 5)
    private lateinit var server: HttpServer
    /**
     * Increased on the server's handler thread and read by the test after the task has ended.
     */
    private var requests = 0

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            requests++
            // A missing file is answered with a body, so the connection stays open for the next file.
            val body = if (exchange.requestURI.path == "/assets/a.png") bytes else "missing".toByteArray()
            // An identity check on the array, so only the served file gets 200. The length is sent
            // so the client reads exactly the body.
            exchange.sendResponseHeaders(if (body === bytes) 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun url(path: String) = "http://localhost:${server.address.port}$path"

    private fun imageBox(url: String) = ImageBoxElementModel().apply {
        setUrl(url)
        setNaturalWidth(5f)
        setNaturalHeight(1f)
    }

    private fun page(vararg boxes: ImageBoxElementModel): PainterInfo {
        val info = PainterInfo().apply { width = 80; height = 60 }
        info.addLayout(PainterInfo.Layout.newInstance(info).apply { width = 80f; height = 60f })
        boxes.forEach { info.addElement(0, it) }
        return info
    }

    /** Runs the task; the counts of its success (failed, all), or its failure's message. */
    private fun download(vararg pages: PainterInfo): List<Any?> {
        val latch = CountDownLatch(1)
        val outcome = mutableListOf<Any?>()
        // DownloadBean takes the pages and a flag that is false here.
        ResourceDownloaderTask(DownloadBean(pages.toList(), false), object : DownloadListener2 {
            override fun onProgress(progress: Int) {}

            override fun onSuccess(failCount: Int, totalCount: Int) {
                outcome.addAll(listOf(failCount, totalCount))
                latch.countDown()
            }

            override fun onFail(msg: String?) {
                outcome.add(msg)
                latch.countDown()
            }

            override fun onCancel() {
                outcome.add("cancel")
                latch.countDown()
            }
        }).start()
        // Fails the test if no callback came within 20 seconds. The outcome is read only after
        // that.
        assertTrue(latch.await(20, TimeUnit.SECONDS))
        return outcome
    }

    @Test
    fun aWorksRemoteFilesAreDownloadedAndItsPagesPointAtTheLocalCopies() {
        val box = imageBox(url("/assets/a.png"))
        // One file and none failed, so the result is failCount 0 and totalCount 1.
        assertEquals(listOf(0, 1), download(page(box)))
        // box.url now names the local copy, which is read back byte for byte.
        assertArrayEquals(bytes, File(box.url).readBytes())
    }

    @Test
    fun aFileTheServerLacksCountsAsFailedAndKeepsItsRemoteAddress() {
        val found = imageBox(url("/assets/a.png"))
        val missing = imageBox(url("/assets/gone.png"))
        // Two files with one 404 give failCount 1 of totalCount 2, and the task still ends in
        // onSuccess.
        assertEquals(listOf(1, 2), download(page(found, missing)))
        assertArrayEquals(bytes, File(found.url).readBytes())
        // The failed box is left pointing at its original remote address.
        assertEquals(url("/assets/gone.png"), missing.url)
    }

    @Test
    fun aPageWithoutRemoteFilesSucceedsWithoutAskingTheServer() {
        // An empty url counts as no remote file, so the total is 0 and the server sees no request.
        assertEquals(listOf(0, 0), download(page(imageBox(""))))
        assertEquals(0, requests)
    }
}
