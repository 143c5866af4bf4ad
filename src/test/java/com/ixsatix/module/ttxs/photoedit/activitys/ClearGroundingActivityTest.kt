package com.ixsatix.module.ttxs.photoedit.activitys

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.bridge2.BridgeDispatcher
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkHelper
import com.ixsatix.module.ttxs.photoedit.R
import com.nortavel.helper.widget.matting.MatImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The watermark logo's background removal: the watermark panel opens the screen on a picked photo, one tap on the
 * background removes it (OpenCV flood fill), and saving hands the cut-out logo back to the editor.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ClearGroundingActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<ClearGroundingActivity>>()

    /** Closes the screens, so no later test finds them on the open-screen stack. */
    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun tapOnTheBackgroundRemovesItAndSavingHandsTheLogoBack() {
        val screen = open(photo())
        val mattingView = screen.findViewById<MatImageView>(R.id.mattingView)
        tap(mattingView, 10f, 10f)
        waitUntil { backgroundRemoved(mattingView) }

        screen.findViewById<View>(R.id.tv_cleargrounding_save).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val logo = BitmapFactory.decodeFile(shadowOf(screen).resultIntent.getStringExtra("clear_grounding_img_path"))
        // The logo alone, cut to its bounds: its last row and column included.
        assertEquals(80, logo.width)
        assertEquals(80, logo.height)
        assertEquals(Color.RED, logo.getPixel(logo.width / 2, logo.height / 2))
    }

    @Test
    fun undoBringsTheRemovedBackgroundBackUntilNoStepIsLeft() {
        val screen = open(photo())
        val mattingView = screen.findViewById<MatImageView>(R.id.mattingView)
        val undo = screen.findViewById<View>(R.id.iv_cleargrounding_repal)
        tap(mattingView, 10f, 10f)
        waitUntil { backgroundRemoved(mattingView) }

        undo.performClick()
        assertEquals(Color.WHITE, mattingView.srcBitmap.getPixel(10, 10))
        // The one step is undone: the button goes off.
        assertFalse(undo.isEnabled)
    }

    @Test
    fun theGuideShowsByItselfUntilItIsClosedOnce() {
        val first = open(photo())
        val guide = first.findViewById<View>(R.id.layout_guide)
        assertEquals(View.VISIBLE, guide.visibility)
        first.findViewById<View>(R.id.iv_guide_close).performClick()
        assertEquals(View.INVISIBLE, guide.visibility)

        val next = open(photo())
        assertEquals(View.INVISIBLE, next.findViewById<View>(R.id.layout_guide).visibility)
        next.findViewById<View>(R.id.iv_cleargrounding_help).performClick()
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.layout_guide).visibility)
    }

    /** The web editor's getProcessedImage call opens the screen on its photo; the saved cut-out answers the call. */
    @Test
    fun theWebEditorsClearBackgroundCallIsAnsweredWithTheSavedLogo() {
        Robolectric.buildActivity(Activity::class.java).setup()
        var answer: Map<String, Any?>? = null
        assertTrue(BridgeDispatcher.dispatch("GNB_editorFeature/getProcessedImage",
            mapOf("sourceType" to "watermarkClearBackground", "sourceUrl" to photo().path)) { answer = it })
        val screen = show(shadowOf(app).nextStartedActivity)
        val mattingView = screen.findViewById<MatImageView>(R.id.mattingView)
        tap(mattingView, 10f, 10f)
        waitUntil { backgroundRemoved(mattingView) }

        screen.findViewById<View>(R.id.tv_cleargrounding_save).performClick()
        waitUntil { answer != null }
        assertEquals("success", answer!!["status"])
        val logo = answer!!["data"] as Map<*, *>
        assertEquals(true, logo["isSuccess"])
        assertTrue((logo["width"] as Number).toInt() in 78..80)
        assertEquals(Color.RED, BitmapFactory.decodeFile(logo["resultImagePath"] as String).getPixel(40, 40))
    }

    /** A red 80 x 80 logo on a white 200 x 200 photo. */
    private fun photo(): File {
        val photo = File(app.cacheDir, "logo_photo.png")
        val picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        picture.eraseColor(Color.WHITE)
        Canvas(picture).drawRect(60f, 60f, 140f, 140f, Paint().apply { color = Color.RED })
        photo.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return photo
    }

    /** The screen as the watermark panel opens it on the photo, with the photo loaded. */
    private fun open(photo: File): ClearGroundingActivity {
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        WatermarkHelper.openCustomWatermark(editor, photo.path)
        val started = shadowOf(editor).nextStartedActivityForResult
        assertEquals(WatermarkHelper.REQUEST_CLEAR_GROUNDING, started.requestCode)
        return show(started.intent)
    }

    /** The screen started by [intent], with its photo loaded. */
    private fun show(intent: Intent): ClearGroundingActivity {
        val controller = Robolectric.buildActivity(ClearGroundingActivity::class.java, intent).setup().visible()
        screens.add(controller)
        val screen = controller.get()
        val mattingView = screen.findViewById<MatImageView>(R.id.mattingView)
        // Shown: the view's picture is set on the main thread after the decode sets srcBitmap; a tap before it races the load.
        waitUntil { mattingView.srcBitmap != null && mattingView.drawable != null }
        return screen
    }

    /**
     * In the picture shown, the background (the corner) is transparent, the logo (the centre) kept. The shown picture is
     * drawn on the main thread once the matting is done; the worker's own bitmap is swapped (the old one recycled) meanwhile.
     */
    private fun backgroundRemoved(view: MatImageView): Boolean = (view.drawable as BitmapDrawable).bitmap
        .let { it.getPixel(10, 10) == Color.TRANSPARENT && it.getPixel(100, 100) == Color.RED }

    /** A tap on the picture's point (x, y). */
    private fun tap(view: MatImageView, x: Float, y: Float) {
        val point = floatArrayOf(x, y)
        view.imageMatrix.mapPoints(point)
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point[0], point[1], 0))
    }

    /** Runs the main thread's messages until the background work has done what is waited for. */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
