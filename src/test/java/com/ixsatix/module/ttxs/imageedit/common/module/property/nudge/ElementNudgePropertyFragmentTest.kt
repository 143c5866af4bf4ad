package com.ixsatix.module.ttxs.imageedit.common.module.property.nudge

import com.ixsatix.module.ttxs.imageedit.confirmPanelThenUndoRedo
import com.ixsatix.module.ttxs.imageedit.openPropertyBarOf
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.tapPanelButton
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.model.StickElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The nudge panel, opened from a sticker's property bar, moves the sticker a step a tap, each way its button says; however
 * many taps, its confirm leaves one history step, so one undo of the editor brings the sticker back and its redo moves it again.
 */
@RunWith(RobolectricTestRunner::class)
class ElementNudgePropertyFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun tapsMoveTheStickerTheirWayAndOneUndoTakesThemAllBack() {
        val sticker = StickElementModel().apply { width = 20f; height = 10f }
        val activity = folder.openPropertyBarOf(sticker)
        val manager = activity.getEditorManager()!!
        fun place() = manager.currentEditor.findElement(sticker)!!.let { it.left to it.top }
        val start = place()

        activity.tapPropertyItem(117)
        fun tap(type: Int) = activity.tapPanelButton(R.id.v_photo_edit_element_nudge_property_layout, type)
        tap(404) // right
        tap(404)
        assertTrue(place().first > start.first)
        assertEquals(start.second, place().second, 0.001f)
        tap(401) // up
        assertTrue(place().second < start.second)
        tap(403) // left
        tap(402) // down
        tap(402)
        assertTrue(place().first > start.first)
        assertTrue(place().second > start.second)

        val moved = place()
        assertEquals(start to moved, activity.confirmPanelThenUndoRedo { place() })
    }
}
