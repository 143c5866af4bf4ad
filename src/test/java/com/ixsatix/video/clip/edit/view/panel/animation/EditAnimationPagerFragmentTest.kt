/*
 * Tests the animation pager panel three ways: on a bare view model over one image clip, in a full
 * editor after a sticker and a text were picked from the store, and on a text whose template
 * brought its own animation. A CmsServer rule serves the single intro material, and
 * keepStoreMaterial keeps the sticker and text materials in the folder. Taps go through the shared
 * helpers, waits go through idleUntil on material ids and the history index, and every test
 * releases the history view model in finally.
 */
package com.ixsatix.video.clip.edit.view.panel.animation

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.sticker.StickerMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.TextMenuFragment
import com.ixsatix.painter.core.model.clip.animation.TextAnimation
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.undoShowingItsHint
import com.ixsatix.video.clip.edit.view.EditBottomTabView
import com.ixsatix.video.clip.edit.view.panel.CmsServer
import com.ixsatix.video.clip.edit.view.panel.confirmStep
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.openManualSubtitle
import com.ixsatix.video.clip.edit.view.panel.openPanel
import com.ixsatix.video.clip.edit.view.panel.pickAndClose
import com.ixsatix.video.clip.edit.view.panel.tapOnPage
import com.ixsatix.video.clip.edit.view.panel.tapOptionOf
import com.ixsatix.video.clip.edit.view.panel.undoStep
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class EditAnimationPagerFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The rule answers the panel's material requests; serveFadeIn registers the intro on it before
     * the panel opens.
     */
    @get:Rule
    val cms = CmsServer()

    /** The server's one intro, "Fade in" (401): 500 ms of opacity from 0. */
    private fun serveFadeIn() {
        val fadeIn = JSONArray().put(JSONObject().put("delay", 0).put("duration", 500).put("stage", "enter")
            .put("effects", JSONArray().put(JSONObject().put("key", "opacity").put("keyframes", JSONArray().put(JSONObject().put("time", 0).put("value", 0))))))
        // The animations array is stored as a JSON string inside model, not as a nested JSON
        // array.
        val content = JSONObject().put("model", JSONObject().put("animations", fadeIn.toString())).toString()
        cms.material("layer_animation", 9, 91, "intro", 401, "Fade in", content, stage = "enter")
    }

    @Test
    fun anIntroPickedInThePanelLandsOnTheClipAndUndoTakesItOff() {
        serveFadeIn()
        val panel = EditAnimationPagerFragment.newInstance()
        // clipChosen makes the clip current before the panel attaches, so the panel acts on it.
        val viewModel = openPanel(ClipModel.create(listOf(folder.png("a.png"))), panel, clipChosen = true)
        try {
            val clip = viewModel.mainTrackViewModel.elements.single()

            // The intro tab lists "none" and the CMS intro; a tap on the intro downloads it and puts it on the clip.
            tapOnPage<EditAnimationContentFragment>(panel, 2, 1) { it.findViewById<RecyclerView>(R.id.contentList) }
            // The download is asynchronous, so the test waits for the material id before reading
            // animationIn.
            idleUntil { (clip as Animatable).enterMaterialId == 401L }
            assertEquals(500L, (clip as Animatable).animationIn!!.duration)
            // It reaches the engine: the clip's task plays it at its stage.
            val render = viewModel.videoEngine.tasks[clip.uuid]!!.layerAnimations.layerAnimationRenders["enter"]!!.single().second
            assertEquals(500L, render.animation!!.duration)

            // Confirm makes the intro step 1, and undo returns to index 0.
            confirmStep(panel, viewModel)
            undoStep(viewModel) { (viewModel.mainTrackViewModel.elements.single() as Animatable).animationIn == null }
        } finally {
            // Release runs even when an assert fails.
            viewModel.historyViewModel.release()
        }
    }

    @Test
    fun aStickersIntroAndThenATextsInOneEditorLandEachOnItsOwnElementInOneStepEach() {
        serveFadeIn()
        val url = "https://img.example.test/stickers/2101.png"
        // The sticker material, with its image URL, is kept locally under id 2101 so the pick
        // resolves from the store.
        folder.keepStoreMaterial(2101, "sticker", """{"model":{"type":"image","url":"$url","left":0,"top":0,"width":20,"height":20}}""", url)
        folder.keepStoreMaterial(1101, "text", """{"model":{"type":"text","content":"Hello","left":0,"top":0,"width":20,"height":10}}""")
        val editor = startEditor(listOf(folder.png("a.png"))).get()
        val viewModel = editor.editViewModel()
        try {
            // The sticker and the text picked in their panels: steps 1 and 2.
            pickAndClose<StickerMenuFragment>(editor, EditBottomTabView.Type.STICKER, 2101)
            // The text tab first needs openManualSubtitle to reach the text panel.
            pickAndClose<TextMenuFragment>(editor, EditBottomTabView.Type.TEXT, 1101) { openManualSubtitle(editor) }
            // single() fails unless each track holds exactly one element; the list keeps the order
            // sticker, then text.
            val elements = listOf(viewModel.stickerTrackViewModel.elements.single(), viewModel.textTrackViewModel.elements.single())

            // Each one chosen, its bar's animation, the intro tapped and the panel confirmed: steps 3 and 4.
            for ((index, coat) in elements.withIndex()) {
                // tapOptionOf makes the coat current and taps its Animation option, which opens
                // the pager panel.
                tapOptionOf(editor, coat) { it is CoatOption.Animation }
                idleUntil { editor.supportFragmentManager.fragments.any { it is EditAnimationPagerFragment && it.view != null } }
                val panel = editor.supportFragmentManager.fragments.filterIsInstance<EditAnimationPagerFragment>().single()
                // Two items, "none" and the intro, are awaited, then position 1 is tapped.
                tapOnPage<EditAnimationContentFragment>(panel, 2, 1) { it.findViewById<RecyclerView>(R.id.contentList) }
                idleUntil { (coat as Animatable).enterMaterialId == 401L }
                panel.requireView().findViewById<View>(R.id.confirmButton).performClick()
                // Index 0 waits for step 3 and index 1 for step 4, after the two picks were steps
                // 1 and 2.
                idleUntil { viewModel.historyViewModel.historyIndex == 3 + index && !panel.isAdded }
            }
            assertEquals(listOf(401L, 401L), elements.map { (it as Animatable).enterMaterialId })
            // Five entries: the starting state plus the four steps.
            assertEquals(5, viewModel.historyViewModel.historyList.size)
        } finally {
            viewModel.historyViewModel.release()
        }
    }

    /** Opens the panel on the chosen element, taps its default-animation button and confirms, as edit step [step]. */
    private fun tapDefaultAnimation(activity: FragmentActivity, viewModel: EditViewModel, step: Int) {
        val panel = EditAnimationPagerFragment.newInstance()
        // The panel is added straight onto the plain activity, so each call gets a fresh one.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        (panel.requireView().findViewById<View>(R.id.text).parent as View).performClick()
        panel.requireView().findViewById<View>(R.id.confirmButton).performClick()
        // The wait covers both the new step and the panel closing.
        idleUntil { viewModel.historyViewModel.historyIndex == step && !panel.isAdded }
    }

    @Test
    fun aTextsTemplateAnimationTakenOffComesBackThroughTheDefaultButtonAndUndoTakesItOffAgain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val history = History(UUID.randomUUID().toString(), "", ClipModel.create(listOf(folder.png("a.png"))).toJson(), 0L).also { it.save() }
        // The setup repeats openPanel's without adding a panel, so tapDefaultAnimation can add its
        // own each time.
        runBlocking { viewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        try {
            // A text as its template gives it: an entering text animation, material 77.
            val element = TextElementModel().apply {
                uuid = UUID.randomUUID().toString()
                textAnimations = mutableListOf(TextAnimation().apply { stage = "enter"; duration = 500L; unitDuration = 500L })
            }
            // createElement suspends, hence runBlocking; the cast gives access to the text
            // animation getters and setters.
            val text = runBlocking { viewModel.textTrackViewModel.createElement(element, 0L) } as DurationAdjustable
            // Material 77 marks the template animation that the default button must bring back.
            text.setFirstTextAnimationId(77L)
            viewModel.currentElement = viewModel.textTrackViewModel.elements.single()

            // The first tap of the default button takes the template animation off as step 1.
            tapDefaultAnimation(activity, viewModel, 1)
            assertNull(text.getTextAnimations())

            // The second tap restores the enter animation and id 77 as step 2.
            tapDefaultAnimation(activity, viewModel, 2)
            assertEquals(listOf("enter"), text.getTextAnimations()?.map { it.stage })
            assertEquals(77L, text.getFirstTextAnimationId())

            // Undo's hint is shown by the time its job ends.
            val undo = viewModel.historyViewModel.undoShowingItsHint()
            // undoShowingItsHint returns a job, and its completion is the point the test waits
            // for.
            idleUntil { undo.isCompleted }
            // Undo from step 2 returns to step 1, where the text had no animations.
            assertNull((viewModel.textTrackViewModel.elements.single() as DurationAdjustable).getTextAnimations())
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
