/*
 * Runs one page's download through DownloadTaskHelper against a loopback HTTP server that holds
 * each request open, then cancels everything while that request is in flight. The requested latch
 * tells the test that the download has reached the server. The answer latch keeps the handler
 * blocked, so the download cannot finish on its own. The listener records which of its three
 * endings fires, and the test expects cancel and nothing else.
 */
package com.ixsatix.module.ttxs.imageedit.works.download

import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Leaving a loading editor cancels the pages' downloads that are still running (a server on this machine
 * that does not answer yet).
 */
@RunWith(RobolectricTestRunner::class)
class DownloadTaskHelperTest {

    /**
     * Counted down by the handler on the first request. Cancelling after this point hits a running
     * download.
     */
    private val requested = CountDownLatch(1)
    private val answer = CountDownLatch(1)
    /**
     * Port 0 lets the system pick a free port, which is read back later through
     * server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            requested.countDown()
            // Blocks the handler thread until stopServer releases it, for at most 20 seconds.
            answer.await(20, TimeUnit.SECONDS)
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun stopServer() {
        // Released before stop, so a handler still blocked in await returns and the server can
        // shut down.
        answer.countDown()
        server.stop(0)
    }

    @Test
    fun cancelAllEndsARunningDownloadAsCancelled() {
        // One 80 x 60 page with one layout and one image box whose address points at the local
        // server.
        val info = PainterInfo().apply { width = 80; height = 60 }
        info.addLayout(PainterInfo.Layout.newInstance(info).apply { width = 80f; height = 60f })
        info.addElement(0, ImageBoxElementModel().apply { setUrl("http://localhost:${server.address.port}/a.png") })
        val ended = CountDownLatch(1)
        val outcome = mutableListOf<String>()
        DownloadTaskHelper.download(listOf(info), true, object : DownloadListener2 {
            override fun onProgress(progress: Int) {}

            override fun onSuccess(failCount: Int, totalCount: Int) {
                outcome.add("success")
                ended.countDown()
            }

            override fun onFail(msg: String?) {
                outcome.add("fail")
                ended.countDown()
            }

            override fun onCancel() {
                outcome.add("cancel")
                ended.countDown()
            }
        })
        // Cancels only after the request has arrived, so cancelAll acts on a download in progress
        // rather than one not yet begun.
        assertTrue(requested.await(20, TimeUnit.SECONDS))
        DownloadTaskHelper.cancelAll()
        assertTrue(ended.await(20, TimeUnit.SECONDS))
        // One entry only: neither success nor fail fired alongside the cancel.
        assertEquals(listOf("cancel"), outcome)
    }
}
