package com.ixsatix.video.clip.edit.view.panel.animation

import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.view.panel.CmsServer
import com.ixsatix.video.clip.edit.view.panel.confirmStep
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.openPanel
import com.ixsatix.video.clip.edit.view.panel.tapOnPage
import com.ixsatix.video.clip.edit.view.panel.undoStep
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditAnimationPagerFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val cms = CmsServer()

    @Test
    fun anIntroPickedInThePanelLandsOnTheClipAndUndoTakesItOff() {
        val fadeIn = JSONArray().put(JSONObject().put("delay", 0).put("duration", 500).put("stage", "enter"))
        val content = JSONObject().put("model", JSONObject().put("animations", fadeIn.toString())).toString()
        cms.material("layer_animation", 9, 91, "intro", 401, "Fade in", content, stage = "enter")
        val panel = EditAnimationPagerFragment.newInstance()
        val viewModel = openPanel(ClipModel.create(listOf(folder.png("a.png"))), panel, clipChosen = true)
        try {
            val clip = viewModel.mainTrackViewModel.elements.single()

            // The intro tab lists "none" and the CMS intro; a tap on the intro downloads it and puts it on the clip.
            tapOnPage<EditAnimationContentFragment>(panel, 2, 1) { it.findViewById<RecyclerView>(R.id.contentList) }
            idleUntil { (clip as Animatable).enterMaterialId == 401L }
            assertEquals(500L, (clip as Animatable).animationIn!!.duration)

            confirmStep(panel, viewModel)
            undoStep(viewModel) { (viewModel.mainTrackViewModel.elements.single() as Animatable).animationIn == null }
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
