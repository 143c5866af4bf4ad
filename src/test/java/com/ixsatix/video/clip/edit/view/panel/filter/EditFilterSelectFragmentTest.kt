package com.ixsatix.video.clip.edit.view.panel.filter

import android.graphics.Rect
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.mp4
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.view.panel.CmsServer
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import java.io.File
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditFilterSelectFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val cms = CmsServer()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // The clock moves on, so the pager's layout frames run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    @Test
    fun aFilterPickedInThePanelLandsOnTheClipAndUndoTakesItOff() = pickThenUndo { it.mainTrackViewModel.elements.single() }

    @Test
    fun anInsetsFilterIsTakenOffByUndo() = pickThenUndo({ viewModel ->
        // A video added as an inset, as the picture tab adds it: one edit step.
        runBlocking { viewModel.pipTrackViewModel.addElementFromSource(folder.mp4("inset.mp4", 20_000L)) }
        // It comes with no filter (once read, the element holds a list of materials, which the step then copies).
        assertNull((viewModel.pipTrackViewModel.elements.single() as ElementCapability).filterId)
        viewModel.historyViewModel.update(R.string.video_clip_picture_add)
        idleUntil { viewModel.historyViewModel.historyIndex == 1 }
    }) { it.pipTrackViewModel.elements.single() }

    /** The filter of the panel picked for the coat [coatOf] finds (after [prepare]), confirmed, then undone: gone. */
    private fun pickThenUndo(prepare: (EditViewModel) -> Unit = {}, coatOf: (EditViewModel) -> ElementCoat) {
        val lut = File(folder.root, "warm.png").apply { writeBytes(ByteArray(16)) }
        cms.material("filter", 5, 15, "warm", 701, "Warm", """{"model":{"filterInfo":{"url":"${lut.absolutePath}","strong":0.6}}}""")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val clip = ClipModel.create(listOf(folder.png("main.png")))
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        val rect = Rect(0, 0, 400, 300)
        runBlocking { viewModel.loadHistory(history, BusinessMode.NORMAL, rect, false) }
        try {
            prepare(viewModel)
            val before = viewModel.historyViewModel.historyIndex
            val coat = coatOf(viewModel)
            viewModel.currentElement = coat
            val panel = EditFilterSelectFragment.newInstance()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()

            // The panel lists the filters of its CMS tab.
            var list: RecyclerView? = null
            idleUntil {
                // The tab page's view is its list.
                list = panel.childFragmentManager.fragments.filterIsInstance<EditFilterFragment>().firstOrNull()?.view as? RecyclerView
                list?.adapter?.itemCount == 1
            }
            list!!.measure(0, 0)
            list!!.layout(0, 0, 1080, 400)
            // Shown while none of its tab's filters is the clip's, the filter still counts as seen (reported at close).
            assertTrue(panel.childFragmentManager.fragments.filterIsInstance<EditFilterFragment>().single().visibleItems.any { it.id == 701L })

            // A tap downloads the filter and puts it on the clip with its material id and strength.
            list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val filtered = coat as ElementCapability
            idleUntil { filtered.filter != null }
            assertEquals(lut.absolutePath, filtered.filter!!.url)
            assertEquals(0.6f, filtered.filter!!.intensity, 0.001f)
            assertEquals(701L, filtered.filterId)

            // Confirm keeps it as one edit step and closes the panel; undo takes it off the clip.
            panel.requireView().findViewById<android.view.View>(R.id.confirmButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(before + 1, viewModel.historyViewModel.historyIndex)
            assertFalse(panel.isAdded)
            viewModel.historyViewModel.undo(rect)
            idleUntil { viewModel.historyViewModel.historyIndex == before }
            idleUntil { (coatOf(viewModel) as ElementCapability).filter == null }
            assertNull((coatOf(viewModel) as ElementCapability).filterId)
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
