/*
 * Checks that an event tracked through TrackerManager reaches an extension registered on the
 * IxsatixDataLoader singleton. The event must carry the fields built from the TrackData and the
 * view, plus whatever the extension adds while it processes the event.
 */
package com.ixsatix.analytics.android.sdk

import android.view.View
import com.ixsatix.analytics.android.sdk.analyticsa.IxsatixDataLoader
import com.ixsatix.analytics.android.sdk.ext.WindDataExtension
import com.ixsatix.analytics.android.sdk.track.TrackData
import com.ixsatix.analytics.android.sdk.track.TrackerManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackerTest {

    @Test
    fun trackedEventReachesTheDataLoader() {
        // The extension fills this list, and single() below fails if the track call reached the
        // extension zero times or more than once.
        val received = ArrayList<JSONObject>()
        IxsatixDataLoader.getLoader().addDataProcess(object : WindDataExtension() {
            override fun processAttributes(data: JSONObject) {
                received.add(data)
                // Content added here comes back inside the event's attributes, as the ab_tags
                // assertion checks.
                addContent("ab_tags", "t1")
            }
        })

        TrackerManager.instance.onTrack(
            View(RuntimeEnvironment.getApplication()),
            TrackData(29018, "Button_Click", hashMapOf("button_name" to "ok"), "home")
        )

        val event = received.single()
        // The name is expected lower-cased: "Button_Click" arrives as "button_click".
        assertEquals("button_click", event.getString("event"))
        assertEquals(29018, event.getInt("event_id"))
        val attributes = event.getJSONObject("attributes")
        assertEquals("home", attributes.getString("page"))
        // A bare view with no parent is expected to give the path View[0].
        assertEquals("View[0]", attributes.getString("element_path"))
        assertEquals("ok", attributes.getJSONObject("detail").getString("button_name"))
        assertEquals("t1", attributes.getString("ab_tags"))
    }
}
