/*
 * Drives the editor's record, dub, voice-changer, clip-length, beat-point and tips panels under
 * Robolectric, each test on an editor opened over one generated video clip. openEditor sets the
 * shared editor and view model fields, a panel is shown with showFragment, and its lists are
 * measured and laid out by hand so their view holders exist to be clicked. After each tap the test
 * waits with idleUntil on the history index or the panel leaving, then checks the draft's tracks
 * and runs undo. tearDown clears the static microphone source and releases the history once a test
 * has opened the editor.
 */
package com.ixsatix.video.clip.edit.view.panel

import android.media.AudioRecord
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.clip.VoxType
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.track.AudioTrackCoat
import com.ixsatix.video.clip.edit.coat.element.audio.DubCoat
import com.ixsatix.video.clip.edit.coat.element.audio.RecordCoat
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.md5Hex
import com.ixsatix.video.clip.edit.mp4
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.undoShowingItsHint
import com.ixsatix.video.clip.edit.view.panel.dub.EditDubSelectFragment
import com.ixsatix.video.clip.edit.view.panel.main.EditVideoClipFragment
import com.ixsatix.video.clip.edit.view.panel.music.EditCheckpointFragment
import com.ixsatix.video.clip.edit.view.panel.record.EditRecordFragment
import com.ixsatix.video.clip.edit.view.panel.tips.TipsDetailsFragment
import com.ixsatix.video.clip.edit.view.panel.tips.TipsListFragment
import com.ixsatix.video.clip.edit.model.EditTips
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** The record, dub, voice-changer, clip and beat-point panels in the editor: each changes the draft in one edit step that undo takes back. */
@RunWith(RobolectricTestRunner::class)
class SoundAndClipPanelsTest {

    /**
     * A fresh folder for each test holds the generated clip and song files; JUnit deletes it after
     * the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Both fields are lateinit and set only by openEditor, so a test must call it before touching
     * either.
     */
    private lateinit var editor: EditActivity
    private lateinit var viewModel: EditViewModel

    /** The editor on a video clip of [length] ms. */
    private fun openEditor(length: Long = 3000L) {
        // get() yields the EditActivity started on the single clip that mp4 writes into the folder
        // with the given length.
        editor = startEditor(listOf(folder.mp4("clip.mp4", length))).get()
        viewModel = editor.editViewModel()
    }

    @After
    fun tearDown() {
        // The shadow microphone source is static, so it is cleared here to keep one test's source
        // from feeding the next.
        ShadowAudioRecord.clearSource()
        // The isInitialized check skips release when a test failed before openEditor ran.
        if (::viewModel.isInitialized) viewModel.historyViewModel.release()
    }

    @Test
    fun aRecordingEndedByTheButtonLandsOnTheAudioTrackWhereThePlayheadStoodAndUndoTakesItOff() {
        // The microphone: 20 ms of silence a read.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read blocks for 20 ms and reports the whole requested size as read, so the
            // recording grows at a steady pace without real audio.
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                return sizeInShorts
            }
        })
        openEditor()
        // Pausing at 1000 ms sets the playhead where the new recording is expected to start.
        viewModel.playerViewModel.pause(1000L)
        val panel = EditRecordFragment.create()
        editor.showFragment(panel, 0, 0)
        // Idling the main looper lets the panel create its view before the record button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()

        // The 3-2-1 countdown, then the button ends the recording.
        val button = panel.requireView().findViewById<View>(R.id.recordButton)
        // The test waits for both the view model's recording flag and the button being unselected
        // before it taps.
        idleUntil { viewModel.recordViewModel.isRecording && !button.isSelected }
        // 200 ms of real time lets about ten 20 ms reads reach the file before the stop.
        Thread.sleep(200)
        button.performClick()

        // Keeping the recording takes the history index from 0 to 1.
        idleUntil { viewModel.historyViewModel.historyIndex == 1 }
        val record = viewModel.audioTrackViewModel.elements.single() as RecordCoat
        assertEquals(1000L, record.start)
        assertTrue(File(record.path).length() > 44)
        // The panel closes itself once the recording is kept.
        assertFalse(panel.isAdded)
        undoStep(viewModel) { viewModel.audioTrackViewModel.elements.isEmpty() }
    }

    @Test
    fun aRecordingTheMicrophoneFailsOnAddsNoTrackAndClosesThePanel() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Every read fails with ERROR_INVALID_OPERATION, which stands for a microphone that
            // cannot be read.
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int =
                AudioRecord.ERROR_INVALID_OPERATION
        })
        openEditor()
        val panel = EditRecordFragment.create()
        editor.showFragment(panel, 0, 0)

        // No tap is made: the failing reads alone must close the panel, and waiting on isAdded
        // covers that happening asynchronously.
        idleUntil { !panel.isAdded }
        assertTrue(viewModel.audioTrackViewModel.elements.isEmpty())
        // Index 0 means the failure left no edit step behind.
        assertEquals(0, viewModel.historyViewModel.historyIndex)
    }

    @Test
    fun aVoiceChosenForATextInTheDubPanelLandsOnTheAudioTrackAtTheTextAndUndoTakesItOff() {
        openEditor()
        // createElement suspends, hence runBlocking; the text starts at 500 ms, the start the dub
        // is later checked against.
        val text = runBlocking {
            viewModel.textTrackViewModel.createElement(TextElementModel().apply { uuid = UUID.randomUUID().toString(); content = "hello" }, 500L, 2000L)
        }
        viewModel.currentElement = text
        // The text's bar on its track shows its words.
        idleUntil { editor.binding.textTrackView.childCount == 1 }
        assertEquals("hello", (editor.binding.textTrackView.getChildAt(0).findViewById<TextView>(R.id.titleView)).text.toString())
        // The text was dubbed in the first voice before (the dub server is not at hand here).
        File(Config.getMaterialsDir(), "${"hello-1002".md5Hex()}.mp3").apply { parentFile?.mkdirs(); writeBytes(ByteArray(32)) }
        val panel = EditDubSelectFragment.newInstance()
        editor.showFragment(panel)
        shadowOf(Looper.getMainLooper()).idle()

        val list = panel.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Unspecified measure specs and a 4000 px wide layout let the list bind its items, so
        // position 0 has a view holder to click.
        list.measure(0, 0)
        list.layout(0, 0, 4000, 300)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // confirmStep also waits for history index 1 and for the panel to be gone.
        confirmStep(panel, viewModel)
        val dub = viewModel.audioTrackViewModel.elements.single() as DubCoat
        // The dub starts where the text does, 500 ms, and takes the text's content as its title.
        assertEquals(500L, dub.start)
        assertEquals("hello", dub.title)
        undoStep(viewModel) { viewModel.audioTrackViewModel.elements.isEmpty() }
    }

    @Test
    fun aVoiceChosenInTheVoxPanelChangesTheClipsVoiceInOneStepAndUndoRestoresIt() {
        openEditor()
        val clip = viewModel.mainTrackViewModel.elements.single() as MainMediaCoat
        viewModel.currentElement = clip
        val panel = EditVoxFragment.newInstance()
        editor.showFragment(panel)
        shadowOf(Looper.getMainLooper()).idle()

        val list = panel.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 4000, 300)
        // The third voice: the robot.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The tap alone already sets the clip's voice; confirm only records it as a step.
        assertEquals(VoxType.ROBOT, clip.voxType)
        confirmStep(panel, viewModel)
        // The clip is read again from the track, so the check does not depend on the old coat
        // object being the one undo restores.
        undoStep(viewModel) { (viewModel.mainTrackViewModel.elements.single() as MainMediaCoat).voxType != VoxType.ROBOT }
    }

    @Test
    fun theFifteenSecondTargetOfTheClipPanelTrimsTheClipInOneStepAndUndoRestoresIt() {
        // A 20 s clip is longer than the 15 s first target, so the trim shows in the duration.
        openEditor(20_000L)
        val clip = viewModel.mainTrackViewModel.elements.single()
        viewModel.currentElement = clip
        val panel = EditVideoClipFragment.newInstance()
        editor.showFragment(panel)
        shadowOf(Looper.getMainLooper()).idle()

        tapFirstTargetLength(panel.requireView().findViewById(R.id.rvTarget))
        // The tap sets 15,000 ms before confirm is pressed.
        assertEquals(15_000L, clip.duration)
        confirmStep(panel, viewModel)
        // Undo must bring the clip back to its full 20,000 ms.
        undoStep(viewModel) { viewModel.mainTrackViewModel.elements.single().duration == 20_000L }
    }

    @Test
    fun aBeatPointAddedInTheCheckpointPanelStaysOnTheMusicInOneStepAndUndoTakesItOff() {
        openEditor()
        val path = folder.newFile("song.mp3").absolutePath
        // The metadata shadow reports a 3000 ms duration for the empty song file.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        val song = viewModel.audioTrackViewModel.addMusic(0L, path, 0L, "song", AudioTrackCoat.Type.Music)
        // The explicit update records the added music as step 1, so the confirmed beat point
        // becomes step 2.
        viewModel.historyViewModel.update(R.string.video_clip_audio)
        // The playhead at 1000 ms is where "Add" places the point.
        viewModel.playerViewModel.pause(1000L)
        shadowOf(Looper.getMainLooper()).idle()

        // The music's option bar: its beat-point option opens the panel.
        val options = editor.findViewById<View>(R.id.optionView).findViewById<RecyclerView>(R.id.recyclerView)
        options.measure(0, 0)
        options.layout(0, 0, 3000, 200)
        // The row is found by the option's index in song.options, so the bar's order must match
        // that list.
        options.findViewHolderForAdapterPosition(song.options!!.indexOfFirst { it is CoatOption.Checkpoint })!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = editor.supportFragmentManager.fragments.filterIsInstance<EditCheckpointFragment>().single()

        // "Add" puts a point at the playhead.
        panel.requireView().findViewById<View>(R.id.actionButton).performClick()
        // The tap alone puts the point on the music before confirm.
        assertEquals(listOf(1000L), song.rhythmPoint!!.manualRhythmicalPoints)
        panel.requireView().findViewById<View>(R.id.confirmButton).performClick()
        idleUntil { viewModel.historyViewModel.historyIndex == 2 && !panel.isAdded }
        // After confirm the track view model's rhythm points also hold the point at 1000 ms.
        assertEquals(listOf(1000L), viewModel.audioTrackViewModel.getRhythmPoints().value)

        viewModel.historyViewModel.undoShowingItsHint()
        // Undo returns to step 1, the music without manual points; a null rhythm point and an
        // empty list both pass.
        idleUntil { (viewModel.audioTrackViewModel.elements.single() as MusicCoat).rhythmPoint?.manualRhythmicalPoints.isNullOrEmpty() }
    }

    @Test
    fun theFirstCardOfTheTipsListOpensTheZoomInStepsInTheEditor() {
        openEditor()
        val list = TipsListFragment.newInstance()
        editor.showFragment(list)
        shadowOf(Looper.getMainLooper()).idle()

        val cards = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        cards.measure(0, 0)
        // A 5000 px tall layout leaves room to bind the first card.
        cards.layout(0, 0, 1080, 5000)
        cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Tapping a card closes the list panel and opens the details panel instead.
        assertFalse(list.isAdded)
        val details = editor.supportFragmentManager.fragments.filterIsInstance<TipsDetailsFragment>().single()
        // The details title must be the string of EditTips.ZOOMIN's title, the tip of the first
        // card.
        assertEquals(editor.getString(EditTips.ZOOMIN().title), details.requireView().findViewById<TextView>(R.id.titleView).text.toString())
    }
}
