/*
 * Opens DetailImageAc the way the running app does and checks both the image and the download. A
 * local HttpServer on a free port serves one 40x30 PNG for every path. The http.proxyHost and
 * http.proxyPort properties send plain-HTTP image requests to that server. DetailImageAc.show
 * queues an intent, which Robolectric builds into the screen. until polls the main looper until
 * the photo view holds a bitmap. The download click has to post a notification whose intent points
 * to the saved file, and that file must have the PNG's byte length.
 */
package com.huaban.android.activity

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import com.huaban.android.R
import com.huaban.android.photoview.PhotoView
import com.huaban.api.model.ImageFile
import com.huaban.api.model.Pin
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.nextStartedActivity
import router.startApp
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

/**
 * The oldest app's full-size image screen, opened from the running app as its pin detail opens it:
 * the pin's image (from the image host, here a server on this machine reached through a proxy
 * setting) fills the photo view, and the download button saves it and tells so in a notification.
 */
@RunWith(RobolectricTestRunner::class)
class DetailImageAcTest {

    /**
     * Nullable, so stop can run even when the test failed before the server was created.
     */
    private var server: HttpServer? = null

    @After
    fun stop() {
        // The proxy properties are JVM-wide and would redirect later tests' HTTP traffic if they
        // were left set.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        server?.stop(0)
    }

    private fun until(done: () -> Boolean) {
        // Gives up after 10 s without failing; the assertion that follows decides the outcome.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The 20 ms pause lets network and decoding threads move on between idles, for up to
            // about 500 rounds.
            Thread.sleep(20)
        }
    }

    @Test
    fun pinImageShowsAndDownloadSavesIt() {
        val png = ByteArrayOutputStream().also {
            // A lossless PNG, so the quality value of 100 has no effect on the bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Port 0 lets the system pick a free port; the proxy port below is read back from it.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every path gets the same body, so whatever image URL the app builds from the key is
            // served.
            createContext("/") { exchange ->
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.use { it.write(png) }
            }
            start()
        }
        System.setProperty("http.proxyHost", "127.0.0.1")
        // Only the port varies between runs; the host is always the loopback address.
        System.setProperty("http.proxyPort", server!!.address.port.toString())
        val pin = Pin().apply {
            pinid = "42"
            // The stated width and height match the served 40x30 PNG.
            imageFile = ImageFile().apply { key = "k42"; type = "image/png"; width = 40; height = 30 }
        }

        val main = startApp()
        DetailImageAc.show(main, pin)
        val screen = Robolectric.buildActivity(DetailImageAc::class.java, nextStartedActivity()).setup().get()
        val photo = screen.findViewById<PhotoView>(R.id.photoview)
        until { photo.drawable is BitmapDrawable }
        assertEquals(40, (photo.drawable as BitmapDrawable).bitmap.width)
        // With a bitmap image shown, the web view stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.webview).visibility)

        screen.findViewById<View>(R.id.ibtn_download).performClick()
        val nm = screen.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Polls until a notification with the expected title appears.
        until { shadowOf(nm).allNotifications.any { shadowOf(it).contentTitle == "图片已保存" } }
        // single() throws unless exactly one notification is posted; its content intent's data
        // path names the saved file.
        val saved = shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent.data!!.path!!
        // Equal lengths show that the whole served body was written to disk.
        assertEquals(png.size.toLong(), java.io.File(saved).length())
    }
}
