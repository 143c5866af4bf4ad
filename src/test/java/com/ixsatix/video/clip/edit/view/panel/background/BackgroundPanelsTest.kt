/*
 * Tests the editor's background panels (colour swatches, blur with its strength slider, and a
 * downloaded material picture) by driving each panel with real touches and clicks under
 * Robolectric and reading the result from the history model's background coat. Most tests go
 * through open(), which loads a stored history into the activity's EditViewModel and only then
 * adds the panel. idleUntil polls the main looper until a condition holds, for work that finishes
 * on other threads. The last test builds its own editor because its panel needs its tabs loaded
 * first. tearDown releases whatever history view model the test left in the viewModel field.
 */
package com.ixsatix.video.clip.edit.view.panel.background

import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.module.ttxs.imageedit.view.ColorListView
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.view.panel.CmsServer
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import render.VideoClipTask

@RunWith(RobolectricTestRunner::class)
class BackgroundPanelsTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Serves the materials registered through cms.material to the panels that fetch them; only the
     * online-tab test registers one here.
     */
    @get:Rule
    val cms = CmsServer()

    /**
     * Assigned by open() and by the online-tab test so that tearDown can release it; the tests
     * read through their own local copy.
     */
    private lateinit var viewModel: EditViewModel

    /** The editor on a stored two-clip history, with [panel] shown over it. */
    private fun open(panel: Fragment): EditViewModel {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Scoped to the activity, so any fragment that asks the same activity's provider receives
        // this same instance.
        viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val clip = ClipModel.create(listOf(folder.png("a.png"), folder.png("b.png")))
        // Each record gets a fresh random id, so tests never share a stored history.
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        // loadHistory suspends, so runBlocking holds the test until the model is loaded; the panel
        // is added only after that.
        runBlocking { viewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        viewModel.overlayViewModel.refresh()
        // commitNow attaches the panel synchronously, so requireView works as soon as open()
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel
    }

    @After
    fun tearDown() {
        // The lateinit check skips the release when a test failed before any view model was
        // assigned, which would otherwise throw.
        if (::viewModel.isInitialized) viewModel.historyViewModel.release()
    }

    private fun idleUntil(done: () -> Boolean) {
        // The 20 s deadline bounds the wait; the assert after the loop turns a timeout into a test
        // failure.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Idling only drains the main queue, so the sleep gives downloads and other background
            // threads time to finish.
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    private fun View.tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // Both events share one down time, and the up arrives 50 ms later at the same point, so
        // the view reads them as a tap, not a drag.
        dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun aColourTappedInTheColourTabFillsTheClipsBackground() {
        val panel = BackgroundColorFragment.create()
        val viewModel = open(panel)
        val colors = panel.requireView().findViewById<ColorListView>(R.id.colorListView)
        // Exactly 1080 wide with an unspecified height, so the view chooses its own height, and
        // the layout below then uses it.
        colors.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        colors.layout(0, 0, 1080, colors.measuredHeight)

        // The second swatch of the first row (7 to a row, 12 px apart): black.
        val size = (1080 - 6 * 12) / 7f
        // Worked numbers: size = (1080 − 72) / 7 = 144. x = 144 × 1.5 + 12 = 228 is the middle of
        // the second swatch, which spans 156 to 300. y = 72 is the middle of the first row.
        colors.tap(size * 1.5f + 12, size / 2)
        shadowOf(Looper.getMainLooper()).idle()

        val type = viewModel.historyViewModel.model.backgroundCoat.type
        assertTrue(type is BackgroundCoat.Type.Solid)
        assertEquals(Color.BLACK, (type as BackgroundCoat.Type.Solid).color)
    }

    @Test
    fun theBlurTabBlursEachClipBehindItselfAtTheChosenStrengthAndNoneClearsIt() {
        val panel = BackgroundBlurFragment.create()
        val viewModel = open(panel)
        val view = panel.requireView()

        view.findViewById<View>(R.id.blurView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var type = viewModel.historyViewModel.model.backgroundCoat.type as BackgroundCoat.Type.ImageBackground
        assertEquals(0.5f, type.alpha)
        // The blur refers to every main-track clip by uuid, in track order.
        assertEquals(viewModel.historyViewModel.model.mainTrack.getElements().map { it.uuid }, type.elementRefIds)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.intensityLayout).visibility)

        // Progress 80 comes back as alpha 0.8, so the slider's progress is read as hundredths.
        view.findViewById<SeekBar>(R.id.intensitySeekBar).progress = 80
        shadowOf(Looper.getMainLooper()).idle()
        type = viewModel.historyViewModel.model.backgroundCoat.type as BackgroundCoat.Type.ImageBackground
        assertEquals(0.8f, type.alpha)

        view.findViewById<View>(R.id.noneView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // None leaves a transparent coat and hides the strength slider again.
        assertTrue(viewModel.historyViewModel.model.backgroundCoat.type.isTransparent)
        assertEquals(View.GONE, view.findViewById<View>(R.id.intensityLayout).visibility)
    }

    @Test
    fun aMaterialPictureTappedInItsTabDownloadsFillsTheBackgroundPlaysOverTheClipAndCountsAmongTheClipsMaterials() {
        val picture = folder.png("sky.png")
        cms.material("background", 5, 51, "sky", 901, "Sky", """{"layout":{"backgroundImage":"$picture"}}""")

        // The background panel loads its tabs as it opens, then shows a tab's materials.
        val panel = BackgroundOnlineFragment.createInstance(0, -1L)
        // Built without open() because loadData must finish before the panel is added. The field
        // is still assigned so that tearDown releases it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val clip = ClipModel.create(listOf(folder.png("a.png")))
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        runBlocking { viewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        viewModel.backgroundPanelViewModel.loadData()
        idleUntil { viewModel.backgroundPanelViewModel.getLoadState().status == Status.Loaded }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        val list = panel.requireView() as RecyclerView
        // measure(0, 0) is UNSPECIFIED both ways; the 1080 × 1000 layout is what creates and binds
        // the visible view holders.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1000)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { viewModel.historyViewModel.model.backgroundCoat.type is BackgroundCoat.Type.Video2 }
        val type = viewModel.historyViewModel.model.backgroundCoat.type as BackgroundCoat.Type.Video2
        assertEquals(picture, type.path)
        assertTrue(viewModel.materialIds.contains(901L))
        // The engine plays it at once, over the clip's whole length.
        val task = viewModel.videoEngine.tasks.values.filterIsInstance<VideoClipTask>().single { it.path == picture }
        // Start 0 and a duration equal to the clip's end mean the picture covers the whole
        // one-clip track.
        assertEquals(0L to viewModel.mainTrackViewModel.elements.single().end, task.start to task.duration)

        // Another background (a colour) is no material of the library.
        viewModel.overlayViewModel.applyColor(Color.WHITE)
        assertTrue(901L !in viewModel.materialIds)
    }
}
