/*
 * Opens GDFlutterActivity pages under Robolectric with url and unique_id extras. It then checks
 * the page's route, lookup by unique id, the engine behind its FlutterView, finishUntil, and the
 * reply to the backDesktop channel call.
 */
package com.ixsatix.flutter.container

import android.content.Intent
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.embedding.android.FlutterView
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GDFlutterActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so each call leaves one more
     * live page.
     */
    private fun open(url: String, uniqueId: String): GDFlutterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GDFlutterActivity::class.java)
            .putExtra("url", url)
            .putExtra("unique_id", uniqueId)
        return Robolectric.buildActivity(GDFlutterActivity::class.java, intent).setup().get()
    }

    @Test
    fun opensOnItsRouteOverTheBoostEngineAndIsFoundByUniqueId() {
        val page = open("/collage_editor", "page-1")

        assertEquals("/collage_editor", page.url)
        assertEquals("/collage_editor", page.getTrackProperties().getString("page"))
        assertSame(page, GDFlutterActivity.findActivity("page-1"))
        // The first child of the content view is the fragment's container, and that container's
        // first child is the FlutterView.
        val fragmentContainer = page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        val surface = fragmentContainer.getChildAt(0) as FlutterView
        assertSame(FlutterBoost.instance().engine, surface.attachedFlutterEngine)
    }

    @Test
    fun finishUntilClosesThePagesAboveTheTarget() {
        val home = open("/home_page", "a")
        val top = open("/detail", "b")

        // The /home_page target stays open, while pages opened after it are finished.
        GDFlutterActivity.finishUntil("/home_page", false, null)
        // Queued main-looper work is run here before the pages' finishing state is checked.
        ShadowLooper.idleMainLooper()

        assertTrue(top.isFinishing)
        assertTrue(!home.isFinishing)
        // Once the top page is finishing, a lookup with an empty id returns home.
        assertSame(home, GDFlutterActivity.findActivity(""))
    }

    @Test
    fun backDesktopAnswersTrue() {
        open("/collage_editor", "c")
        var answer: Any? = null
        // The call goes straight into the Boost engine's executor the way Dart would send it, and
        // the reply envelope is decoded back into a value.
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "android/back/desktop",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("backDesktop", null))
        ) { reply -> answer = StandardMethodCodec.INSTANCE.decodeEnvelope(reply!!) }
        assertEquals(true, answer)
    }
}
