/*
 * Tests the text track: createElement with a start and a duration, divideElement at the playhead,
 * and how a split and a trim handle text animations. Animation delays count from the text's own
 * start. A combined animation with a 1200 ms delay on a text starting at 1000 therefore plays at
 * 2200, and after a cut at 1500 the latter part gives it a delay of 700. Trimming that part to 800
 * ms gives the enter and leave animations 400 ms each.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import android.graphics.Rect
import com.ixsatix.painter.core.model.clip.animation.TextAnimation
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class EditTextTrackViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun openEditor(): EditViewModel {
        val clip = ClipModel.create(listOf(folder.png("main.png")))
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        runBlocking { editViewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        return editViewModel
    }

    @Test
    fun aTextSplitAtThePlayheadGivesTwoTextsEndToEndAndNotInsideItChangesNothing() {
        val editViewModel = openEditor()
        val texts = editViewModel.textTrackViewModel
        try {
            val element = TextElementModel().apply { uuid = UUID.randomUUID().toString() }
            // The text starts at 1000 ms, lasts 2000 ms and so ends at 3000.
            val text = runBlocking { texts.createElement(element, 1000L, 2000L) }
            assertEquals(Track.Text, text.track)
            assertTrue(editViewModel.videoEngine.tasks.containsKey(text.uuid))

            editViewModel.playerViewModel.pause(1500L)
            // A cut at 1500 gives parts of 1000 to 1500 (500 ms) and 1500 to 3000 (1500 ms).
            assertTrue(runBlocking { texts.divideElement(text) })

            val latter = editViewModel.currentElement!!
            // The pairs are sorted by start, so the check does not depend on the list's order.
            assertEquals(listOf(1000L to 500L, 1500L to 1500L), texts.elements.map { it.start to it.duration }.sortedBy { it.first })
            // Both parts stay on the same row.
            assertEquals(text.row, latter.row)
            assertTrue(editViewModel.videoEngine.tasks.containsKey(latter.uuid))

            editViewModel.playerViewModel.pause(4000L)
            // The original coat now covers only 1000 to 1500, so a playhead at 4000 is outside it.
            // divideElement returns false and the track keeps two texts.
            assertFalse(runBlocking { texts.divideElement(text) })
            assertEquals(2, texts.elements.size)
        } finally {
            editViewModel.historyViewModel.release()
        }
    }

    /**
     * Builds a text animation of 500 ms with the given stage and an optional delay.
     */
    private fun animation(stage: String, delay: Long = 0L) = TextAnimation().apply {
        this.stage = stage
        this.delay = delay
        duration = 500L
        unitDuration = 500L
    }

    @Test
    fun aSplitHandsATextsComboAnimationToTheLatterPartAndATrimRefitsItsEnterAndLeaveAnimations() {
        val editViewModel = openEditor()
        val texts = editViewModel.textTrackViewModel
        try {
            val element = TextElementModel().apply { uuid = UUID.randomUUID().toString() }
            val text = runBlocking { texts.createElement(element, 1000L, 2000L) }
            // The combined animation plays from 2200 to 2700 on the time line: all of it after a cut at 1500.
            (text as DurationAdjustable).comboAnimation = animation("custom", delay = 1200L)

            editViewModel.playerViewModel.pause(1500L)
            assertTrue(runBlocking { texts.divideElement(text) })
            val latter = editViewModel.currentElement as DurationAdjustable
            // The whole combined animation falls after the cut, so it leaves the first part. Its
            // delay becomes 2200 - 1500 = 700 in the latter part.
            assertNull(text.comboAnimation)
            assertEquals(700L, latter.comboAnimation!!.delay)

            latter.inAnimation = animation("enter")
            latter.outAnimation = animation("leave")
            // Keeps the latter part at 1500 on the same row with selfStart 0, and shortens it to
            // 800 ms.
            assertTrue(texts.adjustElementTime(editViewModel.currentElement!!, 1500L, 800L, 0L, text.row))
            // Under a second each takes half of the text.
            assertEquals(400L, latter.inAnimation!!.duration)
            // The leave animation is delayed by 800 - 400 = 400, so it ends with the text.
            assertEquals(400L to 400L, latter.outAnimation!!.let { it.delay to it.duration })
        } finally {
            editViewModel.historyViewModel.release()
        }
    }
}
