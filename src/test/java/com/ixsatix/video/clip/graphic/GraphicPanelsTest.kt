package com.ixsatix.video.clip.graphic

import android.app.Activity
import android.content.Intent
import android.view.View
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.sticker.StickerMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.TextMenuFragment
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkMenuFragment
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.EditBottomTabView
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.undoStep
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The clip editor's sticker, text and watermark tabs: a material picked in their panel lands on its track in one edit step. */
@RunWith(RobolectricTestRunner::class)
class GraphicPanelsTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var editor: EditActivity
    private lateinit var viewModel: EditViewModel

    @Before
    fun setUp() {
        PrivacyPolicyHelper.saveAgreement(RuntimeEnvironment.getApplication())
        editor = startEditor(listOf(folder.png("clip.png"))).get()
        viewModel = editor.editViewModel()
    }

    @After
    fun tearDown() {
        viewModel.historyViewModel.release()
    }

    /** Taps the bottom tab [type], then what [opens] its panel; the panel [P] once it shows, given the store's pick [id]. */
    private inline fun <reified P : ImageMarkBaseFragment<*, *>> pickInPanel(type: EditBottomTabView.Type, id: Long, opens: () -> Unit = {}): P {
        val tab = editor.findViewById<EditBottomTabView>(R.id.bottomTabView)
        idleUntil { tab.listener != null }
        tab.listener!!.onTypeSelected(type)
        opens()
        idleUntil { editor.supportFragmentManager.fragments.any { it is P && it.view != null } }
        val panel = editor.supportFragmentManager.fragments.filterIsInstance<P>().single()
        panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", id))
        idleUntil { viewModel.historyViewModel.historyIndex == 1 }
        return panel
    }

    @Test
    fun aStickerPickedInTheStickerPanelLandsOnTheStickerTrackAndUndoTakesItOff() {
        val url = "https://img.example.test/stickers/4711.png"
        val local = folder.keepStoreMaterial(4711, "sticker", """{"model":{"type":"image","url":"$url","left":0,"top":0,"width":20,"height":20}}""", url)!!

        val panel = pickInPanel<StickerMenuFragment>(EditBottomTabView.Type.STICKER, 4711)

        val sticker = viewModel.stickerTrackViewModel.elements.single() as StaticCoat
        assertEquals(Track.Sticker, sticker.track)
        assertEquals(local.absolutePath, (sticker.element as StickElementModel).url)
        assertTrue(viewModel.videoEngine.tasks.containsKey(sticker.uuid))
        // The panel's confirm goes back to the video.
        panel.requireView().findViewById<View>(com.ixsatix.module.ttxs.photoedit.R.id.iv_mark_resource_confirm).performClick()
        idleUntil { GraphicStateMachine.instance.isInState(0L) && !panel.isAdded }
        // The editor's back goes on to its close popup (it dims the screen).
        editor.onBackPressed()
        assertEquals(0.4f, editor.window.attributes.alpha)
        undoStep(viewModel) { viewModel.stickerTrackViewModel.elements.isEmpty() }
    }

    @Test
    fun aWatermarkPickedInTheWatermarkPanelLandsOnTheWatermarkTrackAndUndoTakesItOff() {
        folder.keepStoreMaterial(7311, "watermark",
            """{"model":{"type":"watermark","left":0,"top":0,"width":20,"height":10,"template":{"type":"group",""" +
                """"left":0,"top":0,"width":20,"height":10,"elements":[{"type":"text","content":"Shop","left":0,"top":0,"width":20,"height":10}]}}}""")

        pickInPanel<WatermarkMenuFragment>(EditBottomTabView.Type.WATERMARK, 7311)

        val watermark = viewModel.elements.single { it.track == Track.Watermark }
        assertTrue(watermark.element is WatermarkElementModel)
        assertTrue(viewModel.videoEngine.tasks.containsKey(watermark.uuid))
        undoStep(viewModel) { viewModel.elements.none { it.track == Track.Watermark } }
    }

    @Test
    fun aTextPickedInTheManualSubtitlesTextPanelLandsOnTheTextTrackAndUndoTakesItOff() {
        folder.keepStoreMaterial(7012, "text", """{"model":{"type":"text","content":"Hello","left":0,"top":0,"width":20,"height":10}}""")

        pickInPanel<TextMenuFragment>(EditBottomTabView.Type.TEXT, 7012) {
            // The text tab opens the subtitle panel; its manual subtitle opens the text panel.
            val subtitles = editor.findViewById<View>(R.id.textSelectView)
            idleUntil { subtitles.visibility == View.VISIBLE }
            subtitles.findViewById<View>(R.id.manualSubtitleButton).performClick()
        }

        val text = viewModel.textTrackViewModel.elements.single()
        assertEquals(Track.Text, text.track)
        assertEquals("Hello", (text.element as TextElementModel).content)
        undoStep(viewModel) { viewModel.textTrackViewModel.elements.isEmpty() }
    }
}
