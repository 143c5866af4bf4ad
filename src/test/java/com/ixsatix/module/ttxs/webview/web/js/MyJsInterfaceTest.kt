package com.ixsatix.module.ttxs.webview.web.js

import android.app.Activity
import com.ixsatix.analytics.android.sdk.analyticsa.IxsatixDataLoader
import com.ixsatix.analytics.android.sdk.ext.WindDataExtension
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A legacy page's "OCModel" track call reaches the analytics loader; an event without a page is
 * tracked under the app's main page. Its sign-in request goes through the legacy web bridge.
 */
@RunWith(RobolectricTestRunner::class)
class MyJsInterfaceTest {

    @Test
    fun pageTrackCallIsTrackedWithTheDefaultPage() {
        val received = ArrayList<JSONObject>()
        IxsatixDataLoader.getLoader().addDataProcess(object : WindDataExtension() {
            override fun processAttributes(data: JSONObject) {
                received.add(data)
            }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        MyJsInterface(activity).ixsatixTrack("""{"event":"legacy_page_banner","properties":{"banner":"spring"}}""")

        val event = received.single { it.toString().contains("legacy_page_banner") }
        val attributes = event.getJSONObject("attributes")
        assertEquals("spring", attributes.getJSONObject("detail").getString("banner"))
        assertEquals("com.evrinia.daydaytobusiness.refactor.ui.main.home.MainActivity", attributes.getString("page"))

        MyJsInterface(activity).ixsatixTrack("""{"event":"legacy_page_open"}""")
        val bare = received.single { it.toString().contains("legacy_page_open") }.getJSONObject("attributes")
        assertEquals("com.evrinia.daydaytobusiness.refactor.ui.main.home.MainActivity", bare.getString("page"))
    }

    @Test
    fun signInRequestGoesThroughTheWebViewBridge() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Without an implementation of the "WebViewBridge" shadow this call fails.
        MyJsInterface(activity).userNeedLogin()
    }
}
