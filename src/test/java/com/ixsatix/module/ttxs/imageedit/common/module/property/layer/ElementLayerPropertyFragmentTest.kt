package com.ixsatix.module.ttxs.imageedit.common.module.property.layer

import com.ixsatix.module.ttxs.imageedit.confirmPanelThenUndoRedo
import com.ixsatix.module.ttxs.imageedit.openPropertyBarOf
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.tapPanelButton
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.model.StickElementModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The layer panel, opened from a sticker's property bar, moves the sticker among the stickers it overlaps, as each button
 * says; its confirm leaves one history step, so the editor's undo brings the old order back and its redo the new one.
 */
@RunWith(RobolectricTestRunner::class)
class ElementLayerPropertyFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun eachLayerButtonMovesTheStickerAsItSaysAndUndoBringsTheOrderBack() {
        // Three stickers on one spot, told apart by their widths, bottom to top; the bottom one's property bar open.
        val activity = folder.openPropertyBarOf(*Array(3) { StickElementModel().apply { width = 21f + it; height = 10f } })
        val manager = activity.getEditorManager()!!
        fun order() = manager.currentEditor.getAllElements(false).filterIsInstance<StickElementModel>().map { it.width.toInt() }
        assertEquals(listOf(21, 22, 23), order())

        activity.tapPropertyItem(116)
        fun tap(type: Int) = activity.tapPanelButton(R.id.v_photo_edit_element_layer_property_layout, type)
        tap(301) // up one layer
        assertEquals(listOf(22, 21, 23), order())
        tap(303) // to the top
        assertEquals(listOf(22, 23, 21), order())
        tap(302) // down one layer
        assertEquals(listOf(22, 21, 23), order())
        tap(304) // to the bottom
        assertEquals(listOf(21, 22, 23), order())
        tap(301)

        assertEquals(listOf(21, 22, 23) to listOf(22, 21, 23), activity.confirmPanelThenUndoRedo { order() })
    }
}
