/*
 * Checks how the element editor keeps a main-track video coat in step with the video engine.
 * updateEngineResource makes a task under the element's uuid, taking its start and duration from
 * the time range's delay and duration. syncElement carries the hidden flag into the task's
 * visibility, and removeElement drops the task.
 */
package com.ixsatix.video.clip.edit.viewmodel

import android.graphics.RectF
import org.robolectric.RuntimeEnvironment
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditViewModelTest {

    @Test
    fun aClipOfTheModelBecomesAnEngineTaskInItsSlotAndLeavesWithIt() {
        val viewModel = EditViewModel(RuntimeEnvironment.getApplication())
        val video = VideoElement().apply {
            uuid = "clip-1"
            url = "/sdcard/clip.mp4"
            timeRange.delay = 2_000L
            timeRange.duration = 3_000L
        }
        val coat = MainMediaCoat(video, RectF(0f, 0f, 1080f, 1920f))

        viewModel.elementEditor.updateEngineResource(coat)
        // getValue throws if no task was created under "clip-1".
        val task = viewModel.videoEngine.tasks.getValue("clip-1")
        assertEquals(2_000L, task.start)
        assertEquals(3_000L, task.duration)
        assertTrue(task.isVisible)

        // A hidden clip stays in the engine but stops showing once the editor syncs it.
        video.isHidden = true
        viewModel.elementEditor.syncElement(coat)
        // The task read before the change is checked again, so syncElement updates that same task
        // object.
        assertFalse(task.isVisible)

        viewModel.elementEditor.removeElement(coat)
        assertFalse(viewModel.videoEngine.tasks.containsKey("clip-1"))
    }
}
