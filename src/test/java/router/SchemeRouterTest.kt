/*
 * Starts the app, clears the activities it launched, and plays Dart with a handler that collects
 * every route Flutter's router is asked to push into pushed. A test then makes a call from Dart or
 * native code, checks what was pushed, and hands it back through pushNativeRoute or
 * pushFlutterRoute as Dart would. It finally reads the activity that was started, and Dart
 * playback is stopped after each test.
 */
package router

import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.module.ttxs.imageedit.common.router.PhotoEditorFlutterRouter
import com.ixsatix.video.clip.base.OpenVideoEditManager
import com.ixsatix.video.clip.history.EditHistoryNewActivity
import com.ixsatix.webcontainer.activity.WebContainerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Routes from the program's start (launcher, consent, MainActivity), with the app's hand-over of native routes to
 * Flutter's router in place, as Dart sends them.
 */
@RunWith(RobolectricTestRunner::class)
class SchemeRouterTest {

    /**
     * The url and params of each push request, in arrival order.
     */
    private val pushed = mutableListOf<Pair<String, Map<*, *>>>()

    @After
    fun stopDart() = stopPlayingDart()

    private fun startAndPlayDart() {
        startApp()
        // Clearing drops the activities the start opened, so nextStartedActivity returns only what
        // the test triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        playDart { call -> call.pushedRoute()?.let { pushed += it } }
    }

    /**
     * Takes the next started activity, asserts its class, and returns the "from" entry of the map
     * carried in its KEY_ROUTING_PARAMETER extra.
     */
    private fun routingParameter(page: String?) =
        (nextStartedActivity()!!.also { assertEquals(page, it.component?.className) }
            .getSerializableExtra("KEY_ROUTING_PARAMETER") as OpenVideoEditManager.SerializableMapData).map["from"]

    @Test
    fun aNativeRouteThatDartPushesOpensItsRegisteredPageWithItsParams() {
        startAndPlayDart()

        // A web page's GNB_router/navigateTo goes to Flutter's router, which pushes the native page back.
        callFromDart("GNB_router/navigateTo", mapOf("url" to "ttxs://video/clip?from=home"))
        // single() also asserts that exactly one push was requested.
        val (url, params) = pushed.single()
        @Suppress("UNCHECKED_CAST")
        pushNativeRoute(url, params as Map<String, Any?>)
        // "home" comes from the query of the pushed URL, which pushNativeRoute turns into the
        // page's routing parameter.
        assertEquals("home", routingParameter(EditHistoryNewActivity::class.java.name))

        // Dart's own router/route call opens it too, its params beside the path.
        callFromDart("router/route", mapOf("url" to "/video/clip", "params" to mapOf("from" to "search")))
        assertEquals("search", routingParameter(EditHistoryNewActivity::class.java.name))
        // router/route opened the page without another push request, so pushed still holds only
        // the first.
        assertEquals(1, pushed.size)
    }

    @Test
    fun aFlutterPageOpensInItsContainerWithItsParams() {
        startAndPlayDart()

        // Native code opens a Flutter page through Flutter's router, which pushes it as a Flutter page.
        PhotoEditorFlutterRouter.openImageEditorHelpPage(RuntimeEnvironment.getApplication(), "crop")
        val (url, params) = pushed.single()
        // The help type given to the native opener arrives as the Flutter page's initialHelpType
        // parameter.
        assertEquals("/image_editor_help_page" to mapOf("initialHelpType" to "crop"), url to params)
        @Suppress("UNCHECKED_CAST")
        pushFlutterRoute(url, params as Map<String, Any?>)

        val started = nextStartedActivity()!!
        assertEquals(GDFlutterActivity::class.java.name, started.component?.className)
        val page = Robolectric.buildActivity(GDFlutterActivity::class.java, started).setup().get()
        assertEquals("/image_editor_help_page", page.url)
        assertEquals("crop", page.urlParams["initialHelpType"])
        // The page built from the started intent is now the container's top activity.
        assertSame(page, GDFlutterActivity.getTopActivity())
    }

    @Test
    fun aRouteNobodyRegistersOpensTheSafetyPage() {
        startAndPlayDart()

        pushNativeRoute("/nowhere/page?id=3")

        val started = nextStartedActivity()!!
        assertEquals(WebContainerActivity::class.java.name, started.component?.className)
        // Only the start is checked, as the route forms the beginning of the web_url extra.
        assertTrue(started.getStringExtra("web_url")!!.startsWith("/nowhere/page?id=3"))
    }
}
