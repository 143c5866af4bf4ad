package com.ixsatix.module.ttxs.imageedit.mosaic

import com.ixsatix.module.ttxs.imageedit.drag
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.video.clip.edit.png
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The mosaic panel opened from the editor's tab over a picture (the on-device recognizer is the plain stand-in, which
 * finds nothing): each finger drawn over the page leaves one brush stroke of mosaic on it; the panel's confirm keeps
 * them as one step that the editor's undo takes back and its redo puts back.
 */
@RunWith(RobolectricTestRunner::class)
class MosaicMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun strokesDrawnInTheMosaicPanelAreOneStepOnThePage() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!

        activity.tapTab(205)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(manager.currentFragment is MosaicMenuFragment)
        val layout = manager.currentEditor.painterLayout!!
        val cx = layout.width / 2f
        val cy = layout.height / 2f
        layout.drag(cx - 40f to cy, cx - 10f to cy + 10f, cx + 20f to cy + 20f, cx + 40f to cy + 30f)
        layout.drag(cx - 40f to cy - 60f, cx to cy - 50f, cx + 40f to cy - 40f)

        fun strokes() = manager.currentEditor.findMosaicElement()?.paths?.map { it.type }.orEmpty()
        assertEquals(listOf("mosaicBrush", "mosaicBrush"), strokes())

        // The panel's confirm keeps the strokes and closes the panel.
        manager.currentFragment!!.requireView().findViewById<View>(com.ixsatix.module.ttxs.photoedit.R.id.ivConfirm).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(manager.currentFragment)
        assertEquals(emptyList<String>() to listOf("mosaicBrush", "mosaicBrush"), activity.undoThenRedo { strokes() })
    }
}
