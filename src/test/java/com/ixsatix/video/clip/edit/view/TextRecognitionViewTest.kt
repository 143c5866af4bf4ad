package com.ixsatix.video.clip.edit.view

import android.graphics.Rect
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.md5Hex
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.mp4
import com.ixsatix.video.clip.edit.undoShowingItsHint
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextRecognitionViewTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theClipsRecognizedSpeechLandsOnTheCaptionTrackInOneStepAndUndoTakesItOff() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val video = folder.mp4("talk.mp4")
        val history = History(UUID.randomUUID().toString(), "", ClipModel.create(listOf(video)).toJson(), 0L).also { it.save() }
        runBlocking { viewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        try {
            val clip = viewModel.mainTrackViewModel.elements.single()
            // The speech of the clip's range was recognized before (no server answers here): "hello" from 0.5 s to 1.5 s.
            File(Config.cacheDir, ("talk.mp4" + clip.selfStart + clip.selfEnd).md5Hex()).apply {
                parentFile?.mkdirs()
                writeText("""[{"bg":500,"ed":1500,"wordsResultList":[{"wordBg":0,"wordEd":100,"wordsName":"hello"}]}]""")
            }
            TextRecognitionView(activity).bind(activity, viewModel)

            viewModel.recognitionViewModel.recognize(activity)

            idleUntil { viewModel.historyViewModel.historyIndex == 1 }
            val caption = viewModel.autoTextTrackViewModel.elements.single() as TextCoat
            assertEquals(clip.uuid, caption.relation.relationId)
            assertEquals(500L, caption.start)
            assertEquals(1500L, caption.end)
            val undo = viewModel.historyViewModel.undoShowingItsHint()
            idleUntil { undo.isCompleted }
            assertTrue(viewModel.autoTextTrackViewModel.elements.isEmpty())
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
