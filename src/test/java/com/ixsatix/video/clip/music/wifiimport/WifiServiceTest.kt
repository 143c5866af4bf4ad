/*
 * Drives WifiService as a real HTTP server on the loopback port. Setup starts it through
 * WifiService.start, as the app does. Robolectric then builds the service from the intent that
 * call queued and runs its start command. Each test fetches the page or POSTs multipart bodies,
 * waits for AudioImportEvent posts on the default EventBus, and compares the files saved in the
 * temp directory byte for byte. Teardown unregisters the listener and destroys the service.
 */
package com.ixsatix.video.clip.music.wifiimport

import audioimport.AudioImportEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class WifiServiceTest {

    class Listener {
        /**
         * Synchronized because events can arrive on a thread other than the test thread, which
         * polls the list's size in waitForEvents.
         */
        val names: MutableList<String> = Collections.synchronizedList(mutableListOf())

        @Subscribe
        fun onEvent(event: AudioImportEvent) {
            names.add(event.fileName)
        }
    }

    private val listener = Listener()
    private lateinit var dir: File
    private lateinit var service: ServiceController<WifiService>

    @Before
    fun startTheServerAsTheImportPanelDoes() {
        dir = Files.createTempDirectory("wifi-import").toFile()
        val application = RuntimeEnvironment.getApplication()
        WifiService.start(application, dir.path)
        // nextStartedService is the intent that WifiService.start queued, carrying the directory
        // path. startCommand(0, 1) passes flags 0 and start id 1.
        service = Robolectric.buildService(WifiService::class.java, shadowOf(application).nextStartedService).create().startCommand(0, 1)
        EventBus.getDefault().register(listener)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(listener)
        service.destroy()
    }

    private fun upload(vararg files: Pair<String, ByteArray>): Int {
        val boundary = "----form7MA4YWxk"
        val connection = URL("http://127.0.0.1:${WifiService.PORT}/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        connection.outputStream.use { out ->
            for ((name, bytes) in files) {
                // Each file goes in as its own part under the field name "files", followed by the
                // CRLF that ends the part before the next delimiter.
                out.write("--$boundary\r\nContent-Disposition: form-data; name=\"files\"; filename=\"$name\"\r\nContent-Type: audio/mpeg\r\n\r\n".toByteArray())
                out.write(bytes)
                out.write("\r\n".toByteArray())
            }
            // The closing delimiter is the boundary with a trailing "--", which ends the body.
            out.write("--$boundary--\r\n".toByteArray())
        }
        // Reading responseCode waits for the server's reply before the connection is dropped.
        return connection.responseCode.also { connection.disconnect() }
    }

    private fun waitForEvents(count: Int) {
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 s and returns quietly on timeout. The following assertion then reports
        // any missing event.
        while (listener.names.size < count && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun aBrowserGetsTheUploadPageAndAnUploadedSongIsSavedAndAnnounced() {
        val page = URL("http://127.0.0.1:${WifiService.PORT}/").readText()
        assertTrue(page.contains("multipart/form-data"))

        // 200,000 bytes in a repeating 0..250 pattern, so a dropped, repeated or shifted chunk
        // changes the saved content.
        val song = ByteArray(200_000) { (it % 251).toByte() }
        assertEquals(200, upload("song.mp3" to song))
        waitForEvents(1)
        assertEquals(listOf("song.mp3"), listener.names)
        assertArrayEquals(song, File(dir, "song.mp3").readBytes())
    }

    @Test
    fun aSecondSongOfTheSameNameIsNumberedAndBytesLikeTheBoundaryStayData() {
        // These payloads hold "\r\n--" and "\r\n--form\r\n-", which are prefixes of the part
        // delimiter "\r\n------form7MA4YWxk". The parser must treat them as data and split only on
        // the full delimiter.
        val first = "ID3\r\n--".toByteArray() + ByteArray(10) { 13 }
        val second = "\r\n--form\r\n-".toByteArray()
        assertEquals(200, upload("song.mp3" to first, "song.mp3" to second))
        waitForEvents(2)
        // A second upload under an existing name is saved and announced as "song1.mp3".
        assertEquals(listOf("song.mp3", "song1.mp3"), listener.names)
        assertArrayEquals(first, File(dir, "song.mp3").readBytes())
        assertArrayEquals(second, File(dir, "song1.mp3").readBytes())
    }
}
