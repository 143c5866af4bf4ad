package com.ixsatix.module.ttxs.imageedit.module.crop.element

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.openPropertyBarOf
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The crop panel of an image on the page, opened from its property bar: the 1:1 frame picked in its ratio list and confirmed
 * crops the image square, which the editor's undo takes back and its redo does again.
 */
@RunWith(RobolectricTestRunner::class)
class ImageElementCropFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aSquareFrameConfirmedCropsTheImageSquare() {
        val image = ImageBoxElementModel().apply { url = folder.png("image.png"); setLeftTopAndSize(0f, 0f, 20f, 15f) }
        val activity = folder.openPropertyBarOf(image)
        val manager = activity.getEditorManager()!!
        activity.tapPropertyItem(4)
        val panel = manager.currentFragment as ImageElementCropFragment

        val ratios = panel.requireView().findViewById<RecyclerView>(R.id.rv_photo_template_crop_ratio_menu)
        ratios.measure(0, 0)
        ratios.layout(0, 0, 1000, 200)
        ratios.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        panel.requireView().findViewById<View>(R.id.iv_elementBottomMenu_right).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val cropped = manager.currentEditor.getPainterInfo().findElement(image) as ImageBoxElementModel
        assertEquals(cropped.width, cropped.height, 0.01f)
        fun size() = (manager.currentEditor.findElement(image) as ImageBoxElementModel).let { Math.round(it.width) to Math.round(it.height) }
        val square = size()
        assertEquals((20 to 15) to square, activity.undoThenRedo { size() })
    }
}
