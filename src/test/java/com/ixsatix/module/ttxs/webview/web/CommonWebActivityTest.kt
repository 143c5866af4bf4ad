/*
 * Launches CommonWebActivity from an intent with a local asset address, a title and the inPrivate
 * flag, then reads the last load from the WebView's Robolectric shadow. A normal page's headers
 * must be exactly version, os, token and guest-token, with os built from the platform release;
 * with inPrivate true the guest-token key is absent.
 */
package com.ixsatix.module.ttxs.webview.web

import android.content.Intent
import android.webkit.WebView
import com.ixsatix.webview.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The legacy static web screen opens the page its intent names, with the app's headers; a private
 * page carries no guest token.
 */
@RunWith(RobolectricTestRunner::class)
class CommonWebActivityTest {

    private fun open(inPrivate: Boolean): WebView {
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonWebActivity::class.java)
            .putExtra("webUrl", "file:///android_asset/web/index.html")
            .putExtra("titleName", "Help")
            .putExtra("inPrivate", inPrivate)
        val activity = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()
        // Returns the screen's WebView so tests can read its shadow.
        return activity.findViewById(R.id.mWebview)
    }

    @Test
    fun opensTheIntentsUrlWithTheAppHeaders() {
        val web = shadowOf(open(inPrivate = false))
        assertEquals("file:///android_asset/web/index.html", web.lastLoadedUrl)
        assertEquals("Android " + android.os.Build.VERSION.RELEASE, web.lastAdditionalHttpHeaders["os"])
        // Exact key set: one added or dropped header fails this test.
        assertEquals(setOf("version", "os", "token", "guest-token"), web.lastAdditionalHttpHeaders.keys)
    }

    @Test
    fun privatePageCarriesNoGuestToken() {
        assertFalse(shadowOf(open(inPrivate = true)).lastAdditionalHttpHeaders.containsKey("guest-token"))
    }
}
