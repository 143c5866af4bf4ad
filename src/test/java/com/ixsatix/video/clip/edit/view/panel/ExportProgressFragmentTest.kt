package com.ixsatix.video.clip.edit.view.panel

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.analytics.android.sdk.analyticsa.IxsatixDataLoader
import com.ixsatix.analytics.android.sdk.ext.WindDataExtension
import com.ixsatix.app.platform.shadow.Platform
import com.ixsatix.foundations.sdk.core.ClickUtils
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksUploader
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksUploaderTask
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.awaitMain
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.model.media.Definition
import com.ixsatix.video.clip.edit.model.extension.putMaterialId
import com.ixsatix.video.clip.edit.model.extension.reversePath
import com.ixsatix.video.clip.edit.model.media.ExportType
import com.ixsatix.video.clip.edit.mp4
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.undoShowingItsHint
import com.ixsatix.video.clip.edit.view.EditNavigationView
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.xplayer.XPlayer
import com.ixsatix.xplayer.callback.XPlayerEventCallback
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.nextStartedActivity

@RunWith(RobolectricTestRunner::class)
class ExportProgressFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val cms = CmsServer()

    /**
     * The save button's double-tap guard keeps the process's last tap on SystemClock, which each test restarts: a tap of
     * an earlier test (the template editor's tabs) lies ahead of this test's clock and would drop the save tap. A new
     * process starts with no tap (nothing public forgets it).
     */
    @Before
    fun noEarlierTap() {
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /**
     * The uploader runs one upload at a time, and the save waits for its own. An auto-save upload that an earlier test's
     * editor left may wait for good on work that test's looper dropped, and the save's upload would queue behind it. A
     * new process has none running: each is cancelled as the uploader cancels a work's upload.
     */
    @Before
    fun noEarlierUpload() {
        val current = DAMFSWorksUploader::class.java.getDeclaredField("currentTask").apply { isAccessible = true }
        while (true) {
            val task = current.get(null) as DAMFSWorksUploaderTask? ?: break
            DAMFSWorksUploader.cancelCurrentTask(task.worksUploadBean?.localWorkId ?: break)
        }
    }

    @Test
    fun savingExportsTheClipOnTheEngineWhoseFailureTheProgressScreenAndItsNotificationShow() {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val editor = startEditor(listOf(folder.png("clip.png"))).get()
        // The draft is an uploaded work already: saving asks no server for its id.
        editor.editViewModel().historyViewModel.updateWorkIds(7L, getCurrentUser().userId)

        editor.findViewById<View>(R.id.saveButton).performClick()

        // The progress screen starts the export when its entering animation ends, so the clock runs on.
        var progress: ExportProgressFragment? = null
        val until = System.currentTimeMillis() + 20_000L
        while (System.currentTimeMillis() < until) {
            progress = editor.supportFragmentManager.fragments.filterIsInstance<ExportProgressFragment>().firstOrNull()
            if (progress?.view?.findViewById<View>(R.id.retryButton)?.visibility == View.VISIBLE) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10L)
        }
        assertTrue(progress?.view?.findViewById<View>(R.id.retryButton)?.visibility == View.VISIBLE)
        assertEquals(editor.getString(R.string.video_export_failed), progress!!.requireView().findViewById<TextView>(R.id.title).text.toString())

        // The progress notification leads back to the editor through the receiver.
        val notification = shadowOf(application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotification(ExportProgressFragment.EXPORT_PROGRESS_NOTIFICATION_ID)
        shadowOf(application).clearNextStartedActivities()
        notification.contentIntent.send()
        val started = nextStartedActivity()!!
        assertEquals(EditActivity::class.java.name, started.component?.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun savingAClipWithAMaterialWithoutRightsOpensThePurchasePageAndExportsNothing() {
        val user = ShadowManager.getUserBridge()
        val platform = ShadowManager.getPlatformBridge()
        val purchases = mutableListOf<Map<String, Any>>()
        ShadowManager.register(User::class.java, object : User by user {
            override fun isLogin() = true
        })
        ShadowManager.register(Platform::class.java, object : Platform by platform {
            override fun openBalancePage(activity: Activity?, params: HashMap<String, Any>?) {
                purchases += params!!
            }
        })
        // The rights server: material 501 is paid for by nobody.
        cms.answer("/risk-detection/7/info", """{"product_materials":[{"id":501,"risk_type":1}],"risk_materials":[]}""")
        try {
            val editor = startEditor(listOf(folder.png("clip.png"))).get()
            val viewModel = editor.editViewModel()
            viewModel.historyViewModel.updateWorkIds(7L, getCurrentUser().userId)
            viewModel.mainTrackViewModel.elements.single().element.putMaterialId(501L, "effect")

            // What the save button runs (its double-tap guard keeps the last tap of the process, on a clock each test restarts).
            editor.findViewById<EditNavigationView>(R.id.navigationView).doSave(viewModel)

            idleUntil { purchases.isNotEmpty() }
            assertEquals(listOf(7L, "501"), listOf(purchases.single()["workId"], purchases.single()["ids"]))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertTrue(editor.supportFragmentManager.fragments.none { it is ExportProgressFragment })
        } finally {
            ShadowManager.register(User::class.java, user)
            ShadowManager.register(Platform::class.java, platform)
        }
    }

    @Test
    fun aQualityPickedInTheExportPanelIsWhatTheClipExportsAsInOneEditStepThatUndoTakesBack() {
        val editor = startEditor(listOf(folder.png("clip.png"))).get()
        val viewModel = editor.editViewModel()
        val history = viewModel.historyViewModel
        val steps = history.historyIndex

        // The navigation's export type button comes first in the screen.
        editor.findViewById<View>(R.id.exportTypeButton).performClick()
        var panel: VideoExportFragment? = null
        awaitMain {
            panel = editor.supportFragmentManager.fragments.filterIsInstance<VideoExportFragment>().firstOrNull()
            panel?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3
        }
        val view = panel!!.requireView()
        view.findViewById<View>(R.id.optionButton).performClick()
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The third option (1080p) tapped.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(ExportType.Video(Definition.P1080), viewModel.exportType)

        view.findViewById<View>(R.id.maskView).performClick()
        awaitMain { history.historyIndex == steps + 1 }

        history.undoShowingItsHint()
        awaitMain { viewModel.exportType == ExportType.Video(Definition.P720) }
    }

    /**
     * A clip reversed in the editor (its reversed copy made before: the media engine's reversal is not at hand here) is
     * named 倒放 in the usage report of its finished export. The engine's stand-in encodes nothing: here it reports the
     * export finished.
     */
    @Test
    fun aClipReversedInTheEditorIsNamedInItsExportsUsageReport() {
        val video = folder.mp4("a.mp4")
        File(video.reversePath()).apply { parentFile?.mkdirs(); writeBytes(ByteArray(16)) }
        val editor = startEditor(listOf(video)).get()
        val viewModel = editor.editViewModel()
        viewModel.historyViewModel.updateWorkIds(7L, getCurrentUser().userId)
        tapOptionOf(editor, viewModel.mainTrackViewModel.elements.single()) { it is CoatOption.Reverse }
        awaitMain { (viewModel.mainTrackViewModel.elements.single() as MainMediaCoat).isReversed() }

        val events = engine<XPlayerEventCallback>(viewModel.videoEngine, "eventCallback")
        engine<XPlayer>(viewModel.videoEngine, "player").setEventCallback(object : XPlayerEventCallback by events {
            override fun onExportFailed() = events.onExportFinished()
        })
        val reports = mutableListOf<JSONObject>()
        var listening = true
        IxsatixDataLoader.getLoader().addDataProcess(object : WindDataExtension() {
            override fun processAttributes(data: JSONObject) {
                if (listening && data.optString("event").equals("trackExportSuccess", ignoreCase = true)) reports += data
            }
        })
        try {
            editor.findViewById<View>(R.id.saveButton).performClick()
            idleUntil { reports.isNotEmpty() }
            assertTrue(reports.single().toString(), "倒放" in reports.single().toString())
        } finally {
            listening = false
        }
    }

    /**
     * The export starts again while one runs (the page's animation callbacks both start it): the page stays open on the
     * new export. The engine's stand-in here keeps each export running.
     */
    @Test
    fun anExportStartedAgainWhileOneRunsKeepsThePageOpenOnTheNewOne() {
        val editor = startEditor(listOf(folder.png("clip.png"))).get()
        val viewModel = editor.editViewModel()
        viewModel.historyViewModel.updateWorkIds(7L, getCurrentUser().userId)
        var starts = 0
        val events = engine<XPlayerEventCallback>(viewModel.videoEngine, "eventCallback")
        engine<XPlayer>(viewModel.videoEngine, "player").setEventCallback(object : XPlayerEventCallback by events {
            override fun onExportFailed() { starts++ }
        })
        editor.findViewById<View>(R.id.saveButton).performClick()
        idleUntil { starts == 1 }

        val progress = editor.supportFragmentManager.fragments.filterIsInstance<ExportProgressFragment>().single()
        progress.onCreateAnimation(0, true, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(2, starts)
        assertTrue(progress.isAdded)
    }

    private fun <T> engine(engine: VideoEngine, name: String) =
        VideoEngine::class.java.getDeclaredField(name).apply { isAccessible = true }.get(engine) as T
}
