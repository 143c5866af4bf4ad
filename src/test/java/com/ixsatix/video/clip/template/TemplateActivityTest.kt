package com.ixsatix.video.clip.template

import android.Manifest
import android.app.Activity
import androidx.fragment.app.Fragment
import com.ixsatix.module.ttxs.imageedit.common.data.BaseDataManager
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.MaterialListServer
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkMenuFragment
import com.ixsatix.module.ttxs.imageedit.watermark.tab.WatermarkEditTileFragment
import app.common.storage.KeyValueStore
import app.picker.selection.VideoSelector
import com.ixsatix.module.imagepicker.MediaPickerTest
import com.ixsatix.module.imagepicker.module.picker.adpater.ImagePickerAdapter
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.cacheKeyWithExtension
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.video.clip.edit.coat.resolveDisplayTime
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsatix.module.ttxs.imageedit.text.TextMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.edit.awaitMain
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.undoShowingItsHint
import com.ixsatix.video.clip.edit.view.panel.CmsServer
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.tapListedMaterial
import com.ixsatix.video.clip.edit.view.panel.main.ElementClipFragment
import com.ixsatix.video.clip.edit.view.panel.mask.EditMaskFragment
import com.ixsatix.video.clip.edit.view.panel.mask.EditMaskSelectFragment
import com.ixsatix.video.clip.edit.view.panel.tapOnPage
import com.ixsatix.video.clip.edit.viewmodel.EditPlayerViewModel
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import com.ixsatix.video.clip.template.view.panel.TemplateEntryElementFragment
import com.ixsatix.video.clip.template.view.panel.TemplateEntryVideoFragment
import com.ixsatix.video.clip.template.view.panel.TemplateTimeAdjustFragment
import com.ixsatix.video.clip.template.view.panel.replace.TemplateReplaceFragment
import com.ixsatix.video.clip.template.view.track.TemplateTrackPagerView
import com.ixsatix.video.clip.template.view.track.TrackVideoAdapter
import com.ixsatix.module.xsbcamera.XSBCameraActivity
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.nextStartedActivity
import router.pushNativeRoute
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The template editor: its route opens it on a draft of the "clipper" template the org API (a server on this machine)
 * hands out; it starts on a draft and shows its clips; a text added through the graphic layer lands on the text track.
 */
@RunWith(RobolectricTestRunner::class)
class TemplateActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** The panels' material requests go to a local server. */
    @get:Rule
    val cms = CmsServer()

    /** Opens the template route on template 31 (two pictures), which the org API (a server on this machine) serves; the intent it starts. */
    private fun openServedTemplate(): Intent {
        val content = ClipModel.create(listOf(folder.png("a.png"), folder.png("b.png"))).toJson()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val found = exchange.requestURI.path.endsWith("/video/templates/31/url")
            val body = (if (found) JSONObject().put("type", "clipper").put("url", "").put("content", content).toString() else "{}").toByteArray()
            exchange.sendResponseHeaders(if (found) 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val orgUrl = AppConfigManager.getInstance().getConfig().orgUrl
        AppConfigManager.getInstance().getConfig().orgUrl = "http://localhost:${server.address.port}/"
        try {
            Robolectric.buildActivity(AppCompatActivity::class.java).setup()
            pushNativeRoute("ttxs://templateEditor/video", mapOf("templateId" to "31"))
            return nextStartedActivity()!!
        } finally {
            AppConfigManager.getInstance().getConfig().orgUrl = orgUrl
            server.stop(0)
        }
    }

    /** Clip [index]'s replace, [video] picked in the panel's album and the panel confirmed: one more edit step, the panel gone. */
    private fun replaceClip(fragment: TemplateFragment, index: Int, video: String) {
        val viewModel = fragment.viewModel
        val steps = viewModel.historyViewModel.historyIndex
        // The clip chosen as a tap on it in the track strip does: the playhead goes to its shown time, the clip is selected.
        val clip = viewModel.mainTrackViewModel.elements[index]
        viewModel.playerViewModel.pause(clip.resolveDisplayTime(viewModel.businessMode, viewModel.playerViewModel.getCurrentTime()))
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.currentElement = clip
        shadowOf(Looper.getMainLooper()).idle()
        tapOption(fragment, clip) { it is CoatOption.Replace }
        var panel: Fragment? = null
        awaitMain { panel = fragment.childFragmentManager.fragments.firstOrNull { it is TemplateReplaceFragment && it.isResumed }; panel != null }
        val album = panel!!.requireView().findViewById<RecyclerView>(R.id.rlv_album_image_view)
        val at = { (album.adapter as? ImagePickerAdapter)?.let { cells -> (0 until cells.itemCount).indexOfFirst { cells.getItem(it)?.path == video } } ?: -1 }
        idleUntil { at() >= 0 }
        album.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        album.layout(0, 0, 1080, 1920)
        album.findViewHolderForAdapterPosition(at())!!.itemView.findViewById<View>(R.id.srl_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        panel!!.requireView().findViewById<View>(R.id.iv_menu_confirm).performClick()
        // The panel slides out, and gives up the clip once its view is gone.
        idleUntil { panel!!.view == null && viewModel.historyViewModel.historyIndex > steps }
        assertEquals(steps + 1, viewModel.historyViewModel.historyIndex)
    }

    @Test
    fun twoClipsReplacedOneAfterTheOtherFromTheirOptionBarsEachEndAsOneStepWithThePickedFile() {
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        val videos = listOf(MediaPickerTest.putMedia("picked.mp4", 1000L, videoMs = 5000L), MediaPickerTest.putMedia("other.mp4", 1001L, videoMs = 5000L))
        // The panel hands on a copy of it in the materials folder: the device's media reader knows both.
        val copies = videos.map { File(Config.getMaterialsDir(), it.cacheKeyWithExtension()).absolutePath }
        for (path in videos + copies) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
        }
        try {
            val fragment = startEditor()
            val clips = fragment.viewModel.mainTrackViewModel
            val other = clips.elements[1]
            replaceClip(fragment, 0, videos[0])
            // The panel's crop frame of the clip stays off the sticker track, and the other clip on the main track.
            assertEquals(copies[0], (clips.elements[0] as VideoCoat).path)
            assertEquals(listOf(other), clips.elements.drop(1))
            assertTrue(fragment.viewModel.stickerTrackViewModel.elements.isEmpty())
            // Then the second clip (it stays chosen with the playhead in it), in the same editor.
            replaceClip(fragment, 1, videos[1])
            assertEquals(copies, clips.elements.map { (it as VideoCoat).path })
        } finally {
            VideoSelector.getInstance().clear()
            copies.forEach { File(it).delete() }
        }
    }

    @Test
    fun theTemplateRouteOpensTheTemplateEditorOnADraftOfTheClipperTemplate() {
        val intent = openServedTemplate()
        assertEquals(TemplateActivity::class.java.name, intent.component?.className)
        val draft = EditDatabase.getInstance().historyDao.getById(intent.getStringExtra("KEY_EDIT_ID")!!)!!
        assertEquals(31L, draft.templateId)
        assertEquals(2, ClipModel.createFromJson(draft.content).layouts[0].elements.size)
    }

    /** Starts the template editor as its route does on the served template; its fragment once the draft is loaded. */
    private fun startEditor(): TemplateFragment {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val intent = openServedTemplate()

        val activity = Robolectric.buildActivity(TemplateActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("TemplateFragment") as TemplateFragment
        // The graphic state machine is the process's one: it is this editor's once it holds the editor's view model.
        awaitMain { GraphicStateMachine.instance.initParams?.editViewModel === fragment.viewModel && GraphicStateMachine.instance.isInState(0L) }
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun theEditorStartsOnTheDraftAndShowsItsClipsInTheTrackStrip() {
        val fragment = startEditor()

        assertEquals(2, fragment.viewModel.mainTrackViewModel.elements.size)
        val strip = fragment.requireView().findViewById<TemplateTrackPagerView>(R.id.trackPagerView)
            .findViewById<RecyclerView>(R.id.rvTrack)
        // The strip's blank head slot, then the two clips.
        assertEquals(3, (strip.adapter as TrackVideoAdapter).itemCount)
    }

    @Test
    fun replacingAClipOpensTheReplacePanelOnIt() {
        val fragment = startEditor()
        val clip = fragment.viewModel.mainTrackViewModel.elements[0]
        fragment.viewModel.currentElement = clip

        (fragment.requireActivity() as TemplateActivity).notifyElementReplace()
        awaitMain { fragment.childFragmentManager.fragments.any { it is TemplateReplaceFragment && it.isResumed } }

        val panel = fragment.childFragmentManager.fragments.single { it is TemplateReplaceFragment } as TemplateReplaceFragment
        assertEquals(EditViewModel.EditMode.PANEL_REPLACE, fragment.viewModel.editMode)
        assertEquals(clip, panel.viewModel.currentCoat)
    }

    /** The replace panel's camera cell, camera and microphone allowed: the editor's camera opens. */
    @Test
    fun theReplacePanelsCameraCellOpensTheCameraOnceAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val fragment = startEditor()
        fragment.viewModel.currentElement = fragment.viewModel.mainTrackViewModel.elements[0]
        (fragment.requireActivity() as TemplateActivity).notifyElementReplace()
        var panel: Fragment? = null
        awaitMain { panel = fragment.childFragmentManager.fragments.firstOrNull { it is TemplateReplaceFragment && it.isResumed }; panel != null }
        val album = panel!!.requireView().findViewById<RecyclerView>(R.id.rlv_album_image_view)
        idleUntil { (album.adapter?.itemCount ?: 0) > 0 }
        album.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        album.layout(0, 0, 1080, 1920)
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) {}

        album.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.srl_item).performClick()
        assertEquals(XSBCameraActivity::class.java.name, nextStartedActivity()?.component?.className)
    }

    /** The elements' page, its add button, then [entry] in the entry panel tapped, as a user does: its panel's state [state] once reached. */
    private fun openEntry(fragment: TemplateFragment, entry: Int, state: Long) {
        val root = fragment.requireView()
        root.findViewById<View>(R.id.bottom_element).performClick()
        root.findViewById<ViewGroup>(R.id.trackPagerView).getChildAt(1).findViewById<View>(R.id.ivAdd).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fragment.childFragmentManager.fragments.single { it is TemplateEntryElementFragment }.requireView().findViewById<View>(entry).performClick()
        awaitMain { GraphicStateMachine.instance.isInState(state) }
    }

    /** The material managers are the process's, each made with the API of its time: the next use makes them anew. */
    private fun dropMaterialManagers() =
        (BaseDataManager::class.java.getDeclaredField("mInstanceMap").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun theElementsTextPanelListsTheServedTextMaterialAndATapPutsItOnTheTextTrack() {
        // An earlier editor in this process may have loaded the panels' categories already.
        dropMaterialManagers()
        val filters = KeyValueStore.get("MarkFunctionFilterManager")
        // The video's function filters (position 13) as their loader keeps them, and the text category's list on the
        // material list server; the list API keeps the address of its first use, which may have been the CMS server's.
        filters.putString("filterInfo13", """[{"id":14,"name":"Text","config":{"type":"word"},"children":[{"id":140,"name":"All"}]}]""")
        MaterialListServer.lists["14,140"] = """[{"id":9741,"type":"word","title":"Hello","updated_at":5}]"""
        val api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${MaterialListServer.server.address.port}"
        cms.answer("/v3/bp/cms/materials/editor-search", MaterialListServer.lists["14,140"]!!)
        folder.keepStoreMaterial(9741, "word", """{"model":{"type":"text","left":0,"top":0,"width":20,"height":10,"content":"Hello","fontSize":8}}""")
        try {
            val fragment = startEditor()
            idleUntil { ImageMarkDataManager.getInstance().getTextCategoryData(13).any { category -> category.list.any { it.markId == 9741L } } }
            openEntry(fragment, R.id.tvTextSticker, 10L)
            val panel = fragment.childFragmentManager.fragments.single { it is TextMenuFragment }
            tapListedMaterial(panel, 9741L)

            idleUntil { fragment.viewModel.textTrackViewModel.elements.isNotEmpty() }
            assertEquals("Hello", (fragment.viewModel.textTrackViewModel.elements.single().element as TextElementModel).content)
        } finally {
            AppConfigManager.getInstance().getConfig().api = api
            MaterialListServer.lists.remove("14,140")
            filters.removeSync("filterInfo13")
            dropMaterialManagers()
        }
    }

    @Test
    fun aWatermarksCentreOptionShowsTheWatermarkEditorsTileTab() {
        folder.keepStoreMaterial(3121, "watermark",
            """{"model":{"type":"watermark","left":0,"top":0,"width":20,"height":10,"template":{"type":"group",""" +
                """"left":0,"top":0,"width":20,"height":10,"elements":[{"type":"text","content":"Shop","left":0,"top":0,"width":20,"height":10}]}}}""")
        val fragment = startEditor()
        openEntry(fragment, R.id.tvWatermark, 26L)
        awaitMain { fragment.childFragmentManager.fragments.any { it is WatermarkMenuFragment && it.view != null } }
        val menu = fragment.childFragmentManager.fragments.single { it is WatermarkMenuFragment }
        menu.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", 3121L))
        awaitMain { fragment.viewModel.elements.any { it.track == Track.Watermark } }
        // The menu, if the pick has not closed it, is confirmed.
        menu.view?.findViewById<View>(com.ixsatix.module.ttxs.photoedit.R.id.iv_mark_resource_confirm)?.performClick()
        awaitMain { GraphicStateMachine.instance.isInState(0L) }
        val watermark = fragment.viewModel.elements.single { it.track == Track.Watermark }
        fragment.viewModel.currentElement = watermark
        shadowOf(Looper.getMainLooper()).idle()

        tapOption(fragment, watermark) { it is CoatOption.TextAlignCenterOption }

        fun shown(fragments: List<Fragment>): Boolean =
            fragments.any { it is WatermarkEditTileFragment && it.view != null || it.isAdded && shown(it.childFragmentManager.fragments) }
        awaitMain { shown(fragment.requireActivity().supportFragmentManager.fragments) }
    }

    /** Adds a text the way a user does: the elements' page, its add button, "text" in the entry panel opens the text menu (state 10), whose material lands on the page. */
    private fun addText(fragment: TemplateFragment): ElementCoat {
        openEntry(fragment, R.id.tvTextSticker, 10L)
        assertTrue(fragment.childFragmentManager.fragments.any { it is TextMenuFragment })
        fragment.viewModel.painterEditor.addElement(TextElementModel())
        awaitMain { fragment.viewModel.currentElement != null }
        return fragment.viewModel.currentElement!!
    }

    @Test
    fun aTextAddedFromTheElementsEntryLandsOnTheTextTrackAndAnUndoTakesItOff() {
        val fragment = startEditor()
        val viewModel = fragment.viewModel
        val steps = viewModel.historyViewModel.historyIndex

        val text = addText(fragment)
        assertEquals(listOf(text), viewModel.textTrackViewModel.elements)
        assertEquals(Track.Text, text.track)

        // The edit step is recorded off the main thread; an undo before it has nothing to take back.
        awaitMain { viewModel.historyViewModel.historyIndex == steps + 1 }
        viewModel.historyViewModel.undoShowingItsHint()
        awaitMain { viewModel.textTrackViewModel.elements.isEmpty() }
    }

    /** Adds a text and selects it for its options once the menu's confirm has closed the menu (back to the video state). */
    private fun selectAddedText(fragment: TemplateFragment): ElementCoat {
        val text = addText(fragment)
        fragment.childFragmentManager.fragments.single { it is TextMenuFragment }.requireView()
            .findViewById<View>(R.id.iv_mark_resource_confirm).performClick()
        awaitMain { GraphicStateMachine.instance.isInState(0L) }
        fragment.viewModel.currentElement = text
        shadowOf(Looper.getMainLooper()).idle()
        return text
    }

    @Test
    fun aTextsStyleOptionOpensTheTextEditorOnIt() {
        val fragment = startEditor()
        val text = selectAddedText(fragment)

        tapOption(fragment, text) { it is CoatOption.TextStyleOption }

        awaitMain { GraphicStateMachine.instance.isInState(18L) }
        awaitMain { fragment.childFragmentManager.fragments.any { it is TextEditorFragment && it.isResumed } }
    }

    @Test
    fun aTextsTimeAdjustOptionOpensTheTimeAdjustPanel() {
        val fragment = startEditor()
        val text = selectAddedText(fragment)

        tapOption(fragment, text) { it is CoatOption.TimeAdjustOption }

        awaitMain { fragment.childFragmentManager.fragments.any { it is TemplateTimeAdjustFragment && it.isResumed } }
        assertEquals(EditViewModel.EditMode.PANEL_MIDDLE_ADJUST, fragment.viewModel.editMode)
    }

    @Test
    fun aClipsPreviewOptionPlaysItsRangeOnce() {
        val fragment = startEditor()
        val clip = fragment.viewModel.mainTrackViewModel.elements[0]
        val states = mutableListOf<EditPlayerViewModel.PlayState>()
        fragment.viewModel.playerViewModel.getPlayStateLiveData().observe(fragment.viewLifecycleOwner) { states.add(it) }
        fragment.viewModel.currentElement = clip
        shadowOf(Looper.getMainLooper()).idle()

        tapOption(fragment, clip) { it is CoatOption.PlaybackComponent }

        // Up to the clip's end, once.
        awaitMain { states.any { it is EditPlayerViewModel.PlayState.Started && it.end == clip.end && !it.repeat } }
    }

    /** Taps the first option of the selected [coat] that [which] picks in the editor's option bar. */
    private fun tapOption(fragment: TemplateFragment, coat: ElementCoat, which: (CoatOption) -> Boolean) {
        val options = fragment.requireView().findViewById<View>(R.id.optionView).findViewById<RecyclerView>(R.id.recyclerView)
        options.measure(0, 0)
        options.layout(0, 0, 3000, 200)
        val at = (options.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { it is CoatOption && it.coat == coat && which(it) }
        options.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
    }

    @Test
    fun theMaskOptionOnAClipOpensTheMaskPanelAndAPickedShapeMasksTheClip() {
        cms.material("mask", 7, 71, "basic", 501, "Heart", """{"model":{"mask":"${folder.png("heart.png")}","width":40,"height":30}}""")
        val fragment = startEditor()
        val clip = fragment.viewModel.mainTrackViewModel.elements[0]
        fragment.viewModel.currentElement = clip
        shadowOf(Looper.getMainLooper()).idle()

        tapOption(fragment, clip) { it is CoatOption.Mask }
        awaitMain { fragment.childFragmentManager.fragments.any { it is EditMaskSelectFragment && it.isResumed } }
        val panel = fragment.childFragmentManager.fragments.single { it is EditMaskSelectFragment }
        tapOnPage<EditMaskFragment>(panel, 1)
        awaitMain { (clip as FillableCapability).materialId == 501L }
        assertTrue(File((clip as FillableCapability).mask!!).isFile)
    }

    /** Drags [view] (a child of [parent]) across [parent] by [dx] pixels, as a finger does. */
    private fun drag(parent: View, view: View, dx: Float) {
        val x = view.x + view.width / 2f
        val y = view.y + view.height / 2f
        fun touch(action: Int, at: Float) = MotionEvent.obtain(0L, 0L, action, at, y, 0).also { parent.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, x)
        touch(MotionEvent.ACTION_MOVE, x + dx)
        touch(MotionEvent.ACTION_UP, x + dx)
    }

    @Test
    fun theClipOptionsRightSliderLengthensAPictureClipInOneEditStep() {
        val fragment = startEditor()
        val clip = fragment.viewModel.mainTrackViewModel.elements[0]
        val length = clip.duration
        fragment.viewModel.currentElement = clip
        shadowOf(Looper.getMainLooper()).idle()

        tapOption(fragment, clip) { it is CoatOption.Clip }
        awaitMain { fragment.childFragmentManager.fragments.any { it is ElementClipFragment && it.isResumed } }
        val panel = fragment.childFragmentManager.fragments.single { it is ElementClipFragment }
        val slider = panel.requireView().findViewById<View>(R.id.sliderView)
        val right = slider.findViewById<View>(R.id.rightSliderIv)
        // A picture's slider spans 10 s at least: the clip's length is the part between the sliders, a fifth of it 2 s.
        awaitMain { right.x > 0f }
        val content = slider.findViewById<View>(R.id.contentLayout).width
        drag(slider, right, content / 5f)
        awaitMain { clip.duration == length + 2_000L }

        val steps = fragment.viewModel.historyViewModel.historyIndex
        panel.requireView().findViewById<View>(R.id.confirmButton).performClick()
        awaitMain { fragment.viewModel.historyViewModel.historyIndex == steps + 1 && !panel.isAdded }
        assertEquals(length + 2_000L, fragment.viewModel.mainTrackViewModel.elements[0].duration)
    }

    @Test
    fun theVideoTracksAddPanelSlidesOutToTheRightWhenItCloses() {
        val fragment = startEditor()
        fragment.requireView().findViewById<ViewGroup>(R.id.trackPagerView).getChildAt(0).findViewById<View>(R.id.ivAdd).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = fragment.childFragmentManager.fragments.single { it is TemplateEntryVideoFragment }

        // Closed with no exit animation of its own (as its close button does), it still slides out to the right.
        assertTrue(panel.onCreateAnimation(0, false, 0) is TranslateAnimation)
    }
}
