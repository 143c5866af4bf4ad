/*
 * Checks that EditCheckpointViewModel refuses automatic beat points for a music file of 64 zero
 * bytes, whose analysis finds none. addAutoCheckpoint returns false, autoCheckpoints stays null,
 * and the manual checkpoint added at 3000 is still the only one shown.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import com.ixsatix.painter.editor.model.clip.AudioElement
import com.ixsatix.painter.editor.model.clip.RhythmicalPoint
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoatImpl
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditCheckpointAutoTest {

    @Test
    fun automaticBeatPointsOfAMusicWhoseAnalysisFindsNoneAreRefusedAndTheManualOnesStay() = runBlocking {
        val song = File(Files.createTempDirectory("music").toFile(), "song.mp3").apply { writeBytes(ByteArray(64)) }
        val element = AudioElement()
        element.url = song.absolutePath
        element.timeRange.duration = 8_000
        val coat = MusicCoatImpl(element)
        val viewModel = EditCheckpointViewModel(coat, 3_000)
        // The element has no delay or start offset, so the manual point at cursor 3000 is shown as
        // 3000.
        viewModel.addManualCheckpoint()

        assertFalse(viewModel.addAutoCheckpoint(RhythmicalPoint.Type.BASE))
        assertNull(viewModel.autoCheckpoints)
        assertEquals(listOf(3_000L), viewModel.checkpointsLiveData.value)
    }
}
