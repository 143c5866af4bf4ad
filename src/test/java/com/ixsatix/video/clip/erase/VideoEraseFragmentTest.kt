/*
 * Runs the whole erase flow on a clip made of one video and loaded into an activity-scoped
 * EditViewModel. A CmsServer rule answers the requests in turn: submitting returns the id v1,
 * polling v1 reports progress 1 with a result URL, and that URL serves a text body. Clicking
 * confirm in VideoEraseFragment must replace the main clip with the downloaded file as one history
 * step and close the panel. Undoing that step must restore the original path.
 */
package com.ixsatix.video.clip.erase

import app.download.bindFileDownloadService
import android.graphics.Rect
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.gdstorage.db.oss.OssFileHolder
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.mp4
import com.ixsatix.video.clip.edit.undoShowingItsHint
import com.ixsatix.video.clip.edit.view.panel.CmsServer
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.sdk.KeyValueStore
import config.AppConfigManager
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
class VideoEraseFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val server = CmsServer()

    @Test
    fun theSelectionErasedByTheServerSwapsTheClipForTheErasedVideoInOneStepAndUndoBringsItBack() {
        KeyValueStore.putBoolean("isShowEraseGuide", false)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Getting the view model from the activity's ViewModelProvider scopes it to this activity.
        val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val video = folder.mp4("clip.mp4")
        val history = History(UUID.randomUUID().toString(), "", ClipModel.create(listOf(video)).toJson(), 0L).also { it.save() }
        runBlocking { viewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        try {
            // The single main-track clip is made current before the panel opens.
            viewModel.currentElement = viewModel.mainTrackViewModel.elements.single()
            // The clip was uploaded before (its remote copy is kept); the server erases the drawn area and serves the result.
            OssFileHolder.saveFileEntity(video, "https://oss.example/clip.mp4", "video")
            val api = AppConfigManager.getInstance().getConfig().api
            server.answer("/video/erase", """{"video_id":"v1","code":0}""")
            // The result URL is built from the configured api base. The /erased.mp4 answer below
            // supplies the text later read back from the new clip's file.
            server.answer("/video/erase/v1", """{"code":0,"progress":1,"result_url":"$api/erased.mp4"}""")
            server.answer("/erased.mp4", "erased frames")
            // Binds the file download service before the panel is opened and the erase flow runs.
            bindFileDownloadService()

            val panel = VideoEraseFragment.newInstance()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
            // Idling lets the panel finish the work it posted on opening before the click.
            shadowOf(Looper.getMainLooper()).idle()
            // The panel opens with one area drawn; confirm sends it.
            panel.requireView().findViewById<View>(R.id.erase_confirm).performClick()

            // The erase counts as done once the history holds exactly one step.
            idleUntil { viewModel.historyViewModel.historyIndex == 1 }
            val erased = viewModel.mainTrackViewModel.elements.single() as VideoCoat
            // The new clip's file holds the body served for /erased.mp4.
            assertEquals("erased frames", File(erased.path).readText())
            // The erased clip becomes the current element, and the panel is no longer added.
            assertEquals(erased, viewModel.currentElement)
            assertFalse(panel.isAdded)

            val undo = viewModel.historyViewModel.undoShowingItsHint()
            // Waits for the undo job to complete before checking that the clip's path is the
            // original video again.
            idleUntil { undo.isCompleted }
            assertEquals(video, (viewModel.mainTrackViewModel.elements.single() as VideoCoat).path)
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
