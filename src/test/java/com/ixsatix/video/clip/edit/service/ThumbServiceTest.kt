/*
 * Loads a one-picture clip into an EditViewModel through a saved History. It then checks that the
 * thumb service hands the cover strip, through getFramesObserved, the very frame list it already
 * returned to getFramesByInterval for the same element. The main looper is idled in a loop until
 * the LiveData holds a value. The history view model is released in finally, so the test leaves
 * nothing running even when it fails.
 */
package com.ixsatix.video.clip.edit.service

import android.graphics.Rect
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.model.FrameEntity
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ThumbServiceTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theCoverStripGetsTheFramesOfAClipTheMainTrackAskedForFirst() {
        val clip = ClipModel.create(listOf(folder.png("a.png")))
        // The clip's JSON is stored in a History row that is saved before loadHistory opens it.
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        runBlocking { editViewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        try {
            val element = editViewModel.mainTrackViewModel.elements.single()
            // The main track asks first, then the cover panel asks for the same frames and observes them.
            val frames = editViewModel.thumbService.getFramesByInterval(element)
            val observed = MutableLiveData<List<FrameEntity>>()
            editViewModel.thumbService.getFramesObserved(element, observed)

            val until = System.currentTimeMillis() + 20_000L
            // Waits at most 20 s; on timeout observed.value is still null and assertSame fails.
            while (observed.value == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10L)
            }
            // assertSame rather than assertEquals: the observer must receive the same list object,
            // not an equal list computed again.
            assertSame(frames, observed.value)
        } finally {
            editViewModel.historyViewModel.release()
        }
    }
}
