/*
 * Drives the painter crop view inside a real activity at a fixed layout size, settling the main
 * looper after each step so its animations finish. The shared callback records every finished
 * action type and counts crop rectangle changes, so tests check both the geometry and the reports.
 * Each test fits a 200 x 100 bitmap, then switches ratio, rotates, mirrors, drags a corner or
 * restores a kept crop into a second view. Rectangles are compared within half a pixel.
 */
package com.ixsatix.module.photo.crop.painter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PainterCropViewTest {

    /**
     * Action types reported by onActionFinished, in arrival order. The tests only check
     * membership.
     */
    private val finished = mutableListOf<Int>()
    /**
     * Counts onCropRectChanged calls. The drag test needs at least one.
     */
    private var rectChanges = 0

    private val callback = object : PainterCropCallback {
        // Always allows a crop to start, so the callback never refuses a touch.
        override fun canStartCrop() = true
        override fun onCropRectChanged() { rectChanges++ }
        override fun onTransformChanged() {}
        override fun onActionFinished(actionType: Int) { finished.add(actionType) }
        override fun onCropScaled() {}
        override fun onCropMoved() {}
        override fun onCropSizeChanged(isTouching: Boolean, actionType: Int) {}
    }

    /** A view of 228 x 228 px on a screen: 14 px padding at density 1 leaves 200 x 200 for the image. */
    private fun cropView(size: Int = 228, info: CropInfoProvider? = null, mode: Int = 0, flip: Float = 1f): PainterCropView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PainterCropView(activity)
        view.callback = callback
        activity.setContentView(view, FrameLayout.LayoutParams(size, size))
        // Settling before setImage lets the view be laid out at its final size first.
        settle()
        view.setImage(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), info, mode, flip, 0f)
        settle()
        return view
    }

    /**
     * Two seconds of main-looper time outlast the view's animations.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun assertRect(expected: RectF, actual: RectF) {
        assertEquals(expected.left, actual.left, 0.5f)
        assertEquals(expected.top, actual.top, 0.5f)
        assertEquals(expected.right, actual.right, 0.5f)
        assertEquals(expected.bottom, actual.bottom, 0.5f)
    }

    @Test
    fun imageIsFittedWithTheFrameOnItAndASquareRatioCropsItsMiddle() {
        val view = cropView()
        // Worked fit: the 200 x 100 image fills the 200 px width, so it is 100 px high, centred in
        // 14..214. Its top is 14 + (200 - 100) / 2 = 64 and its bottom is 164.
        assertRect(RectF(14f, 64f, 214f, 164f), view.cropRectF)
        assertTrue(finished.contains(PainterActionType.ACTION_CROP_INIT))

        // Ratio mode 1 is the one asserted below as square.
        view.animateCropRectMode(1)
        settle()

        assertEquals(1, view.cropViewRectF.ratioMode)
        // The square frame takes the whole 200 x 200 area.
        assertRect(RectF(14f, 14f, 214f, 214f), view.cropRectF)
        // the image is scaled up to cover the square: its middle half lies under the frame
        assertRect(RectF(0.25f, 0f, 0.75f, 1f), view.getCropRectInImageRatio(false))
        assertTrue(finished.contains(PainterActionType.ACTION_SWITCH_RATIO))
    }

    @Test
    fun turningLeftSwapsTheFrameAndMirroringFlipsTheImage() {
        val view = cropView()
        view.rotateCropLeft()
        settle()
        assertEquals(90f, view.cropRotate, 0.01f)
        // cropRotate reads 90 and transformRotation reads -90 for the same left turn.
        assertEquals(-90f, view.transformRotation, 0.5f)
        val frame = view.cropRectF
        // The fitted 200 x 100 image turned upright is 100 x 200, so the frame's height is twice
        // its width.
        assertEquals(2f, frame.height() / frame.width(), 0.01f)
        assertTrue(finished.contains(PainterActionType.ACTION_USER_BTN_ROTATE))

        view.flipCropImage()
        settle()
        // Exactly -1: mirroring negates the horizontal scale without changing its size.
        assertEquals(-1f, view.decomposeScaleX, 0f)
        assertTrue(finished.contains(PainterActionType.ACTION_USER_MIRROR))
    }

    @Test
    fun draggingACornerInAFixedRatioKeepsTheRatioAndStaysInTheImage() {
        val view = cropView()
        view.animateCropRectMode(1)
        settle()
        val time = SystemClock.uptimeMillis()
        // Down on the square frame's top-left corner at (14, 14), then moved 20 right and 30 down.
        // The fixed ratio yields a smaller square whose left edge has moved inward.
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 14f, 14f, 0))
        view.onTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 34f, 44f, 0))
        val dragged = view.cropRectF
        assertEquals(dragged.width(), dragged.height(), 0.01f)
        assertTrue(dragged.left > 14f && dragged.width() < 200f)
        assertTrue(rectChanges > 0)

        // a corner dragged outwards stops at the image's edge
        view.onTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, -400f, -400f, 0))
        // mapInitImageRect gives the image's current on-screen bounds, which the dragged corner
        // must stay within.
        val image = RectF().also { view.mapInitImageRect(it) }
        assertTrue(image.contains(view.cropRectF))
        view.onTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, -400f, -400f, 0))
        settle()
        // The touch-up ends the drag, after which action type 96 is expected among the finished
        // ones.
        assertTrue(finished.contains(96))
    }

    @Test
    fun aKeptCropIsLaidOutAgainAtAnotherSize() {
        val first = cropView()
        first.animateCropRectMode(1)
        settle()
        // A 30 degree turn, fitted at once, so the kept crop is a rotated one.
        first.rotateImage(30f)
        first.fitImageImmediately(PainterActionType.ACTION_USER_ROTATE)
        settle()
        val keptRect = first.getCropRectInImageRatio(false)
        // The kept state is served through the provider: the first view's matrix, its crop in
        // image ratios, and an unmirrored scale.
        val kept = object : CropInfoProvider {
            override val cropTransformMatrix: Matrix = first.transformMatrix
            override fun getCropRect(unclamped: Boolean) = RectF(keptRect)
            override val decomposeScaleX = 1f
        }

        // Worked size: 128 px less 2 x 14 padding leaves 100 x 100, so the square frame in mode 1
        // spans 14..114.
        val second = cropView(size = 128, info = kept, mode = 1)

        assertRect(RectF(14f, 14f, 114f, 114f), second.cropRectF)
        assertEquals(first.transformRotation, second.transformRotation, 0.5f)
        val restored = second.getCropRectInImageRatio(false)
        // The crop is kept in image ratios, so its centre and width carry over at the new view
        // size.
        assertEquals(keptRect.centerX(), restored.centerX(), 0.01f)
        assertEquals(keptRect.centerY(), restored.centerY(), 0.01f)
        assertEquals(keptRect.width(), restored.width(), 0.01f)
    }
}
