package com.ixsatix.video.clip.edit.view.panel.effect

import android.media.MediaMetadataRetriever
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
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
        ShadowMediaMetadataRetriever.addMetadata(sparkle, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        cms.material("fx", 6, 61, "shine", 801, "Sparkle", """{"model":{"url":"$sparkle","blendMode":"screen","loop":true,"resourceType":"image"}}""")
        val panel = EditEffectSelectFragment.newInstance()
        val viewModel = openPanel(ClipModel.create(listOf(folder.png("main.png"))), panel)
        try {

            // A tap on the tab's one effect downloads it and puts it on the effect track at the playhead, with its material id.
            tapOnPage<EffectFragment>(panel, 1) { it.findViewById<RecyclerView>(R.id.recyclerView) }
            idleUntil { viewModel.effectTrackViewModel.elements.isNotEmpty() }
            val effect = viewModel.effectTrackViewModel.elements.single()
            assertEquals(sparkle, (effect.element as ImageBoxElementModel).url)
            assertEquals(2000L, effect.duration)
            assertTrue(801L in viewModel.materialIds)

            confirmStep(panel, viewModel)
            undoStep(viewModel) { viewModel.effectTrackViewModel.elements.isEmpty() }
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
