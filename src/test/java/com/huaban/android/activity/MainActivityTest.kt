package com.huaban.android.activity

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.TextView
import com.huaban.android.AppContext
import com.huaban.android.R
import com.huaban.android.fragment.DetailPinFragment
import com.huaban.android.homewidget.HBWidgetProvider
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.nextStartedActivity
import router.startApp
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

/**
 * The oldest app's main screen as the home-screen widget and the push receiver open it: a tapped
 * pin of the widget and a tapped pushed notice each show that pin's detail (the pin from the API,
 * a server on this machine through the API host setting; images through a proxy setting), and a
 * tap before the consent on a fresh install opens the oldest app's guide instead of crashing.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val body = when {
                    exchange.requestURI.host != null -> png
                    exchange.requestURI.path.startsWith("/pins/42") ->
                        ("""{"pin":{"pin_id":42,"raw_text":"A red chair","user_id":7,"board_id":9,""" +
                            """"file":{"key":"k42","type":"image/png","width":40,"height":30},""" +
                            """"user":{"user_id":7,"username":"ann"},"board":{"board_id":9,"title":"Chairs"}}}""").toByteArray()
                    else -> ByteArray(0)
                }
                exchange.sendResponseHeaders(if (body.isEmpty()) 404 else 200, if (body.isEmpty()) -1 else body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        System.setProperty("huaban.api.url", "http://127.0.0.1:${server.address.port}")
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    @After
    fun stopServer() {
        System.clearProperty("huaban.api.url")
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        server.stop(0)
    }

    private fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Opens the main screen the tap asked for and returns the text of the pin detail's description. */
    private fun openedPinDescription(tap: Intent?): String? {
        assertEquals(MainActivity::class.java.name, tap!!.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        var description: String? = null
        until {
            val detail = main.supportFragmentManager.findFragmentByTag("currentFragment") as? DetailPinFragment
            description = detail?.view?.findViewById<TextView>(R.id.tv_des)?.text?.toString()
            !description.isNullOrEmpty()
        }
        return description
    }

    @Test
    fun widgetPinTapOpensItsDetail() {
        startApp()
        // Past the oldest app's own guide, which its first start shows.
        AppContext.getInstance(context).setAppLoaded()
        context.sendBroadcast(Intent(context, HBWidgetProvider::class.java).setAction(HBWidgetProvider.HB_CLICK_ACTION)
            .putExtra(HBWidgetProvider.EXTRA_PINID, "42"))
        assertEquals("A red chair", openedPinDescription(nextStartedActivity()))
    }

    @Test
    fun pushedNoticeTapOpensItsPin() {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        context.sendBroadcast(Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string",
            """{"title":"New pin","content":"A red chair","action_url":"huaban://mobile/pins/42"}"""))
        shadowOf(Looper.getMainLooper()).idle()
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tap = shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent
        assertEquals("A red chair", openedPinDescription(tap))
    }

    @Test
    fun pushTapBeforeConsentOpensTheGuide() {
        context.sendBroadcast(Intent("com.baidu.android.pushservice.action.notification.CLICK"))
        val tap = nextStartedActivity()!!
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        assertEquals(GuideActivity::class.java.name, nextStartedActivity()!!.component!!.className)
        assertTrue(main.isFinishing)
    }
}
