/*
 * Tests EditCheckpointViewModel on a music coat placed at 1000 on the time line that plays its
 * sound from 2000. A clip-relative position p therefore stands for music time p + 2000 and
 * time-line time p + 1000. Manual checkpoints are stored in music time and shown in clip time.
 * Choosing BASE keeps every fourth automatic beat and removes manual points that lie beside the
 * kept beats.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import com.ixsatix.painter.editor.model.clip.AudioElement
import com.ixsatix.painter.editor.model.clip.RhythmicalPoint
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoatImpl
import com.ixsatix.video.clip.edit.model.AutoCheckpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditCheckpointViewModelTest {

    /** Music placed at 1000 on the time line for 8000, playing its own sound from 2000. */
    private fun music(): MusicCoatImpl {
        val element = AudioElement()
        element.startTime = 2_000
        element.timeRange.delay = 1_000
        element.timeRange.duration = 8_000
        return MusicCoatImpl(element)
    }

    @Test
    fun aManualCheckpointIsAddedAtTheCursorAndTheNearestOneRemoved() {
        val coat = music()
        val viewModel = EditCheckpointViewModel(coat, 4_000)
        // The cursor at 4000 on the time line, less the 1000 delay, gives a clip position of 3000.
        assertEquals(3_000L, viewModel.position)

        viewModel.addManualCheckpoint()
        // Stored in the music's own time, shown relative to the clip.
        assertEquals(listOf(5_000L), coat.rhythmPoint!!.manualRhythmicalPoints)
        assertEquals(listOf(3_000L), viewModel.checkpointsLiveData.value)
        assertFalse(viewModel.nearCheckpointLiveData.value!!)

        viewModel.position = 3_100
        // 3100 is 100 away from the only point, at 3000, so that point is the nearest and is
        // removed.
        viewModel.removeNearestCheckpoint()
        assertEquals(emptyList<Long>(), coat.rhythmPoint!!.manualRhythmicalPoints)
        assertEquals(emptyList<Long>(), viewModel.checkpointsLiveData.value)
        assertTrue(viewModel.nearCheckpointLiveData.value!!)
    }

    @Test
    fun choosingTheBarTypeKeepsEveryFourthBeatAndDropsManualPointsBesideThem() {
        val coat = music()
        val viewModel = EditCheckpointViewModel(coat, 1_000)
        viewModel.position = 2_100
        viewModel.addManualCheckpoint() // 4100 in the music's time
        viewModel.position = 5_000
        viewModel.addManualCheckpoint() // 7000

        // The automatic beats are given directly, in music time, in place of an analysis.
        viewModel.autoCheckpoints = AutoCheckpoints(listOf(1_000L, 2_000L, 3_000L, 4_000L, 5_000L, 6_000L, 7_000L, 8_000L), emptyList())
        viewModel.checkpointType = RhythmicalPoint.Type.BASE

        // Of the eight beats, the fourth and eighth (4000 and 8000) are kept.
        assertEquals(listOf(4_000L, 8_000L), coat.rhythmPoint!!.autoRhythmicalPoints)
        // 4100 is dropped for lying 100 from the kept beat at 4000. 7000 stays, being 1000 from
        // 8000.
        assertEquals(listOf(7_000L), coat.rhythmPoint!!.manualRhythmicalPoints)
        // Everything is shown in clip time: beats 4000 and 8000 become 2000 and 6000, then manual
        // 7000 becomes 5000. Automatic points come before manual ones, so the list is not sorted.
        assertEquals(listOf(2_000L, 6_000L, 5_000L), viewModel.checkpointsLiveData.value)
        // Only one label is expected, the one for the chosen BASE type.
        assertEquals(listOf("节拍"), viewModel.getCheckpointLabels())
    }
}
