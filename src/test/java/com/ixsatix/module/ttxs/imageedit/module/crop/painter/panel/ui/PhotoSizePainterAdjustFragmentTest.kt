package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.storage.KeyValueStore
import com.ixsatix.module.ttxs.imageedit.drawFrame
import com.ixsatix.module.ttxs.imageedit.model.manager.PhotoEditPainterSizeCacheManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.utils.RotateStateHelper
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.core.editor.PainterEditor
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
 * page, and the size item opens the panel again, as does the title bar's crop-grid button; a preset or custom size confirmed is one step of its own, however many
 * sizes were picked before the confirm, that sizes the page as it opened; a size picked and cancelled leaves the page as
 * it was, with no step.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoSizePainterAdjustFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aRatioConfirmedInTheSizePanelResizesThePageAndUndoRestoresIt() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        assertEquals(40 to 30, activity.pageSize())

        val panel = activity.openSizePanel()!!
        val ratios = panel.requireView().findViewById<RecyclerView>(R.id.rv_photo_template_crop_ratio_menu)
        ratios.measure(0, 0)
        ratios.layout(0, 0, 1000, 100)
        ratios.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 1:1
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.confirmSizePanel()

        val square = activity.pageSize()
        assertEquals(square.first, square.second)
        assertEquals((40 to 30) to square, activity.undoThenRedo { activity.pageSize() })
    }

    @Test
    fun theSizePanelOpensAgainAfterARotateIsConfirmed() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val panel = activity.openSizePanel()!!
        panel.requireView().findViewById<View>(R.id.tv_photo_template_crop_rotate).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.confirmSizePanel()
        assertEquals(30 to 40, activity.pageSize())

        assertNotNull(activity.openSizePanel())
    }

    @Test
    fun theTitleBarsCropGridButtonOpensTheSizePanel() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        assertNotNull(activity.openSizePanel { findViewById<View>(R.id.edit_crop_grid).performClick() })
    }

    @Test
    fun aPresetSizeConfirmedAfterARotateIsAStepOfItsOwn() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        activity.openSizePanel()!!.requireView().findViewById<View>(R.id.tv_photo_template_crop_rotate).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.confirmSizePanel()

        activity.openSizePanel()!!.tapPreset("1242 x 1242 px")
        activity.confirmSizePanel()

        assertEquals(1242 to 1242, activity.pageSize())
        assertEquals((30 to 40) to (1242 to 1242), activity.undoThenRedo { activity.pageSize() })
    }

    @Test
    fun aPresetThenACustomSizePickedInOneOpeningAreOneStep() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        // the 40 x 30 page scaled to fit 900 x 500 (by 500 / 30) and centred across
        val scale = 500 / 30f
        val fitted = manager.currentEditor.boxes().map { (left, top, width, height) ->
            listOf(left * scale + (900 - 40 * scale) / 2, top * scale, width * scale, height * scale)
        }
        val panel = activity.openSizePanel()!!
        panel.tapPreset("1242 x 1242 px")
        panel.requireView().findViewById<EditText>(R.id.edit_pre_setting_size_custom_width).setText("900")
        panel.requireView().findViewById<EditText>(R.id.edit_pre_setting_size_custom_height).setText("500")
        panel.requireView().findViewById<View>(R.id.iv_pre_setting_size_custom_select).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.confirmSizePanel()

        assertEquals(900 to 500, activity.pageSize())
        assertBoxes(fitted, manager.currentEditor.boxes())
        assertEquals((40 to 30) to (900 to 500), activity.undoThenRedo { activity.pageSize() })
    }

    @Test
    fun aPresetPickedThenCancelledLeavesThePageAsItWas() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val editor = activity.getEditorManager()!!.currentEditor
        val boxes = editor.boxes()
        val step = editor.historyId

        activity.openSizePanel()!!.tapPreset("1242 x 1242 px")
        activity.confirmSizePanel(R.id.iv_elementBottomMenu_left)

        val page = activity.getEditorManager()!!.currentEditor
        assertEquals(40 to 30, activity.pageSize())
        assertBoxes(boxes, page.boxes())
        assertEquals(step, page.historyId)
    }

    /** The page's width and height. */
    private fun ImageEditorActivity.pageSize() = getEditorManager()!!.currentEditor.painterInfo.let { it.width to it.height }

    /** Each element's left, top, width and height on the page. */
    private fun PainterEditor.boxes() = getAllElements(false).map { listOf(it.left, it.top, it.width, it.height) }

    private fun assertBoxes(expected: List<List<Float>>, actual: List<List<Float>>) {
        assertEquals(expected.size, actual.size)
        expected.zip(actual).forEach { (box, found) -> box.zip(found).forEach { (value, got) -> assertEquals(value, got, 0.5f) } }
    }

    /** The open panel's preset cell that shows [size] tapped. */
    private fun PhotoSizePainterAdjustFragment.tapPreset(size: String) {
        val presets = requireView().findViewById<RecyclerView>(R.id.recycleView)
        // rows as high as their content (a row is as high as the list it is measured in exactly)
        presets.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        presets.layout(0, 0, 1000, 5000)
        (0 until presets.adapter!!.itemCount).map { presets.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.iv_pre_setting_size_list_size).text == size }.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** The tab bar's size item (or [open]) tapped: the panel it opens once the page has drawn, twice, each draw's news handed on 20 ms later. */
    private fun ImageEditorActivity.openSizePanel(open: ImageEditorActivity.() -> Unit = { tapTab(201) }): PhotoSizePainterAdjustFragment? {
        // the panel's smart size switch off and the app's own presets, as on a first start (the stores keep what an
        // earlier test left: a switch, a preset list cached from a server)
        RotateStateHelper.saveRotateState(true, false)
        KeyValueStore.get(PhotoEditPainterSizeCacheManager.SP_NAME).removeSync(PhotoEditPainterSizeCacheManager.SP_KEY_NAME)
        waitUntil { !RotateStateHelper.getRotateState(true) }
        open()
        waitUntil { drawFrame(); ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); getEditorManager()!!.currentFragment is PhotoSizePainterAdjustFragment }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        return getEditorManager()!!.currentFragment as? PhotoSizePainterAdjustFragment
    }

    /** The open panel's confirm (or [button], its cancel) tapped: the panel closes once the page has drawn. */
    private fun ImageEditorActivity.confirmSizePanel(button: Int = R.id.iv_elementBottomMenu_right) {
        getEditorManager()!!.currentFragment!!.requireView().findViewById<View>(button).performClick()
        waitUntil { drawFrame(); ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); getEditorManager()!!.currentFragment == null }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(getEditorManager()!!.currentFragment)
    }
}
