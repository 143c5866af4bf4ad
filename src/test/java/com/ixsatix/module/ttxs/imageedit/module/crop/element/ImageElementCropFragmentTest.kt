package com.ixsatix.module.ttxs.imageedit.module.crop.element

import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.coloursAcross
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.openPropertyBarOf
import com.ixsatix.module.ttxs.imageedit.redBluePng
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.waitUntil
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
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The crop panel of an image on the page, opened from its property bar: the 1:1 frame picked in its ratio list and confirmed
 * crops the image square, which the editor's undo takes back and its redo does again; confirmed unchanged, it leaves the
 * picture in its box; its mirror confirmed shows the picture flipped there.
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

    /** A 600 x 400 picture, red on its left half and blue on its right, put in a box on the page as the picture panel puts one. */
    private fun redBluePicture() = ImageBoxElementModel().apply {
        setLeftTopAndSize(8f, 7f, 24f, 16f)
        setLocalImagePath(folder.redBluePng("red-blue.png"), true)
    }

    /** The crop panel opened from the property bar of [picture] on the page, [change] made in it and confirmed: the editor. */
    private fun cropAndConfirm(picture: ImageBoxElementModel, change: (ImageElementCropFragment) -> Unit): ImageEditorActivity {
        val activity = folder.openPropertyBarOf(picture)
        activity.tapPropertyItem(4)
        val panel = activity.getEditorManager()!!.currentFragment as ImageElementCropFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        change(panel)
        panel.requireView().findViewById<View>(R.id.iv_elementBottomMenu_right).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCropConfirmedUnchangedLeavesThePictureInItsBox() {
        val picture = redBluePicture()
        val activity = cropAndConfirm(picture) {}
        val kept = activity.getEditorManager()!!.currentEditor.findElement(picture)!!
        assertEquals(listOf(8f, 7f, 24f, 16f), listOf(kept.left, kept.top, kept.width, kept.height).map { Math.round(it * 100) / 100f })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCropPanelsMirrorConfirmedShowsThePictureFlippedInItsBox() {
        val picture = redBluePicture()
        val activity = cropAndConfirm(picture) { it.requireView().findViewById<View>(R.id.tv_photo_template_crop_mirror).performClick() }
        fun shown() = activity.coloursAcross(activity.getEditorManager()!!.currentEditor.findElement(picture)!!)
        val blueRed = listOf(Color.BLUE, Color.BLUE, Color.RED, Color.RED)
        waitUntil { shown() == blueRed }
        assertEquals(blueRed, shown())
    }
}
