package com.ixsatix.video.clip.graphic

import android.graphics.RectF
import android.graphics.PixelFormat
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.common.storage.KeyValueStore
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.module.ttxs.imageedit.MaterialListApi
import com.ixsatix.module.ttxs.imageedit.MaterialListServer
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.forgetKeptWatermarkContacts
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.sticker.StickerMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.TextMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.imageedit.text.property.TextPropertyMenuFragment
import com.ixsatix.module.ttxs.imageedit.view.property.TitlePropertyLayout
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkEditorFragment
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkMenuFragment
import com.ixsatix.module.ttxs.imageedit.watermark.tab.WatermarkEditContentFragment
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat
import com.ixsatix.video.clip.edit.dragLeft
import com.ixsatix.video.clip.edit.touch
import com.ixsatix.painter.core.view.PainterLayout
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.undoShowingItsHint
import com.ixsatix.video.clip.edit.view.panel.tapOptionOf
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.EditBottomTabView
import com.ixsatix.video.clip.edit.view.panel.EditWatermarkGuideFragment
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.openManualSubtitle
import com.ixsatix.video.clip.edit.view.panel.pickAndClose
import com.ixsatix.video.clip.edit.view.panel.pickInPanel
import com.ixsatix.video.clip.edit.view.panel.tapListedMaterial
import com.ixsatix.video.clip.edit.view.panel.undoStep
import com.ixsatix.xplayer.XMEViewRenderTarget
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The clip editor's sticker, text and watermark tabs: a material picked in their panel lands on its track in one edit step. */
@RunWith(RobolectricTestRunner::class)
class GraphicPanelsTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val api = MaterialListApi()

    private lateinit var editor: EditActivity
    private lateinit var viewModel: EditViewModel

    private val filters get() = KeyValueStore.get("MarkFunctionFilterManager")

    private var tileGuideSeen = false

    @Before
    fun setUp() {
        PrivacyPolicyHelper.saveAgreement(RuntimeEnvironment.getApplication())
        // The video's function filters (position 13) as their loader keeps them: one sticker category.
        filters.putStringSync("filterInfo13", """[{"id":9,"name":"Sticker","config":{"type":"sticker"},"children":[{"id":90,"name":"All"}]}]""")
        MaterialListServer.lists["9,90"] = """[{"id":9901,"type":"sticker","title":"Star","updated_at":5}]"""
        // The watermark's tile guide, shown over the first watermark chosen, is seen.
        tileGuideSeen = EditWatermarkGuideFragment.isVideoClipTileEnabled()
        EditWatermarkGuideFragment.setVideoClipTileEnabled(true)
        editor = startEditor(listOf(folder.png("clip.png"), folder.png("clip2.png"))).get()
        viewModel = editor.editViewModel()
    }

    @After
    fun tearDown() {
        viewModel.historyViewModel.release()
        filters.removeSync("filterInfo13")
        EditWatermarkGuideFragment.setVideoClipTileEnabled(tileGuideSeen)
    }

    /** The play bar's redo puts the undone step back: the track holds its one element again, and no other step follows. */
    private fun redoStep(elements: () -> Int) {
        val redo = editor.findViewById<View>(R.id.centerActionView).findViewById<View>(R.id.redoButton)
        assertTrue(redo.isEnabled)
        redo.performClick()
        idleUntil { viewModel.historyViewModel.historyIndex == 1 && elements() > 0 }
        // What the redo puts back on the graphic page is not taken for a new pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, elements())
        assertEquals(2, viewModel.historyViewModel.historyList.size)
    }

    /** The playhead moved to [time], as a drag of the track does. */
    private fun seekTo(time: Long) {
        viewModel.playerViewModel.seekSnapped(time)
        idleUntil { viewModel.playerViewModel.getCurrentTime() == time }
    }

    /** [coat], new, lasts 2,000 ms (a new text's length) from [playhead], as does its task in the engine. */
    private fun assertLastsTwoSecondsFrom(playhead: Long, coat: ElementCoat) {
        val task = viewModel.videoEngine.tasks[coat.uuid]!!
        assertEquals(listOf(playhead, 2_000L, playhead, 2_000L), listOf(coat.start, coat.duration, task.start, task.duration))
    }

    @Test
    fun aStickerPickedInTheStickerPanelLandsOnTheStickerTrackAndUndoAndRedoTakeItOffAndBack() {
        val url = "https://img.example.test/stickers/4711.png"
        val local = folder.keepStoreMaterial(4711, "sticker", """{"model":{"type":"image","url":"$url","left":0,"top":0,"width":20,"height":20}}""", url)!!
        seekTo(500L)

        val panel = pickInPanel<StickerMenuFragment>(editor, EditBottomTabView.Type.STICKER, 4711)

        val sticker = viewModel.stickerTrackViewModel.elements.single() as StaticCoat
        assertEquals(Track.Sticker, sticker.track)
        assertEquals(local.absolutePath, (sticker.element as StickElementModel).url)
        assertLastsTwoSecondsFrom(500L, sticker)
        // The panel's confirm goes back to the video.
        panel.requireView().findViewById<View>(com.ixsatix.module.ttxs.photoedit.R.id.iv_mark_resource_confirm).performClick()
        idleUntil { GraphicStateMachine.instance.isInState(0L) && !panel.isAdded }
        // The editor's back goes on to its close popup (it dims the screen).
        editor.onBackPressed()
        assertEquals(0.4f, editor.window.attributes.alpha)
        undoStep(viewModel) { viewModel.stickerTrackViewModel.elements.isEmpty() }
        redoStep { viewModel.stickerTrackViewModel.elements.size }
    }

    @Test
    fun aStickerTappedInTheStickerPanelsListFromTheServerLandsOnTheStickerTrack() {
        val url = "https://img.example.test/stickers/9901.png"
        val local = folder.keepStoreMaterial(9901, "sticker", """{"model":{"type":"image","url":"$url","left":0,"top":0,"width":20,"height":20}}""", url)!!
        // The editor's start loads the sticker categories, and the first one's list from the server.
        idleUntil { ImageMarkDataManager.getInstance().getStickerCategoryData(13).any { it.isResource && it.list.isNotEmpty() } }
        val tab = editor.findViewById<EditBottomTabView>(R.id.bottomTabView)
        idleUntil { tab.listener != null }
        tab.listener!!.onTypeSelected(EditBottomTabView.Type.STICKER)
        idleUntil { editor.supportFragmentManager.fragments.any { it is StickerMenuFragment && it.view != null } }
        val panel = editor.supportFragmentManager.fragments.filterIsInstance<StickerMenuFragment>().single()

        // The server's category, swiped to, lists the sticker; a tap on it puts it on its track.
        val pager = panel.requireView().findViewById<ViewPager>(com.ixsatix.module.ttxs.photoedit.R.id.vp_photo_edit_resource_item)
        idleUntil { (pager.adapter?.count ?: 0) > 1 }
        pager.currentItem = ImageMarkDataManager.getInstance().getStickerCategoryData(13).indexOfFirst { it.isResource }
        tapListedMaterial(panel, 9901L)
        idleUntil { viewModel.historyViewModel.historyIndex == 1 }

        val sticker = viewModel.stickerTrackViewModel.elements.single() as StaticCoat
        assertEquals(local.absolutePath, (sticker.element as StickElementModel).url)
        undoStep(viewModel) { viewModel.stickerTrackViewModel.elements.isEmpty() }
    }

    @Test
    fun aWatermarkPickedInTheWatermarkPanelLandsOnTheWatermarkTrackAndUndoAndRedoTakeItOffAndBack() {
        folder.keepStoreMaterial(7311, "watermark",
            """{"model":{"type":"watermark","left":0,"top":0,"width":20,"height":10,"template":{"type":"group",""" +
                """"left":0,"top":0,"width":20,"height":10,"elements":[{"type":"text","content":"Shop","left":0,"top":0,"width":20,"height":10}]}}}""")

        seekTo(500L)

        pickInPanel<WatermarkMenuFragment>(editor, EditBottomTabView.Type.WATERMARK, 7311)

        val watermark = viewModel.elements.single { it.track == Track.Watermark }
        assertTrue(watermark.element is WatermarkElementModel)
        assertLastsTwoSecondsFrom(500L, watermark)
        undoStep(viewModel) { viewModel.elements.none { it.track == Track.Watermark } }
        redoStep { viewModel.elements.count { it.track == Track.Watermark } }
    }

    @Test
    fun aWatermarksStyleOptionOpensTheWatermarkEditorOnIt() {
        folder.keepStoreMaterial(3101, "watermark",
            """{"model":{"type":"watermark","left":0,"top":0,"width":20,"height":10,"template":{"type":"group",""" +
                """"left":0,"top":0,"width":20,"height":10,"elements":[{"type":"text","content":"Shop","left":0,"top":0,"width":20,"height":10}]}}}""")
        pickAndClose<WatermarkMenuFragment>(editor, EditBottomTabView.Type.WATERMARK, 3101)

        // The watermark chosen on its track: its bar's style entry.
        tapOptionOf(editor, viewModel.elements.single { it.track == Track.Watermark }) { it is CoatOption.TextStyleOption }

        idleUntil { editor.supportFragmentManager.fragments.any { it is WatermarkEditorFragment && it.view != null } }
        assertTrue(GraphicStateMachine.instance.isInState(34L))
    }

    @Test
    fun aWatermarkTappedOnThePreviewOpensTheWatermarkEditorOnIt() {
        folder.keepStoreMaterial(3101, "watermark",
            """{"model":{"type":"watermark","left":0,"top":0,"width":20,"height":10,"template":{"type":"group",""" +
                """"left":0,"top":0,"width":20,"height":10,"elements":[{"type":"text","content":"Shop","left":0,"top":0,"width":20,"height":10}]}}}""")
        layOutPreview()
        pickAndClose<WatermarkMenuFragment>(editor, EditBottomTabView.Type.WATERMARK, 3101)
        // The watermark tapped where it shows, after a tap beside it, is chosen; tapped again, its editor opens.
        val box = RectF().also { viewModel.elements.single { it.track == Track.Watermark }.element.getElementRectInCanvas(false, it) }
        tapPreview(box.right + 200f, box.bottom + 200f)
        tapPreview(box.centerX(), box.centerY())
        tapPreview(box.centerX(), box.centerY())

        idleUntil { editor.supportFragmentManager.fragments.any { it is WatermarkEditorFragment && it.view != null } }
        assertTrue(GraphicStateMachine.instance.isInState(34L))
    }

    @Test
    fun aStickersCopyLandsOnTheStickerTrackInOneStepThatUndoTakesOff() {
        val url = "https://img.example.test/stickers/2101.png"
        folder.keepStoreMaterial(2101, "sticker", """{"model":{"type":"image","url":"$url","left":0,"top":0,"width":20,"height":20}}""", url)!!
        pickAndClose<StickerMenuFragment>(editor, EditBottomTabView.Type.STICKER, 2101)

        tapOptionOf(editor, viewModel.stickerTrackViewModel.elements.single()) { it is CoatOption.Copy }

        idleUntil { viewModel.historyViewModel.historyIndex == 2 }
        assertEquals(3, viewModel.historyViewModel.historyList.size)
        // The sticker track (as its row on the timeline lists it) holds the copy beside the sticker.
        assertEquals(2, viewModel.stickerTrackViewModel.elementsLiveData.value!!.count { it is StaticCoat })
        viewModel.historyViewModel.undoShowingItsHint()
        idleUntil { viewModel.historyViewModel.historyIndex == 1 && viewModel.stickerTrackViewModel.elements.size == 1 }
    }

    @Test
    fun aTextPickedInTheManualSubtitlesTextPanelLandsOnTheTextTrackAndUndoAndRedoTakeItOffAndBack() {
        folder.keepStoreMaterial(7012, "text", """{"model":{"type":"text","content":"Hello","left":0,"top":0,"width":20,"height":10}}""")

        pickInPanel<TextMenuFragment>(editor, EditBottomTabView.Type.TEXT, 7012) { openManualSubtitle(editor) }

        val text = viewModel.textTrackViewModel.elements.single()
        assertEquals(Track.Text, text.track)
        assertEquals("Hello", (text.element as TextElementModel).content)
        undoStep(viewModel) { viewModel.textTrackViewModel.elements.isEmpty() }
        redoStep { viewModel.textTrackViewModel.elements.size }
    }

    @Test
    fun aTextsWordsChangedInTheTextEditorAndConfirmedAreOneStepThatUndoAndRedoTakeBackAndForth() {
        folder.keepStoreMaterial(1101, "text", """{"model":{"type":"text","content":"Hello","left":0,"top":0,"width":20,"height":10}}""")
        pickAndClose<TextMenuFragment>(editor, EditBottomTabView.Type.TEXT, 1101) { openManualSubtitle(editor) }
        val text = viewModel.textTrackViewModel.elements.single()
        fun words() = (viewModel.textTrackViewModel.elements.single().element as TextElementModel).content

        // The text's style option opens the text editor on it; its words changed, then its confirm.
        tapOptionOf(editor, text) { it is CoatOption.TextStyleOption }
        idleUntil { editor.supportFragmentManager.fragments.any { it is TextEditorFragment && it.view != null } }
        val panel = editor.supportFragmentManager.fragments.filterIsInstance<TextEditorFragment>().single()
        panel.requireView().findViewById<EditText>(com.ixsatix.module.ttxs.photoedit.R.id.et_text_edit_content).setText("Edited C")
        val tabs = panel.requireView().findViewById<TitlePropertyLayout>(com.ixsatix.module.ttxs.photoedit.R.id.tab_title_layout)
        tabs.getChildAt(tabs.childCount - 1).performClick()
        idleUntil { GraphicStateMachine.instance.isInState(0L) && !panel.isAdded && viewModel.historyViewModel.historyIndex == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(3, viewModel.historyViewModel.historyList.size)
        assertEquals("Edited C", words())
        // The text's property bar shows once.
        assertEquals(1, editor.supportFragmentManager.fragments.count { it is TextPropertyMenuFragment })
        viewModel.historyViewModel.undoShowingItsHint()
        idleUntil { viewModel.historyViewModel.historyIndex == 1 && words() == "Hello" }
        viewModel.historyViewModel.redo(null)
        idleUntil { viewModel.historyViewModel.historyIndex == 2 && words() == "Edited C" }
    }

    @Test
    fun aWatermarksTextChangedInTheWatermarkEditorAndConfirmedIsOneStepThatUndoAndRedoTakeBackAndForth() {
        // Contacts that an earlier watermark edit kept (their database outlives a test) would fill its info text.
        forgetKeptWatermarkContacts()
        // A watermark of its own id: the material cache keeps 3101 as the tests above serve it, with no info group.
        folder.keepStoreMaterial(3102, "watermark",
            """{"model":{"type":"watermark","left":0,"top":0,"width":20,"height":10,"template":{"type":"group","left":0,"top":0,""" +
                """"width":20,"height":10,"elements":[{"type":"group","category":"INFO","left":0,"top":0,"width":20,"height":10,"elements":""" +
                """[{"type":"text","category":"B1","colorChange":true,"content":"Shop","color":"#FFFFFFFF","left":0,"top":0,"width":20,"height":10}]}]}}}""")
        pickAndClose<WatermarkMenuFragment>(editor, EditBottomTabView.Type.WATERMARK, 3102)
        fun texts() = (viewModel.elements.single { it.track == Track.Watermark }.element as WatermarkElementModel).allWatermarkTextElements.map { it.content }

        // The watermark's style option opens the watermark editor on its content tab; its text field changed, then its confirm.
        tapOptionOf(editor, viewModel.elements.single { it.track == Track.Watermark }) { it is CoatOption.TextStyleOption }
        idleUntil { editor.supportFragmentManager.fragments.any { it is WatermarkEditorFragment && it.view != null } }
        val panel = editor.supportFragmentManager.fragments.filterIsInstance<WatermarkEditorFragment>().single()
        idleUntil { panel.childFragmentManager.fragments.any { it is WatermarkEditContentFragment && it.view != null } }
        val rows = panel.childFragmentManager.fragments.filterIsInstance<WatermarkEditContentFragment>().single().requireView() as RecyclerView
        // The text field's row scrolled to (the logo row heads the list).
        rows.scrollToPosition(1)
        rows.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 800)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(com.ixsatix.module.ttxs.photoedit.R.id.et_photo_edit_watermark_edit_content).setText("Shop 2")
        val tabs = panel.requireView().findViewById<TitlePropertyLayout>(com.ixsatix.module.ttxs.photoedit.R.id.mttl_mark_watermark_editor_tab_layout)
        tabs.getChildAt(tabs.childCount - 1).performClick()
        idleUntil { GraphicStateMachine.instance.isInState(0L) && !panel.isAdded && viewModel.historyViewModel.historyIndex == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(3, viewModel.historyViewModel.historyList.size)
        assertEquals(listOf("Shop 2"), texts())
        viewModel.historyViewModel.undoShowingItsHint()
        idleUntil { viewModel.historyViewModel.historyIndex == 1 && texts() == listOf("Shop") }
        viewModel.historyViewModel.redo(null)
        idleUntil { viewModel.historyViewModel.historyIndex == 2 && texts() == listOf("Shop 2") }
    }

    @Test
    fun aTextsRightHandleDraggedLeftOnTheTextTrackShortensItInOneStepThatUndoTakesBack() {
        folder.keepStoreMaterial(1101, "text", """{"model":{"type":"text","content":"Hello","left":0,"top":0,"width":20,"height":10}}""")
        pickAndClose<TextMenuFragment>(editor, EditBottomTabView.Type.TEXT, 1101) { openManualSubtitle(editor) }
        val text = viewModel.textTrackViewModel.elements.single()
        fun length() = viewModel.textTrackViewModel.elements.single().duration
        val history = viewModel.historyViewModel

        // The text stays chosen once picked: its item on the text track shows its handles. Its property panel and the
        // option bar lie over the timeline's foot, where the text track is: the finger is put on the timeline itself.
        assertEquals(text.uuid, viewModel.currentElement?.uuid)
        val item = editor.findViewById<View>(R.id.textTrackView).findViewWithTag<View>(text.uuid)
        editor.dragLeft(item.findViewById(R.id.sliderRight), 42, editor.findViewById(R.id.trackScrollView))

        idleUntil { history.historyIndex == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(3, history.historyList.size)
        assertTrue(length() < 2_000L)
        history.undoShowingItsHint()
        idleUntil { history.historyIndex == 1 && length() == 2_000L }
    }

    /**
     * The preview's surface reports its size, as a device's does once it is laid out (Robolectric's surface reports
     * none): the video's canvas, and the graphic page over it, take the preview's size.
     */
    private fun layOutPreview() {
        val render = editor.findViewById<XMEViewRenderTarget>(R.id.renderView)
        val surface = (0 until render.childCount).map { render.getChildAt(it) }.filterIsInstance<SurfaceView>().single().holder
        repeat(2) { render.surfaceChanged(surface, PixelFormat.RGBA_8888, render.width, render.height) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A tap of a finger on the preview at ([x], [y]) of the page's canvas, and the wait that tells it from a double tap. */
    private fun tapPreview(x: Float, y: Float) {
        val page = editor.findViewById<PainterLayout>(R.id.graphicView)
        editor.touch(onPage(x, y), view = page)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** Where ([x], [y]) of the page's canvas shows on the page's view. */
    private fun onPage(x: Float, y: Float): Pair<Float, Float> {
        val page = editor.findViewById<PainterLayout>(R.id.graphicView)
        val box = page.layoutContainerMatrixRectF
        val scale = viewModel.painterEditor.getPainterInfo().scale * page.elementLayoutScale
        return box.left + x * scale to box.top + y * scale
    }

    @Test
    fun aTextTappedOnThePreviewIsChosenAndTappedAgainOpensTheTextEditor() {
        folder.keepStoreMaterial(1101, "text", """{"model":{"type":"text","content":"Hello","left":0,"top":0,"width":20,"height":10}}""")
        layOutPreview()
        pickAndClose<TextMenuFragment>(editor, EditBottomTabView.Type.TEXT, 1101) { openManualSubtitle(editor) }
        val text = viewModel.textTrackViewModel.elements.single()
        val box = RectF().also { text.element.getElementRectInCanvas(false, it) }

        // A tap beside it leaves it; a tap where it shows chooses it, framed on the page, and the text stays on its track.
        tapPreview(box.right + 200f, box.bottom + 200f)
        assertTrue(viewModel.currentElement?.uuid != text.uuid)
        tapPreview(box.centerX(), box.centerY())
        assertEquals(text.uuid, viewModel.currentElement?.uuid)
        assertTrue(viewModel.bounderViewModel.isBoundTo(text.uuid))
        assertEquals(1, viewModel.textTrackViewModel.elements.size)
        // A second tap, on its frame, opens the text editor on it.
        tapPreview(box.centerX(), box.centerY())
        idleUntil { editor.supportFragmentManager.fragments.any { it is TextEditorFragment && it.view != null } }
        assertTrue(GraphicStateMachine.instance.isInState(18L))
    }

    @Test
    fun aStickerChosenOnThePreviewAndItsFrameDraggedMovesInOneStepThatUndoTakesBack() {
        val url = "https://img.example.test/stickers/2101.png"
        folder.keepStoreMaterial(2101, "sticker", """{"model":{"type":"image","url":"$url","left":0,"top":0,"width":20,"height":20}}""", url)!!
        layOutPreview()
        pickAndClose<StickerMenuFragment>(editor, EditBottomTabView.Type.STICKER, 2101)
        val sticker = viewModel.stickerTrackViewModel.elements.single()
        fun place() = viewModel.stickerTrackViewModel.elements.single().element.transform.let { it.tx to it.ty }
        val before = place()
        val history = viewModel.historyViewModel
        val box = RectF().also { sticker.element.getElementRectInCanvas(false, it) }

        // A tap beside it, then one where it shows: it is chosen, framed on the page.
        tapPreview(box.right + 200f, box.bottom + 200f)
        tapPreview(box.centerX(), box.centerY())
        assertTrue(viewModel.bounderViewModel.isBoundTo(sticker.uuid))
        // Its frame drawn 8 of the canvas's units right and down.
        editor.touch(onPage(box.centerX(), box.centerY()), onPage(box.centerX() + 4f, box.centerY() + 4f),
            onPage(box.centerX() + 8f, box.centerY() + 8f), view = editor.findViewById<PainterLayout>(R.id.graphicView))

        idleUntil { history.historyIndex == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(3, history.historyList.size)
        assertTrue(place().first > before.first && place().second > before.second)
        history.undoShowingItsHint()
        idleUntil { history.historyIndex == 1 && place() == before }
    }
}
