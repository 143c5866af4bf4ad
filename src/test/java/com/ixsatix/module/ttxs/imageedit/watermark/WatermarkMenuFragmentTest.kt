package com.ixsatix.module.ttxs.imageedit.watermark

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixsatix.module.ttxs.imageedit.common.module.property.compat.CompatElementPropertyFragment
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * A watermark picked in the material store comes back to the watermark panel by its mark id and lands on the page with
 * its text; a second one picked there takes the first one's place, and the panel's confirm keeps it as one step that the
 * editor's undo takes off and its redo puts back.
 */
@RunWith(RobolectricTestRunner::class)
class WatermarkMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun keep(id: Long, text: String) {
        folder.keepStoreMaterial(id, "watermark",
            """{"model":{"type":"watermark","left":0,"top":0,"width":20,"height":10,"template":{"type":"group",""" +
                """"left":0,"top":0,"width":20,"height":10,"elements":[{"type":"text","content":"$text","left":0,"top":0,"width":20,"height":10}]}}}""")
    }

    @Test
    fun aWatermarkPickedInTheStoreLandsOnThePageInPlaceOfTheLastOne() {
        val activity = openImageEditorOn(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        manager.openWatermark()
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as WatermarkMenuFragment
        keep(7301, "Shop")
        keep(7302, "Studio")
        fun watermarkTexts() = manager.currentEditor.getAllElements(false).filterIsInstance<WatermarkElementModel>()
            .map { mark -> mark.elements.filterIsInstance<TextElementModel>().joinToString { it.content ?: "" } }

        fun pick(id: Long, text: String) {
            panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", id))
            waitUntil { watermarkTexts() == listOf(text) }
        }

        pick(7301, "Shop")
        assertEquals(listOf("Shop"), watermarkTexts())
        pick(7302, "Studio")
        assertEquals(listOf("Studio"), watermarkTexts())
        panel.requireView().findViewById<View>(R.id.iv_mark_resource_confirm).performClick()
        waitUntil { manager.currentFragment is CompatElementPropertyFragment }
        activity.findViewById<View>(R.id.iv_image_mark_toolbar_undo).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String>(), watermarkTexts())
        activity.findViewById<View>(R.id.iv_image_mark_toolbar_redo).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Studio"), watermarkTexts())
    }
}
