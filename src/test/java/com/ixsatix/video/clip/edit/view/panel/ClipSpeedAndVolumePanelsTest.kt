/*
 * Each test loads a one-clip history into a bare activity's EditViewModel, makes that clip the
 * current element, and adds a single panel fragment directly, without the editor screen. Changes
 * made in the panel show up on the clip object straight away. The confirm button records one
 * history step, and undo through undoShowingItsHint brings back the previous step. tearDown
 * releases the history of whichever view model open created.
 */
package com.ixsatix.video.clip.edit.view.panel

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.mp4
import com.ixsatix.video.clip.edit.model.extension.reversePath
import com.ixsatix.video.clip.edit.undoShowingItsHint
import com.ixsatix.video.clip.edit.view.panel.main.EditReverseFragment
import com.ixsatix.video.clip.edit.view.panel.speed.EditSpeedFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The speed, volume and reverse panels over a chosen clip: each change lands on the clip, confirm makes one edit step,
 * and undo brings the clip back.
 */
@RunWith(RobolectricTestRunner::class)
class ClipSpeedAndVolumePanelsTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Set by open; tearDown skips the release if a test never got that far.
     */
    private lateinit var viewModel: EditViewModel

    /** The editor on a stored one-clip history with the clip chosen and [panel] shown over it. */
    private fun open(panel: Fragment): MainMediaCoat {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val video = folder.mp4("clip.mp4")
        val history = History(UUID.randomUUID().toString(), "", ClipModel.create(listOf(video)).toJson(), 0L)
            .also { it.save() }
        runBlocking { viewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        val clip = viewModel.mainTrackViewModel.elements.single() as MainMediaCoat
        // Made current before the panel is added, since the panel changes the current element.
        viewModel.currentElement = clip
        // commitNow adds the fragment synchronously, and the looper idle then runs pending
        // main-thread work before the view is used.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return clip
    }

    @After
    fun tearDown() {
        if (::viewModel.isInitialized) viewModel.historyViewModel.release()
    }

    private fun undo() {
        // Undo returns a job, and the test waits for it to complete before reading the track.
        val job = viewModel.historyViewModel.undoShowingItsHint()
        idleUntil { job.isCompleted }
    }

    @Test
    fun aTargetLengthChosenInTheSpeedPanelSlowsTheClipAndUndoRestoresIt() {
        val panel = EditSpeedFragment.create()
        val clip = open(panel)
        val length = clip.duration
        val view = panel.requireView()

        // Picks the first target length in the list, which the asserts below show is 15000 ms.
        tapFirstTargetLength(view.findViewById(R.id.rvTarget))
        // Speed is the original length over the target; a 3000 ms clip stretched to 15000 ms would
        // play at 0.2.
        assertEquals(length / 15000f, clip.speed, 0.001f)
        assertEquals(15000L, clip.duration)

        view.findViewById<View>(R.id.confirmButton).performClick()
        idleUntil { viewModel.historyViewModel.historyIndex == 1 }
        undo()
        // The clip is read again from the track after undo, not taken from the variable held
        // earlier.
        val restored = viewModel.mainTrackViewModel.elements.single()
        assertEquals(length, restored.duration)
        assertEquals(1f, (restored as MainMediaCoat).speed, 0.001f)
    }

    @Test
    fun theVolumePanelSetsTheClipsVolumeAReleaseAtZeroMutesAndUndoRestoresIt() {
        val panel = EditVolumeFragment.create()
        val clip = open(panel)
        val view = panel.requireView()
        val bar = view.findViewById<SeekBar>(R.id.volumeSeekBar)
        val listener = shadowOf(bar).onSeekBarChangeListener

        // Progress 40 maps to volume 0.4 when tracking stops.
        bar.progress = 40
        listener.onStopTrackingTouch(bar)
        assertEquals(0.4f, clip.volume, 0.001f)

        // Let go at 0: muted, and the volume kept for when it is unmuted.
        bar.progress = 0
        listener.onStopTrackingTouch(bar)
        assertTrue(clip.isMute)
        assertEquals(0.4f, clip.volume, 0.001f)

        view.findViewById<View>(R.id.confirmButton).performClick()
        idleUntil { viewModel.historyViewModel.historyIndex == 1 }
        undo()
        val restored = viewModel.mainTrackViewModel.elements.single() as MainMediaCoat
        // Undo restores the starting volume of 1, unmuted, not the 0.4 that was kept while muted.
        assertEquals(1f, restored.volume, 0.001f)
        assertTrue(!restored.isMute)
    }

    @Test
    fun aClipWhoseReversedCopyIsReadyIsReversedInOneStepAndUndoPlaysItForwardAgain() {
        // The clip's reversed copy was made before (the media engine's reversal is not at hand here).
        File(File(folder.root, "clip.mp4").absolutePath.reversePath()).apply { parentFile?.mkdirs(); writeBytes(ByteArray(16)) }
        val panel = EditReverseFragment.newInstance()
        // Adding the reverse panel starts the reversal by itself; no button is pressed.
        open(panel)

        // The reversal is recorded as a single history step.
        idleUntil { viewModel.historyViewModel.historyIndex == 1 }
        assertTrue((viewModel.mainTrackViewModel.elements.single() as MainMediaCoat).isReversed())
        // Once the reversal is done, the panel has removed itself.
        assertFalse(panel.isAdded)
        undo()
        assertFalse((viewModel.mainTrackViewModel.elements.single() as MainMediaCoat).isReversed())
    }
}
