/*
 * Checks that two editor analytics entities reach the tracker. A data process added to the loader
 * collects every event's JSON, and each event is then found by its event_id. The tab event must
 * carry its name and the three properties its setters gave, and the canvas event must carry its
 * work id.
 */
package com.ixsatix.module.tools.base.analytic

import com.ixsatix.analytics.android.sdk.analyticsa.IxsatixDataLoader
import com.ixsatix.analytics.android.sdk.ext.WindDataExtension
import com.ixsatix.module.tools.base.analytic.editor.painter.EditorCanvasClickAnalyticEntity
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditorAnalyticEntityTest {

    @Test
    fun editorEventsReachTheTrackerWithTheirIdAndTheirSettersProperties() {
        val received = ArrayList<JSONObject>()
        // The process is added and never removed, so it also sees events sent after this test.
        IxsatixDataLoader.getLoader().addDataProcess(object : WindDataExtension() {
            override fun processAttributes(data: JSONObject) {
                received.add(data)
            }
        })

        EditorTabClickAnalyticEntity.create()
            .setEditorType("图片标记编辑器")
            .setFirstFunTab("下载水印")
            .setTabLocationProperty()
            .build()
        EditorCanvasClickAnalyticEntity.trackCanvasClickEventWithElement("text", 0, "7", "w1")

        // first throws when no event with this id arrived, which fails the test.
        val tab = received.first { it.getInt("event_id") == 21036 }
        assertEquals("editor_fun_tab_action", tab.getString("event"))
        val tabAttributes = tab.getJSONObject("attributes").getJSONObject("detail")
        assertEquals("下载水印", tabAttributes.getString("first_fun_tab"))
        // Set by setTabLocationProperty, which takes no argument.
        assertEquals("属性面板", tabAttributes.getString("tab_location"))
        assertEquals("图片标记编辑器", tabAttributes.getString("editor_type"))

        // A material id of 0 leaves material_id out.
        val canvas = received.first { it.getInt("event_id") == 21039 }.getJSONObject("attributes").getJSONObject("detail")
        assertEquals("w1", canvas.getString("work_id"))
        assertFalse(canvas.has("material_id"))
    }
}
