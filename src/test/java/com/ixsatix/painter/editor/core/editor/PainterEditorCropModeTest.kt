package com.ixsatix.painter.editor.core.editor

import android.view.View
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.view.crop.CropRectView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import painter.pageEditor
import kotlin.math.sqrt

/**
 * The element crop panel's crop mode on the page's view: the image in a crop frame over the page; a 1:1
 * ratio makes the crop square with the image's area; leaving crop mode takes the frame away.
 */
@RunWith(RobolectricTestRunner::class)
class PainterEditorCropModeTest {

    @Test
    fun aSquareRatioCropsTheImageSquareAndLeavingCropModeRemovesTheFrame() {
        val image = ImageBoxElementModel().apply {
            setNaturalWidth(100f)
            setNaturalHeight(50f)
            setLeftTopAndSize(50f, 25f, 100f, 50f)
        }
        val editor = pageEditor(image)
        val view = GDImageEditView(RuntimeEnvironment.getApplication())
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 200)
        editor.attachLayoutView(view)

        editor.enterCropMode(image, false, null)
        editor.setCropRatio(1, false)
        assertTrue((0 until view.childCount).any { view.getChildAt(it) is CropRectView })
        assertEquals(sqrt(100f * 50f), image.width, 0.01f)
        assertEquals(image.width, image.height, 0.01f)

        editor.exitCropMode()
        assertTrue((0 until view.childCount).none { view.getChildAt(it) is CropRectView })
    }
}
