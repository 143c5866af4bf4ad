/*
 * Starts the app through startApp, then drives its handlers in two ways and waits for their
 * answers by running the main looper: GNB keys go through BridgeDispatcher, and Flutter method
 * calls go through the FlutterBoost engine's channel. A loopback HttpServer on a free port answers
 * "/fonts/Kai.ttf" with 200 and a short text body, and every other path with 502. The test
 * instance subscribes to the default EventBus, parses each EventMessage payload into events, and
 * tests look there for broadcast event names.
 */
package app.bridge2

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.event.EventMessage
import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.module.common.configs.AppConfig
import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.module.ttxs.imageedit.text.edit.TextOtherLicenseDialog
import com.sun.net.httpserver.HttpServer
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.startApp
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * GNB keys that a web page sends, and the Flutter calls of the same modules, answered by what the
 * app's start registers, from the launcher through consent; servers on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class GnbAnswersTest {

    private lateinit var server: HttpServer
    private lateinit var page: FragmentActivity
    /**
     * A new instance is built for each test, so the list only ever holds the current test's
     * events.
     */
    private val events = mutableListOf<JSONObject>()

    @Subscribe
    fun onEvent(event: EventMessage) {
        events += JSONObject(event.payload())
    }

    @Before
    fun start() {
        // Events posted while the app starts are not recorded, because subscription happens later
        // in this method.
        page = startApp() as FragmentActivity
        // Port 0 lets the system pick a free port, which host later reads back.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val font = exchange.requestURI.path == "/fonts/Kai.ttf"
            val body = (if (font) "ttf bytes" else "Bad Gateway").toByteArray()
            // The length is sent before the body. The 502 is what the network test expects to see
            // as the answer's code.
            exchange.sendResponseHeaders(if (font) 200 else 502, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // This is paired with unregister in stop. Without it, earlier test instances would stay
        // subscribed to the shared bus.
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        server.stop(0)
    }

    /**
     * The trailing slash lets paths such as "fonts/Kai.ttf" be appended directly.
     */
    private val host get() = "http://127.0.0.1:${server.address.port}/"

    /** Runs the main looper until [done] holds, for up to 20 s. */
    private fun waitFor(done: () -> Boolean) {
        // Each round runs the queued main-looper tasks, then sleeps so background threads can
        // progress. The final assertion fails the test if 20 s pass first.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /**
     * Unlike the synchronous helper, this also waits for answers that handlers deliver later.
     */
    private fun call(key: String, params: Map<String, Any?> = emptyMap()): Map<String, Any?> {
        var answer: Map<String, Any?>? = null
        assertTrue(BridgeDispatcher.dispatch(key, params) { answer = it })
        waitFor { answer != null }
        return answer!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun data(answer: Map<String, Any?>) = answer["data"] as Map<String, Any?>

    private fun callFromDart(method: String, arguments: Any? = null): Any? {
        var answer: Any? = null
        var answered = false
        // Feeds an encoded method call as though it came from Dart. The reply is an envelope:
        // decodeEnvelope returns the result, or throws FlutterException for an error envelope.
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))
        ) { reply ->
            answer = reply?.let { StandardMethodCodec.INSTANCE.decodeEnvelope(it) }
            // A separate flag is used because null is a valid decoded result.
            answered = true
        }
        waitFor { answered }
        return answer
    }

    @Test
    fun networkAnswersATextErrorPageAndTheNetworkType() {
        val answer = call("GNB_network/request", mapOf("config" to mapOf("method" to "GET", "host" to host, "path" to "v1/items")))
        assertEquals("failure", answer["status"])
        // The server answers 502 for any path other than the font, and the handler passes that
        // status through as the code.
        assertEquals(502, answer["code"])

        val type = data(call("GNB_network/getNetworkType"))
        // Only the type and the allowed values are checked, because the machine's actual network
        // decides the values.
        assertTrue(type["connected"] is Boolean)
        assertTrue(type["networkType"] in setOf("wifi", "cellular", "ethernet", "other", "none"))
    }

    @Test
    fun networkAnswersAMethodItCannotSend() {
        val answer = call("GNB_network/request", mapOf("config" to mapOf("method" to "PATCH", "host" to host, "path" to "v1/items")))
        assertEquals("failure", answer["status"])
    }

    @Test
    fun permissionAnswersTheHeldCodesAndGrantsANonOrgUser() {
        // The held codes are empty, yet "editor" is granted, which the test name attributes to a
        // non-org user.
        assertEquals(emptyList<String>(), data(call("GNB_permission/getList"))["codes"])
        assertEquals(true, data(call("GNB_permission/hasPermission", mapOf("code" to "editor")))["has"])
    }

    @Test
    fun notificationReachesEveryListener() {
        assertEquals("success", call("GNB_notification/postMessage", mapOf("body" to mapOf("page" to "home")))["status"])
        // single requires exactly one notification event. The body comes back as JSON text inside
        // data.
        val event = events.single { it.getString("eventName") == "notification.messageOnReceive" }
        assertEquals("home", JSONObject(event.getJSONObject("data").getString("body")).getString("page"))
    }

    @Test
    fun editorFontsComeFromTheCatalogueAndDownloadWithProgress() {
        // Sets a catalogue of one font, named Kai, with an alias, whose ttf URL points at the
        // loopback server.
        FontManagerProvider.getInstance().setFonts(listOf(FontResource().apply { setName("Kai"); setTtf("${host}fonts/Kai.ttf"); alias = "楷体" }))
        // The font file must start absent, or the isExist check below would answer true.
        File(AppConfig.getInstance().fontDir, "Kai.ttf").delete()

        @Suppress("UNCHECKED_CAST")
        val fonts = data(call("GNB_editorFont/fetchFonts", mapOf("names" to listOf("楷体"), "ids" to emptyList<String>())))["fonts"] as List<Map<String, Any?>>
        assertEquals("Kai", fonts.single()["name"])
        assertEquals("Kai", data(call("GNB_editorFont/fetchFallbackFonts", mapOf("fontName" to "楷体")))["fallbackName"])
        assertEquals(false, data(call("GNB_editorFont/isFontExist", mapOf("fontName" to "Kai")))["isExist"])

        // The download writes the server's body to the file at localPath. Progress arrives as
        // broadcast events.
        val path = data(call("GNB_editorFont/fetchFontLocalPath", mapOf("fontId" to "9", "fontName" to "Kai", "fontUrl" to "${host}fonts/Kai.ttf")))["localPath"]
        assertEquals("ttf bytes", File(path as String).readText())
        assertTrue(events.any { it.getString("eventName") == "editorFont.fontDownloadProgressDidChange" })
        // Once downloaded, the font is found by its alias as well.
        assertEquals(true, data(call("GNB_editorFont/isFontExist", mapOf("fontName" to "楷体")))["isExist"])
        assertEquals("failure", call("GNB_editorFont/fetchAllFonts")["status"])
        assertEquals("success", call("GNB_editorFont/showFontRightTips", mapOf("fontName" to "Kai", "fontId" to "9", "tipType" to "org"))["status"])
        // The license dialog appears on the page asynchronously, so the test polls the fragment
        // list for it.
        waitFor { page.supportFragmentManager.fragments.any { it is TextOtherLicenseDialog } }
    }

    @Test
    fun cloudStorageQuotaAnswersTheWebAndFlutter() {
        // The web path answers status 0, and so does the Flutter call below.
        assertEquals(0, data(call("GNB_damCloudstorage/capacityStatus"))["status"])
        assertEquals("当前不是企业版", call("GNB_damCloudstorage/asyncFetchCapacityStatus")["message"])
        assertEquals(0, callFromDart("CloudStorage/capacityStatus"))
    }

    @Test
    fun damAnswersFlutterWhetherAWorkCanBeEditedAgain() {
        // Status 0 with a file id is answered true.
        assertEquals(true, callFromDart("dam/canReEdit", mapOf("status" to 0, "fileId" to "12")))
        // Marked uploading, but no upload of it runs: it can be edited again.
        assertEquals(true, callFromDart("dam/canReEdit", mapOf("status" to 2, "fileId" to "12")))
    }
}
