/*
 * Serves five bytes from a loopback server and checks that DAMFile.download writes them into a
 * local file. The test waits on a latch until the listener reports either success or an error.
 */
package com.ixsatix.damfs

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DAMFileDownloadTest {

    @Test
    fun fileServedFromThisMachineIsDownloadedIntoStorage() {
        val bytes = byteArrayOf(1, 2, 3, 4, 5)
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/assets/a.png") { exchange ->
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            // Either onError or onSuccess counts this down, whichever is called first; the await
            // below gives up after 20 seconds if neither is called.
            val latch = CountDownLatch(1)
            var items: List<DAMFileItemModel>? = null
            var error: String? = null
            DAMFile.download(
                listOf("http://localhost:${server.address.port}/assets/a.png"), false,
                object : DAMFileDownloadListener {
                    // Progress is ignored; only the final result is checked.
                    override fun onProgress(progress: Float) {}

                    override fun onError(errorMsg: String?) {
                        error = errorMsg
                        latch.countDown()
                    }

                    override fun onSuccess(list: List<DAMFileItemModel>) {
                        items = list
                        latch.countDown()
                    }
                })

            assertTrue(latch.await(20, TimeUnit.SECONDS))
            // A non-null error here means onError ran instead of onSuccess, and the failure shows
            // its message.
            assertNull(error)
            // single() requires exactly one item for the one URL, and that item's localUrl must
            // hold the served bytes.
            assertArrayEquals(bytes, File(items!!.single().localUrl).readBytes())
        } finally {
            server.stop(0)
        }
    }
}
