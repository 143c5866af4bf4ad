/*
 * Tests the sticker track. createElement places a StickElementModel at the paused playhead and
 * registers it in both the video engine and the painter editor. copyElement then makes a copy that
 * becomes current and sits at the same start on another row.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import android.graphics.Rect
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class EditStickerTrackViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aStickerAddedAtThePlayheadAndItsCopyLieOnTheStickerTrackInTheEngineAndTheGraphicEditor() {
        val clip = ClipModel.create(listOf(folder.png("main.png")))
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        runBlocking { editViewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        val stickers = editViewModel.stickerTrackViewModel
        try {
            editViewModel.playerViewModel.pause(800L)
            // The model gets a random uuid, which keys its engine task, a generated picture and
            // its own 2000 ms duration.
            val element = StickElementModel().apply {
                uuid = UUID.randomUUID().toString()
                url = folder.png("sticker.png")
                timeRange.duration = 2000L
            }
            val sticker = runBlocking { stickers.createElement(element, false) }

            assertEquals(Track.Sticker, sticker.track)
            // The sticker starts at the 800 ms playhead.
            assertEquals(800L, sticker.start)
            assertTrue(editViewModel.videoEngine.tasks.containsKey(sticker.uuid))
            assertTrue(editViewModel.painterEditor.hasElement(element))

            runBlocking { stickers.copyElement(sticker) }

            val copy = editViewModel.currentElement!!
            // Sorting by whether each uuid differs from the original puts the original first,
            // because false sorts before true. The comparison therefore holds in whatever order
            // the track lists them.
            assertEquals(listOf(sticker.uuid, copy.uuid), stickers.elements.map { it.uuid }.sortedBy { it != sticker.uuid })
            assertEquals(sticker.start, copy.start)
            // The copy keeps the start but takes a different row, so the two stickers don't share
            // a row at the same time.
            assertNotEquals(sticker.row, copy.row)
            assertTrue(editViewModel.videoEngine.tasks.containsKey(copy.uuid))
        } finally {
            editViewModel.historyViewModel.release()
        }
    }
}
