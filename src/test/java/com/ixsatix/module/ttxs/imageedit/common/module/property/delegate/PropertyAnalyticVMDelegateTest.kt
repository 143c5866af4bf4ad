/*
 * Captures analytics for property-bar clicks. A WindDataExtension is added to the shared
 * IxsatixDataLoader and records every attribute object it processes. The test drives a sticker
 * delegate and an SVG delegate through stub contexts, keeps only events with the checked event_id,
 * and reads attributes.detail from each. The mark flag and the element's kind change what the
 * delegate reports.
 */
package com.ixsatix.module.ttxs.imageedit.common.module.property.delegate

import com.ixsatix.analytics.android.sdk.analyticsa.IxsatixDataLoader
import com.ixsatix.analytics.android.sdk.ext.WindDataExtension
import com.ixsatix.module.ttxs.imageedit.sticker.property.StickerPropertyAnalyticVMDelegate
import com.ixsatix.module.ttxs.imageedit.svg.SvgPropertyAnalyticVMDelegate
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.model.GroupElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A click on an element's property bar reaches the tracker with the tab and the panel it was made in;
 * the editor kind and a grouped element change what is reported.
 */
@RunWith(RobolectricTestRunner::class)
class PropertyAnalyticVMDelegateTest {

    /**
     * Stub context. The mark flag selects the editor_type reported, which is the first value for
     * true and the second for false in the asserts below.
     */
    private fun context(element: BaseElement?, mark: Boolean) = object : BasePropertyAnalyticVMDelegate.PropertyContext {
        override fun getElement(): BaseElement? = element
        override fun isMark(): Boolean = mark
    }

    @Test
    fun propertyBarClicksAreReportedWithTheirPanel() {
        val received = ArrayList<JSONObject>()
        // Added to the shared loader and not removed here, so it keeps receiving events for the
        // rest of the process.
        IxsatixDataLoader.getLoader().addDataProcess(object : WindDataExtension() {
            override fun processAttributes(data: JSONObject) {
                received.add(data)
            }
        })
        // Other events the loader processes are ignored; only this id is checked.
        fun reports() = received.filter { it.getInt("event_id") == 21036 }
            .map { it.getJSONObject("attributes").getJSONObject("detail") }

        StickerPropertyAnalyticVMDelegate(null, context(StickElementModel(), true)).handleTabClick(112)
        // A GroupElementModel is expected to add the group part to tab_location.
        SvgPropertyAnalyticVMDelegate(null, context(GroupElementModel(), false)).handleTabClick(117)
        // A tab the sticker bar does not know reports nothing.
        StickerPropertyAnalyticVMDelegate(null, context(StickElementModel(), true)).handleTabClick(999)

        val sent = reports()
        // Two reports for three clicks: the 999 click adds none.
        assertEquals(2, sent.size)
        assertEquals("复制", sent[0].getString("first_fun_tab"))
        assertEquals("属性面板-贴纸", sent[0].getString("tab_location"))
        assertEquals("图片标记编辑器", sent[0].getString("editor_type"))
        assertEquals("微移", sent[1].getString("first_fun_tab"))
        assertEquals("属性面板-组-SVG", sent[1].getString("tab_location"))
        assertEquals("图片模板编辑器", sent[1].getString("editor_type"))
    }
}
