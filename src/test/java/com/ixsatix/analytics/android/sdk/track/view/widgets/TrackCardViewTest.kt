/*
 * Checks the order in which a click on a TrackCardView reaches the card's own listener and the
 * tracking extension on the data loader.
 */
package com.ixsatix.analytics.android.sdk.track.view.widgets

import com.ixsatix.analytics.android.sdk.analyticsa.IxsatixDataLoader
import com.ixsatix.analytics.android.sdk.ext.WindDataExtension
import com.ixsatix.analytics.android.sdk.track.TrackData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackCardViewTest {

    @Test
    fun aClickOnATrackedCardIsReportedAfterItsListener() {
        val order = ArrayList<String>()
        IxsatixDataLoader.getLoader().addDataProcess(object : WindDataExtension() {
            override fun processAttributes(data: JSONObject) {
                // The loader is a shared singleton, so events are filtered by id and only this
                // card's click (31001) is recorded.
                if (data.optInt("event_id") == 31001) order += data.getString("event")
            }
        })
        val card = TrackCardView(RuntimeEnvironment.getApplication())
        card.setClickData(TrackData(31001, "Card_Click", hashMapOf("card" to "a"), "home"), true)
        card.setOnClickListener { order += "listener" }

        card.performClick()

        // The listener must run first, and the tracked event after it.
        assertEquals(listOf("listener", "card_click"), order)
    }
}
