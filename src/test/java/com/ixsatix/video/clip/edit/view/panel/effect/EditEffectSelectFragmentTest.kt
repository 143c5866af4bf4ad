/*
 * Tests the effect panel. One test picks an effect and checks that it lands on the effect track
 * with the length the media reader reports and with its material id, and that undo takes it off
 * after confirm. The other test picks from a second tab, then opens a fresh panel on the same
 * activity and checks that it starts on that tab. Materials come from the CmsServer rule, plus
 * tabs and entities put straight into CmsMemCache, and each finally block releases the history
 * view model.
 */
package com.ixsatix.video.clip.edit.view.panel.effect

import android.media.MediaMetadataRetriever
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.CmsTabConfig
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.repository.CmsMemCache
import com.ixsatix.video.clip.edit.view.panel.CmsServer
import com.ixsatix.video.clip.edit.view.panel.confirmStep
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.openPanel
import com.ixsatix.video.clip.edit.view.panel.tapOnPage
import com.ixsatix.video.clip.edit.view.panel.undoStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
class EditEffectSelectFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val cms = CmsServer()

    @Test
    fun anEffectPickedInThePanelLandsOnTheEffectTrackAndUndoTakesItOff() {
        // A 2 s effect (its length as the device's media reader gives it).
        val sparkle = folder.png("sparkle.png")
        // The shadow reader reports 2000 ms for this path, which becomes the effect element's
        // duration checked below.
        ShadowMediaMetadataRetriever.addMetadata(sparkle, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        // Registered under tab 6 and child tab 61 with material id 801; the second test's tab tree
        // uses the same ids.
        cms.material("fx", 6, 61, "shine", 801, "Sparkle", """{"model":{"url":"$sparkle","blendMode":"screen","loop":true,"resourceType":"image"}}""")
        val panel = EditEffectSelectFragment.newInstance()
        val viewModel = openPanel(ClipModel.create(listOf(folder.png("main.png"))), panel)
        try {

            // A tap on the tab's one effect downloads it and puts it on the effect track at the playhead, with its material id.
            tapOnPage<EffectFragment>(panel, 1) { it.findViewById<RecyclerView>(R.id.recyclerView) }
            // Downloading finishes off the main thread, so the test waits for the element rather
            // than asserting at once.
            idleUntil { viewModel.effectTrackViewModel.elements.isNotEmpty() }
            val effect = viewModel.effectTrackViewModel.elements.single()
            assertEquals(sparkle, (effect.element as ImageBoxElementModel).url)
            // The element's duration comes from the reader's metadata, not from the PNG.
            assertEquals(2000L, effect.duration)
            assertTrue(801L in viewModel.materialIds)

            confirmStep(panel, viewModel)
            // After confirm, undo must leave the effect track empty again.
            undoStep(viewModel) { viewModel.effectTrackViewModel.elements.isEmpty() }
        } finally {
            viewModel.historyViewModel.release()
        }
    }

    @Test
    fun reopenedOnAnEffectOfItsSecondTabThePanelShowsThatTab() {
        val sparkle = folder.png("sparkle.png")
        ShadowMediaMetadataRetriever.addMetadata(sparkle, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        cms.material("fx", 6, 61, "shine", 801, "Sparkle", """{"model":{"url":"$sparkle","blendMode":"screen","loop":true,"resourceType":"image"}}""")
        // A first tab, "new", comes before the effect's.
        CmsMemCache.getInstance().topTabs.add(0, CmsTab(id = 6, config = CmsTabConfig("fx"), children = listOf(CmsTab(id = 60, parentId = 6, name = "new"), CmsTab(id = 61, parentId = 6, name = "shine"))))
        // The cache key "6,60" ties the Glow entity to the first child tab.
        CmsMemCache.getInstance().addEntities("6,60", listOf(CmsEntity(id = 802, type = "fx", title = "Glow")))
        val panel = EditEffectSelectFragment.newInstance()
        val viewModel = openPanel(ClipModel.create(listOf(folder.png("main.png"))), panel)
        try {
            // The second tab's title tapped, then its effect.
            idleUntil { panel.childFragmentManager.fragments.size == 2 }
            panel.change(1)
            // The page is found by its "position" argument, which is 1 for the second tab.
            val list = panel.childFragmentManager.fragments.single { it.requireArguments().getInt("position") == 1 }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            list.measure(0, 0)
            // Laying out the list creates the view holder that is clicked next.
            list.layout(0, 0, 1080, 600)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idleUntil { viewModel.effectTrackViewModel.elements.isNotEmpty() }
            // Taken while the panel is still attached, because the same activity hosts the panel
            // that is opened again.
            val activity = panel.requireActivity()
            confirmStep(panel, viewModel)

            // Opened again on that effect, the panel's pages show its tab.
            val again = EditEffectSelectFragment.newInstance()
            // commitNow adds the new panel synchronously, so its pager can be read straight away.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, again).commitNow()
            // Current item 1 is the second tab, the one that holds the chosen effect.
            assertEquals(1, again.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
