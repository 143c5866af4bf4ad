package com.ixsatix.video.clip.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.module.crop.element.ImageElementCropFragment
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.view.handleCrop
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.nextStartedActivity
import java.time.Duration

/**
 * The crop screen that [request] starts, and its panel, which opens once the picture is drawn on the crop canvas: the
 * screen draws its frames as time goes on.
 */
fun openCropPanel(request: Intent): Pair<ClipCropActivity, ImageElementCropFragment> {
    assertEquals(ClipCropActivity::class.java.name, request.component?.className)
    val crop = Robolectric.buildActivity(ClipCropActivity::class.java, request).setup().get()
    val frame = Bitmap.createBitmap(crop.window.decorView.width, crop.window.decorView.height, Bitmap.Config.ARGB_8888)
    awaitMain {
        crop.window.decorView.draw(Canvas(frame))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        crop.supportFragmentManager.fragments.any { it is ImageElementCropFragment }
    }
    return crop to crop.supportFragmentManager.fragments.filterIsInstance<ImageElementCropFragment>().single()
}

/**
 * The clip's crop: the editor opens the crop screen on the clip, and the crop confirmed in its panel lands on the clip
 * in one edit step and on the picture the engine's task of the clip shows.
 */
@RunWith(RobolectricTestRunner::class)
class ClipCropActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aConfirmedCropLandsOnTheClipAndUndoTakesItBack() {
        val editor = startEditor(listOf(folder.png("clip.png"))).get()
        val viewModel = editor.editViewModel()
        val clip = viewModel.mainTrackViewModel.elements.single()
        fun picture() = viewModel.mainTrackViewModel.elements.single().element as ImageBoxElementModel
        val scale = picture().imageTransform.a
        fun shown() = viewModel.videoEngine.tasks[clip.uuid]!!.transform.imageTransform.a
        shadowOf(IxsatixApplication.getApplication()).clearNextStartedActivities()

        editor.lifecycleScope.launch { handleCrop(editor, viewModel, clip as CropCapability) }
        val request = nextStartedActivity()!!
        val (crop, panel) = openCropPanel(request)
        // The panel mirrors the picture in its frame and confirms.
        panel.requireView().findViewById<View>(R.id.tv_photo_template_crop_mirror).performClick()
        panel.requireView().findViewById<View>(R.id.iv_elementBottomMenu_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(crop.isFinishing)
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(crop).resultIntent)

        val history = viewModel.historyViewModel
        awaitMain { history.historyIndex == 1 }
        assertEquals(-scale, picture().imageTransform.a, 0.001f)
        assertEquals(-scale, shown(), 0.001f)
        awaitMain(history.undoShowingItsHint()::isCompleted)
        assertEquals(scale, picture().imageTransform.a, 0.001f)
        assertEquals(scale, shown(), 0.001f)
    }
}
