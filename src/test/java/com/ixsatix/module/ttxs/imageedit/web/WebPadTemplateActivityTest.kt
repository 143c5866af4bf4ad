/*
 * Starts the pad template screen through its static start helper on a privacy address with true,
 * then checks the intent's target class and its two boolean extras. It builds the screen from that
 * same intent and checks that its one web fragment loaded the address unchanged. A second start,
 * on a template address with false, must send no title flag.
 */
package com.ixsatix.module.ttxs.imageedit.web

import android.content.Intent
import android.os.Looper
import com.ixsatix.module.ttxs.webview.view.MyWebView
import com.ixsatix.module.ttxs.webview.web.webfragment.MyWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pad template page opens the address in the legacy page screen; only the privacy and service pages show a title. */
@RunWith(RobolectricTestRunner::class)
class WebPadTemplateActivityTest {

    @Test
    fun privacyPageOpensWithItsTitleAndATemplatePageWithout() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://www.design.example/agreement/privacy.html"
        WebPadTemplateActivity.start(app, url, true)
        // nextStartedActivity pops the intent that start sent through the application, so the
        // checks read exactly that start.
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(WebPadTemplateActivity::class.java.name, started.component?.className)
        // The default is false, so this passes only if the extra is present and true.
        assertTrue(started.getBooleanExtra("show_title", false))
        assertTrue(started.getBooleanExtra("sensor_orientation", false))

        val controller = Robolectric.buildActivity(WebPadTemplateActivity::class.java, started).setup()
        // Runs the main-thread work left after setup, so the fragment and its first load exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the screen holds no MyWebFragment or more than one.
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<MyWebFragment>().single()
        // The web view's shadow keeps the last address given to loadUrl.
        assertEquals(url, shadowOf(fragment.webView as MyWebView).lastLoadedUrl)
        // Tears the screen down so it does not stay open for the rest of the run.
        controller.pause().stop().destroy()

        WebPadTemplateActivity.start(app, "https://www.design.example/pad/template.html", false)
        // The default is true here, so this passes only when the extra is present and false.
        assertFalse(shadowOf(app).nextStartedActivity.getBooleanExtra("show_title", true))
    }
}
