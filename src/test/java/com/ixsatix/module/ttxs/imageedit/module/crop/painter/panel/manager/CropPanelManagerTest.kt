/*
 * Builds a 200 x 100 page with one element and drives CropPanelManager and CropManager with
 * CropTransform values. The crop rect is a fraction of the page. The first two tests apply a crop
 * and read back the page's new size and the element's position. The third records an opening crop
 * and compares later ones against it.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager

import android.graphics.Matrix
import android.graphics.RectF
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.model.ImageElementModel
import painter.pageEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transform.CropRatioInfo
import transform.CropTransform

@RunWith(RobolectricTestRunner::class)
class CropPanelManagerTest {

    /** A 200 x 100 page with a 40 x 20 element whose centre is at (120, 60). */
    private fun page(): PainterEditor {
        val editor = pageEditor(ImageElementModel().apply { setLeftTopAndSize(100f, 50f, 40f, 20f) })
        return editor
    }

    /**
     * The same rect is passed for both rect arguments, with a zero offset and a 200 x 100 ratio
     * info that matches the page. The mode defaults to 0.
     */
    private fun crop(matrix: Matrix, rect: RectF, mode: Int = 0) =
        CropTransform(matrix, mode, floatArrayOf(0f, 0f), rect, rect, CropRatioInfo(200f, 100f))

    @Test
    fun aCropGivesThePageItsSizeAndMovesTheElementsWithIt() {
        val editor = page()
        val manager = CropPanelManager(editor)
        // The page's state goes to save before apply here. The turned-crop test applies without
        // it.
        manager.save(editor.painterInfo, editor)

        // the lower right quarter: 100 x 50 px from (100, 50)
        manager.apply(crop(Matrix(), RectF(0.5f, 0.5f, 1f, 1f)), editor)

        // 0.5..1 of 200 is 100 and 0.5..1 of 100 is 50. The element's (100, 50) minus the crop's
        // origin (100, 50) gives (0, 0).
        assertEquals(100, editor.painterInfo.width)
        assertEquals(50, editor.painterInfo.height)
        val element = editor.getAllElements(false).single()
        assertEquals(0f, element.left, 0.01f)
        assertEquals(0f, element.top, 0.01f)
    }

    @Test
    fun aTurnedAndMirroredCropTurnsAndMirrorsThePage() {
        val editor = page()
        // shown mirrored and turned a quarter: on screen the page is 100 wide and 200 high, and the
        // frame covers it all
        val turned = Matrix().apply { postScale(-1f, 1f); postRotate(90f) }
        // On the 200 x 100 page this rect spans x 50..150 and y -50..150: 100 wide, 200 high,
        // centred on the page's centre (100, 50).
        val crop = crop(turned, RectF(0.25f, -0.5f, 0.75f, 1.5f))
        assertEquals(-1f, crop.decomposeScaleX, 0f)
        assertEquals(90f, crop.angle, 0.01f)
        assertEquals(0f, crop.rotateDegrees, 0.01f)
        // 0.5 is the frame's 100 width over its 200 height.
        assertEquals(0.5f, crop.getRatio(), 0.001f)

        CropPanelManager(editor).apply(crop, editor)

        assertEquals(100, editor.painterInfo.width)
        assertEquals(200, editor.painterInfo.height)
        val element = editor.getAllElements(false).single()
        // the centre (120, 60) mirrored to (80, 60), then turned about the page's centre: (40, 80)
        assertEquals(20f, element.left, 0.01f)
        assertEquals(70f, element.top, 0.01f)
        assertTrue(element.transform.isHorizontalFlipped())
    }

    @Test
    fun onlyACropThatDiffersFromTheOpeningOneCountsAsAChange() {
        val manager = CropManager(null, null)
        val whole = crop(Matrix(), RectF(0f, 0f, 1f, 1f))
        manager.initOriginal(whole)
        manager.applyTransform(crop(Matrix(), RectF(0f, 0f, 1f, 1f)))
        assertFalse(manager.hasChanges())

        // A 10° turn with the same rect already counts as a change. A crop whose mode alone is 1
        // also counts.
        manager.applyTransform(crop(Matrix().apply { postRotate(10f) }, RectF(0f, 0f, 1f, 1f)))
        assertTrue(manager.hasChanges())
        assertTrue(manager.isChanged(crop(Matrix(), RectF(0f, 0f, 1f, 1f), mode = 1)))
    }
}
