package com.ixsatix.module.ttxs.imageedit.mosaic

import app.common.storage.KeyValueStore
import com.ixsatix.module.ttxs.imageedit.drag
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.mosaic.ui.MosaicPropertyTabBarFragment
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tap
import com.ixsatix.module.ttxs.imageedit.tapItem
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.view.property.BasePropertyLayout
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.video.clip.edit.png
import android.os.Looper
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The mosaic panel opened from the editor's tab over a picture (the on-device recognizer is the plain stand-in, which
 * finds nothing): each finger drawn over the page leaves one brush stroke of mosaic on it; the panel's confirm keeps
 * them as one step that the editor's undo takes back and its redo puts back. A shape tab chosen first gives the strokes
 * its shape; a confirmed stroke's bar reopens the panel by its adjust item.
 */
@RunWith(RobolectricTestRunner::class)
class MosaicMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The rectangle's tab shows its guide once and keeps that it was shown, the panel's confirm keeps its shape and
     * style: the next test starts without them.
     */
    @After
    fun forgetThePanelsSettings() {
        KeyValueStore.getInstance().removeSync("mosaic_shape_guide")
        KeyValueStore.get("mark_mosaic_fragment_v1").clearSync()
    }

    /** The editor opened by its route on a picture, its mosaic panel open from the tab bar. */
    private fun openMosaicPanel(): ImageEditorActivity {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        activity.tapTab(205)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(activity.getEditorManager()!!.currentFragment is MosaicMenuFragment)
        return activity
    }

    private fun ImageEditorActivity.strokes() = getEditorManager()!!.currentEditor.findMosaicElement()?.paths?.map { it.type }.orEmpty()

    /** A finger drawn across the middle of the page. */
    private fun ImageEditorActivity.drawAcrossThePage() {
        val layout = getEditorManager()!!.currentEditor.painterLayout!!
        val page = layout.layoutContainerMatrixRectF
        layout.drag(page.centerX() - 40f to page.centerY() - 20f, page.centerX() to page.centerY(), page.centerX() + 40f to page.centerY() + 20f)
    }

    /** The panel's own undo, redo and delete (its toolbar). */
    private fun ImageEditorActivity.panelButton(id: Int) = getEditorManager()!!.currentFragment!!.requireView().findViewById<View>(id)

    @Test
    fun aStrokeDrawnInThePanelIsOneStepOfThePanelsUndoAndRedo() {
        val activity = openMosaicPanel()
        assertFalse(activity.panelButton(R.id.iv_image_mark_toolbar_undo).isEnabled)
        activity.drawAcrossThePage()
        assertTrue(activity.panelButton(R.id.iv_image_mark_toolbar_undo).isEnabled)
        val panel = activity.getEditorManager()!!.currentFragment!!.requireView()
        assertEquals(emptyList<String>() to listOf("mosaicBrush"), activity.undoThenRedo(panel) { activity.strokes() })
    }

    /**
     * After an undo, a tap on the stroke left selects it for the panel's delete, whose record ends the redo (a stroke's
     * outline is measured by the native graphics).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTapOnAStrokeSelectsItForThePanelsDelete() {
        val activity = openMosaicPanel()
        val layout = activity.getEditorManager()!!.currentEditor.painterLayout!!
        val page = layout.layoutContainerMatrixRectF
        activity.drawAcrossThePage()
        layout.drag(page.centerX() - 40f to page.top + 5f, page.centerX() to page.top + 5f, page.centerX() + 40f to page.top + 5f)
        activity.panelButton(R.id.iv_image_mark_toolbar_undo).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("mosaicBrush"), activity.strokes())
        assertTrue(activity.panelButton(R.id.iv_image_mark_toolbar_redo).isEnabled)

        layout.tap(page.centerX() + 20f, page.centerY() + 10f)
        assertTrue(activity.getEditorManager()!!.currentEditor.findMosaicElement()!!.hasPathSelected())
        val delete = activity.panelButton(R.id.iv_image_mark_toolbar_delete)
        assertTrue(delete.isShown)
        delete.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String>(), activity.strokes())
        assertTrue(activity.panelButton(R.id.iv_image_mark_toolbar_undo).isEnabled)
        assertFalse(activity.panelButton(R.id.iv_image_mark_toolbar_redo).isEnabled)
    }

    @Test
    fun aStrokeDrawnAfterTheRectangleTabTakesItsShape() {
        val activity = openMosaicPanel()
        activity.getEditorManager()!!.currentFragment!!.requireView().findViewById<BasePropertyLayout<*>>(R.id.bottom_shape_tab).tapItem(13)
        activity.drawAcrossThePage()
        assertEquals(listOf("mosaicRect"), activity.strokes())
    }

    @Test
    fun theAdjustItemOfAStrokesBarOpensThePanelOnce() {
        val activity = openMosaicPanel()
        val manager = activity.getEditorManager()!!
        val picture = manager.currentEditor.getBackgroundElement()!!.imageElement!!.url
        activity.drawAcrossThePage()
        manager.currentFragment!!.requireView().findViewById<View>(R.id.ivConfirm).performClick()
        // the panel's recognition of the picture ends: the stand-in finds no area on it
        waitUntil { MosaicAiRecognizeManager.getCachedResult(picture) != null }
        assertEquals(emptyList<Any>(), MosaicAiRecognizeManager.getCachedResult(picture)?.rects)

        manager.showPropertyMenu(manager.currentEditor.findMosaicElement()!!)
        ShadowLooper.idleMainLooper()
        val bar = manager.currentFragment as MosaicPropertyTabBarFragment
        bar.requireView().findViewById<BasePropertyLayout<*>>(R.id.mtl_property_panel_tab_layout).getViewByItemType(215)!!.performClick()
        // the main thread comes to rest (a recognition asked again and again would keep it busy)
        val looper = shadowOf(Looper.getMainLooper())
        var tasks = 0
        while (!looper.isIdle && tasks++ < 10_000) looper.runOneTask()
        assertTrue(looper.isIdle)
        assertTrue(manager.currentFragment is MosaicMenuFragment)
    }

    @Test
    fun strokesDrawnInTheMosaicPanelAreOneStepOnThePage() {
        val activity = openMosaicPanel()
        val manager = activity.getEditorManager()!!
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
