package com.ixsatix.video.clip.edit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.module.crop.element.ImageElementCropFragment
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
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
 * The clip's crop: the editor opens the crop screen on the clip, and the crop confirmed there lands on the clip in
 * one edit step.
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
        val width = clip.element.width
        shadowOf(IxsatixApplication.getApplication()).clearNextStartedActivities()

        editor.lifecycleScope.launch { handleCrop(editor, viewModel, clip as CropCapability) }
        val request = nextStartedActivity()!!
        assertEquals(ClipCropActivity::class.java.name, request.component?.className)
        val crop = Robolectric.buildActivity(ClipCropActivity::class.java, request).setup().get()
        // The crop panel opens once the clip is drawn on the crop canvas: the screen draws its frames as time goes on.
        val frame = Bitmap.createBitmap(crop.window.decorView.width, crop.window.decorView.height, Bitmap.Config.ARGB_8888)
        awaitMain {
            crop.window.decorView.draw(Canvas(frame))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            crop.supportFragmentManager.fragments.any { it is ImageElementCropFragment }
        }
        // The crop panel confirms a crop that keeps the left half of the clip.
        val cropped = request.getSerializableExtra("crop_element") as ImageBoxElementModel
        cropped.width = cropped.width / 2
        crop.onImageCropSuccess(cropped)
        assertTrue(crop.isFinishing)
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(crop).resultIntent)

        val history = viewModel.historyViewModel
        awaitMain { history.historyIndex == 1 }
        assertEquals(width - cropped.width, viewModel.mainTrackViewModel.elements.single().element.width, 0.5f)
        awaitMain(history.undo(null)::isCompleted)
        assertEquals(width, viewModel.mainTrackViewModel.elements.single().element.width, 0.5f)
    }
}
