/*
 * Checks three parts of the crop module under Robolectric: the bottom bar built from XML
 * attributes, the crop info bean's round trip of an image matrix, and the rotate-crop view's first
 * crop rectangle. Each test builds its object directly, with no activity, and reads back views,
 * fields or matrices.
 */
package com.ixsatix.module.photo.crop

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.view.View
import android.widget.TextView
import com.ixsatix.module.photo.crop.common.bean.CropInfoBean
import com.ixsatix.module.photo.crop.rotate.ImageMarkFunctionBarView
import com.ixsatix.module.photo.crop.rotate.view.RotateCropView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhotoCropTest {

    @Test
    fun cropBarTakesItsTitleAndCancelButtonFromXmlAndReportsConfirm() {
        // Only the two attributes the bar reads are set. showCancelBtn "false" is expected to hide
        // the cancel view, as checked below.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.bottomBarTitle, "Crop")
            .addAttribute(R.attr.showCancelBtn, "false")
            .build()
        val bar = ImageMarkFunctionBarView(RuntimeEnvironment.getApplication(), attrs)
        var confirmed = false
        // The listener sets a local flag, so the click below proves it is reached synchronously.
        bar.setOnConfirmListener { confirmed = true }

        assertEquals("Crop", bar.findViewById<TextView>(R.id.tv_photo_edit_bottom_title).text.toString())
        assertEquals(View.GONE, bar.findViewById<View>(R.id.tv_photo_edit_bottom_cancel).visibility)
        bar.findViewById<View>(R.id.tv_photo_edit_bottom_confirm).performClick()
        assertTrue(confirmed)
    }

    @Test
    fun imageTransformRelativeToTheCropRectSurvivesUpdateAndGenImageTransform() {
        // Scale 2, then a quarter turn, then a small shift give a matrix whose rotation the bean
        // reads back as 90 degrees.
        val imageTransform = Matrix().apply {
            postScale(2f, 2f)
            postRotate(90f)
            postTranslate(0.1f, 0f)
        }
        val bean = CropInfoBean("/a.png")
        bean.update(imageTransform, null, RectF(0f, 0f, 100f, 100f))
        assertEquals(90f, bean.ruleViewValue, 0.001f)
        assertEquals(RectF(0f, 0f, 100f, 100f), bean.cropRectF)

        val expected = FloatArray(9).also { imageTransform.getValues(it) }
        // Built against the same 100 x 100 rectangle given to update, the regenerated matrix must
        // equal the original element by element, within 0.001.
        val actual = FloatArray(9).also { bean.genImageTransform(RectF(0f, 0f, 100f, 100f)).getValues(it) }
        assertArrayEquals(expected, actual, 0.001f)
    }

    @Test
    fun squareCropOfAnImageStaysInsideTheImageAndTakesItsRatio() {
        val view = RotateCropView(RuntimeEnvironment.getApplication())
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 400)
        // A 200 x 100 image in a 400 x 400 view. The crop is read right after, with no further
        // layout pass.
        view.setImage(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), null, null, 1, 1f)

        val crop = view.cropRectF
        // The image's starting rectangle, mapped through the view's matrix, gives where the image
        // lies on screen, and that must contain the crop.
        val image = RectF(view.initImageRectF).also { view.transformMatrix.mapRect(it) }
        assertTrue("crop $crop outside image $image", crop.width() > 0 && image.contains(crop))
        assertEquals(crop.width(), crop.height(), 0.5f)
    }
}
