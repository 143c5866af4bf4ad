package com.ixsatix.module.ttxs.imageedit.mosaic

import com.ixsatix.module.ttxs.imageedit.drag
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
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
 * finds nothing): a finger drawn over the page leaves one brush stroke of mosaic on it, which the panel's confirm keeps.
 */
@RunWith(RobolectricTestRunner::class)
class MosaicMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aStrokeDrawnInTheMosaicPanelLandsOnThePage() {
        val activity = openImageEditorOn(folder.png("page.png"))
        val manager = activity.getEditorManager()!!

        manager.openMosaic()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(manager.currentFragment is MosaicMenuFragment)
        val layout = manager.currentEditor.painterLayout!!
        val cx = layout.width / 2f
        val cy = layout.height / 2f
        layout.drag(cx - 40f to cy, cx - 10f to cy + 10f, cx + 20f to cy + 20f, cx + 40f to cy + 30f)

        val mosaic = manager.currentEditor.findMosaicElement()!!
        assertEquals(listOf("mosaicBrush"), mosaic.paths.map { it.type })

        // The panel's confirm keeps the stroke and closes the panel.
        manager.currentFragment!!.requireView().findViewById<View>(com.ixsatix.module.ttxs.photoedit.R.id.ivConfirm).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(manager.currentFragment)
        assertEquals(1, manager.currentEditor.findMosaicElement()!!.paths.size)
    }
}
