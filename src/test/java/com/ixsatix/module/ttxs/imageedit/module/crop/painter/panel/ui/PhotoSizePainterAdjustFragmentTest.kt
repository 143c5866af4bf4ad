package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.drawFrame
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.utils.RotateStateHelper
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The canvas size panel opened from the tab bar's size item over a 40 x 30 picture: the 1:1 ratio confirmed makes the page
 * square, the editor's undo gives the page its size back and its redo makes it square again; a rotate confirmed turns the
 * page, and the size item opens the panel again.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoSizePainterAdjustFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aRatioConfirmedInTheSizePanelResizesThePageAndUndoRestoresIt() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        val page = { manager.currentEditor.painterInfo.let { it.width to it.height } }
        assertEquals(40 to 30, page())

        val panel = activity.openSizePanel()!!
        val ratios = panel.requireView().findViewById<RecyclerView>(R.id.rv_photo_template_crop_ratio_menu)
        ratios.measure(0, 0)
        ratios.layout(0, 0, 1000, 100)
        ratios.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 1:1
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.confirmSizePanel()

        val square = page()
        assertEquals(square.first, square.second)
        assertEquals((40 to 30) to square, activity.undoThenRedo { page() })
    }

    @Test
    fun theSizePanelOpensAgainAfterARotateIsConfirmed() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        val panel = activity.openSizePanel()!!
        panel.requireView().findViewById<View>(R.id.tv_photo_template_crop_rotate).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.confirmSizePanel()
        assertEquals(30 to 40, manager.currentEditor.painterInfo.let { it.width to it.height })

        assertNotNull(activity.openSizePanel())
    }

    /** The tab bar's size item tapped: the panel it opens once the page has drawn, twice, each draw's news handed on 20 ms later. */
    private fun ImageEditorActivity.openSizePanel(): PhotoSizePainterAdjustFragment? {
        // the panel's smart size switch off, as on a first start (the store keeps what an earlier test left)
        RotateStateHelper.saveRotateState(true, false)
        waitUntil { !RotateStateHelper.getRotateState(true) }
        tapTab(201)
        waitUntil { drawFrame(); ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); getEditorManager()!!.currentFragment is PhotoSizePainterAdjustFragment }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        return getEditorManager()!!.currentFragment as? PhotoSizePainterAdjustFragment
    }

    /** The open panel's confirm tapped: the panel closes once the page has drawn. */
    private fun ImageEditorActivity.confirmSizePanel() {
        getEditorManager()!!.currentFragment!!.requireView().findViewById<View>(R.id.iv_elementBottomMenu_right).performClick()
        waitUntil { drawFrame(); ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); getEditorManager()!!.currentFragment == null }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(getEditorManager()!!.currentFragment)
    }
}
