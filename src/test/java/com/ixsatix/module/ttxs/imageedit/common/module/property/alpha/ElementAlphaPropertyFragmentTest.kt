package com.ixsatix.module.ttxs.imageedit.common.module.property.alpha

import android.view.View
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.sticker.property.StickerPropertyMenuFragment
import com.ixsatix.module.ttxs.imageedit.tapOnPage
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBarLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The alpha panel, opened from the property bar that a tap on a sticker on the page opens, changes the sticker in place;
 * its confirm leaves one history step, so the editor's undo brings the sticker's opacity back and its redo the new one.
 */
@RunWith(RobolectricTestRunner::class)
class ElementAlphaPropertyFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun anAlphaConfirmedInThePanelIsUndoneByTheEditorsUndo() {
        val sticker = StickElementModel().apply { width = 20f; height = 10f }
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        manager.currentEditor.addElement(sticker)

        // a tap on the sticker opens its property bar
        activity.tapOnPage(sticker)
        assertTrue(manager.currentFragment is StickerPropertyMenuFragment)

        activity.tapPropertyItem(113)
        val panel = manager.currentFragment as ElementAlphaPropertyFragment
        panel.requireView().findViewById<MarkSeekBarLayout>(R.id.sbl_mark_alpha).seekBar.progress = 40
        panel.requireView().findViewById<View>(com.ixsatix.module.photo.crop.R.id.tv_photo_edit_bottom_confirm).performClick()
        ShadowLooper.idleMainLooper()
        val changed = manager.currentEditor.findElement(sticker)!!.opacity
        assertNotEquals(1f, changed)

        assertEquals(1f to changed, activity.undoThenRedo { manager.currentEditor.findElement(sticker)!!.opacity })
    }
}
