package com.ixsatix.video.clip.edit.viewmodel

import android.app.Application
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.ixsatix.painter.core.utils.ElementMetaUtils
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.ClipModelCoat
import com.ixsatix.video.clip.edit.coat.ClipModelCoatImpl
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.EditChangeModeState
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.service.ThumbService
import com.ixsatix.video.clip.edit.model.MinDuration
import com.ixsatix.video.clip.edit.model.media.ExportType
import com.ixsatix.video.clip.edit.viewmodel.panel.BackgroundPanelViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.CoverViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditRecordViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EffectPanelViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.ZoomViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditMusicViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.OverlayViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.PanelViewModel
import com.ixsatix.video.clip.edit.viewmodel.track.EditAudioTrackViewModel
import com.ixsatix.foundations.framework.lifecycle.proxy.InstanceProxy
import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.track.TextTrackCoat
import com.ixsatix.video.clip.edit.editor.BackgroundEditor
import com.ixsatix.video.clip.edit.editor.CoverEditor
import com.ixsatix.video.clip.edit.editor.MarkEditor
import com.ixsatix.video.clip.edit.viewmodel.track.EditAutoTextTrackViewModel
import com.ixsatix.video.clip.edit.viewmodel.track.EditEffectTrackViewModel
import com.ixsatix.video.clip.edit.viewmodel.track.EditZoomTrackViewModel
import com.ixsatix.video.clip.edit.viewmodel.track.EditMainTrackViewModel
import com.ixsatix.video.clip.edit.viewmodel.track.EditPipTrackViewModel
import com.ixsatix.video.clip.edit.viewmodel.track.EditStickerTrackViewModel
import com.ixsatix.video.clip.edit.viewmodel.track.EditWatermarkTrackViewModel
import com.ixsatix.video.clip.edit.viewmodel.track.EditTextTrackViewModel
import com.ixsatix.video.clip.edit.viewmodel.track.TrackViewModel
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.xplayer.XMEViewRenderTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * The clip editor's state, shared by the edit activity and its panels (activityViewModels). It
 * owns the engine and the view models of the player, the tracks and the panels.
 */
class EditViewModel(application: Application) : AndroidViewModel(application) {

    enum class EditMode {
        NORMAL, EXPAND, FULL, MAGNIFIER, CROP, EXPORT,
        PANEL_HIGH, PANEL_HIGH_GRAPHIC, PANEL_MIDDLE_ADJUST, PANEL_MIDDLE_CLIP,
        PANEL_LOW_NORMAL, PANEL_LOW_EXPAND, PANEL_REPLACE, PANEL_ALBUM
    }

    val videoEngine = VideoEngine(application)

    val playerViewModel = EditPlayerViewModel(videoEngine.playerFacade)

    val elementEditor = ElementEditor(videoEngine)

    var editMode: EditMode = EditMode.NORMAL

    val businessModeObservable = MutableLiveData(BusinessMode.NORMAL)

    val businessMode: BusinessMode
        get() = businessModeObservable.value ?: BusinessMode.NORMAL

    /** The coat the user works on (chosen on a track or in the preview); null when none is. */
    val currentElementObservable = MutableLiveData<ElementCoat?>(null)

    var currentElement: ElementCoat?
        get() = currentElementObservable.value
        set(value) {
            currentElementObservable.value = value
        }

    /** All the clip's coats, of every track; a change on any track publishes them again. */
    val elementsObservable = MutableLiveData<List<ElementCoat>>(emptyList())

    val elements: List<ElementCoat>
        get() = elementsObservable.value ?: emptyList()

    /** The time line's zoom: 1 shows ThumbService's frames per 2 s (durationToFrameCount's scale). */
    val scaleObservable = MutableLiveData(1f)

    val scale: Float
        get() = scaleObservable.value ?: 1f

    /** The time line's scroll offset: the playhead's time in frames at the time line's scale (the track views scroll to it). */
    val selectedIndexObservable: LiveData<Int> = MediatorLiveData<Int>().apply {
        addSource(playerViewModel.getCurrentTimeLiveData()) { value = selectedIndex }
        addSource(scaleObservable) { value = selectedIndex }
    }

    val selectedIndex: Int
        get() = durationToFrameCount(playerViewModel.getCurrentTime(), scale)

    /** The least gap between a track item's two handles: the shortest item, in px at the time line's scale. */
    val snapDistance: Int
        get() = durationToFrameCount(MinDuration, scale)

    /** The start and end times of every other item, the points a dragged or trimmed [coat] snaps to. */
    fun getTrackStartEnds(coat: ElementCoat): List<Long> =
        elements.filter { it.uuid != coat.uuid }.flatMap { listOf(it.start, it.end) }.distinct().sorted()

    /** What the clip is exported as (a video of a definition, or a GIF); the clip keeps it. */
    val exportTypeObservable = MutableLiveData<ExportType>(ExportType.Video())

    var exportType: ExportType
        get() = exportTypeObservable.value ?: ExportType.Video()
        set(value) {
            historyViewModel.model.exportType = value
            exportTypeObservable.value = value
        }

    /** Where the editor was opened from (the route's "from"), handed on with the export. */
    var editTag: String = ""

    /** The clip's length: the end of its last item (the null track aside). */
    val durationObservable: LiveData<Long> = elementsObservable.map { it.maxEndTime() }

    /** The ids of the materials the clip uses, published when they change (the rights are checked again then). */
    val materialIdsObservable: LiveData<Set<Long>> =
        elementsObservable.map { if (::historyViewModel.isInitialized) materialIds else emptySet() }.distinctUntilChanged()

    /** The cut-out (matting) product ids of the clip's elements, as "1,2,3" (empty for none), published when they change. */
    val matteProductIdObservable: LiveData<String> = elementsObservable.map { elements ->
        elements.map { ElementMetaUtils.getMattingId(it.element.metaInfo) }.filter { it > 0L }.distinct().joinToString(",")
    }.distinctUntilChanged()

    /** A panel shown over the editor hides the navigation bar (its "hide navigation" flag), and shows it again when it goes. */
    val loadingObservable = MutableLiveData(false)

    var loading: Boolean
        get() = loadingObservable.value ?: false
        set(value) {
            loadingObservable.value = value
        }

    /** Which controls the centre bar shows for the panel open: 1 none, 2 play and time, 3 with full screen, else all. */
    val positionObservable = MutableLiveData(0)

    var position: Int
        get() = positionObservable.value ?: 0
        set(value) {
            positionObservable.value = value
        }

    /** Where the export button sits (left, top): the export settings panel opens from it. */
    var selectionRange: android.util.Pair<Int, Int>? = null

    /** The clip's edit history; its model is the clip being edited (loadHistory makes it). */
    lateinit var historyViewModel: EditHistoryViewModel
        private set

    lateinit var audioTrackViewModel: EditAudioTrackViewModel
        private set

    /** The frames of the clips (the time line's thumbnails and the clip panels' strips), cached in the editor's cache folder. */
    val thumbService by lazy { ThumbService(Config.cacheDir) }

    /** The pay page's result, handed on with the export to the save screen. */
    var balanceResultEvent: BalanceResultEvent? = null

    /** The screen's graphic editor manager over [painterEditor] (its panels and current editor), once the screen has made it. */
    var editorManager: com.ixsatix.module.ttxs.imageedit.editor.EditorManager? = null

    /** After a logout or an organisation switch: the graphic editors' pending edits are committed (the editor manager's flush). */
    fun flushAll() {
        editorManager?.flushAll()
    }

    /** The "no rights" mark over the preview and in the export (the canvas keeps it fitted). */
    private val markEditor = MarkEditor(videoEngine)

    /** The graphic editor over the preview: the texts and stickers while they are edited, on a page of one layout. */
    val painterEditor = PainterEditor(PainterInfo().also { it.addLayout(PainterInfo.Layout.newInstance(it)) })

    lateinit var mainTrackViewModel: EditMainTrackViewModel
        private set

    lateinit var pipTrackViewModel: EditPipTrackViewModel
        private set

    lateinit var textTrackViewModel: EditTextTrackViewModel
        private set

    lateinit var autoTextTrackViewModel: EditAutoTextTrackViewModel
        private set

    lateinit var stickerTrackViewModel: EditStickerTrackViewModel
        private set

    lateinit var watermarkTrackViewModel: EditWatermarkTrackViewModel
        private set

    /** The magnifier (zoom) track. */
    lateinit var zoomTrackViewModel: EditZoomTrackViewModel
        private set

    /** The effect track. */
    lateinit var effectTrackViewModel: EditEffectTrackViewModel
        private set

    /** The null track's coats (they don't count for the clip's length). */
    lateinit var nullTrackViewModel: TrackViewModel<TextTrackCoat>
        private set

    lateinit var trackMatteViewModel: TrackMatteViewModel
        private set

    lateinit var canvasViewModel: EditCanvasViewModel
        private set

    /** The view model of the track [track]'s coats sit on; null for a track without one. */
    fun getTrackViewModel(track: Track): TrackViewModel<*>? = when (track) {
        Track.Main -> mainTrackViewModel
        Track.Audio -> audioTrackViewModel
        Track.Pip -> pipTrackViewModel
        Track.Text -> textTrackViewModel
        Track.AutoText -> autoTextTrackViewModel
        Track.Sticker -> stickerTrackViewModel
        Track.Watermark -> watermarkTrackViewModel
        Track.Null -> nullTrackViewModel
        Track.Zoom -> zoomTrackViewModel
        Track.Effect -> effectTrackViewModel
        else -> null
    }

    /** After the main track's length changed: the coats of the other tracks that run past its end are cut there. */
    fun restrictTailClips() {
        val end = mainTrackViewModel.elements.maxOfOrNull { it.end } ?: return
        val model = historyViewModel.model
        model.elements.filter { it.track != Track.Main && it.start < end && it.end > end }.forEach {
            it.duration = end - it.start
            elementEditor.syncElement(it)
        }
        elementsObservable.value = model.elements
    }

    /** The background panel: its CMS pictures and the pictures the user uploaded. */
    val backgroundPanelViewModel by lazy { BackgroundPanelViewModel(this) }

    /** The audio panel: the music or sound chosen in it, its lists and downloads. */
    val musicViewModel by lazy { EditMusicViewModel(this) }

    /** The clip's background: its track and the background panels. */
    val overlayViewModel by lazy { OverlayViewModel(this) }

    /** The filter panel's materials. */
    val panelViewModel by lazy { PanelViewModel(this, "filter") }

    /** The effect panel's materials and the effect it works on. */
    val timelineScaleViewModel by lazy { EffectPanelViewModel(this) }

    /** The mask panel's materials. */
    val adjustPanelViewModel by lazy { PanelViewModel(this, "mask") }

    /** The contour (stroke) panel's materials. */
    val pictureViewModel by lazy { PanelViewModel(this, "stroke") }

    val previewViewModel by lazy { PreviewViewModel(this) }

    val checkRightsViewModel by lazy { CheckRightsViewModel(this) }

    val coverViewModel by lazy { CoverViewModel(this) }

    val cropViewModel by lazy { CropViewModel(this, elementEditor, painterEditor) }

    val panelStateViewModel by lazy { PanelStateViewModel() }

    val zoomViewModel by lazy { ZoomViewModel(this) }

    val eraseViewModel by lazy { EraseViewModel(this) }

    val recordViewModel by lazy { EditRecordViewModel(this) }

    val animationViewModel by lazy { AnimationViewModel(this) }

    val templateMainViewModel by lazy { TemplateMainViewModel(this) }

    val layerViewModel by lazy { LayerViewModel() }

    val elementEditViewModel by lazy { ElementEditViewModel(this, markEditor) }

    val recognitionViewModel by lazy { RecognitionViewModel(this) }

    /** Each change of [editMode]: CHANGE_ING before the screen's transition, CHANGE_END after it. */
    val changeModeFlow = MutableStateFlow<EditChangeModeState?>(null)

    /**
     * A tap on the preview at ([x], [y]) on its view: the topmost framed coat shown now under it becomes the current
     * one; when none is and the tap was on the video ([selectionGoPlain]), the main track's clip shown
     * now. Returns what it selected (null, selecting nothing, on empty canvas).
     */
    fun findAndSelectElementAt(x: Float, y: Float, selectionGoPlain: Boolean): ElementCoat? {
        val time = playerViewModel.getCurrentTime()
        val page = painterEditor.painterLayout
        val coat = bounderViewModel.topCoatAt(page?.toCanvasX(x) ?: x, page?.toCanvasY(y) ?: y) ?: mainTrackViewModel.elements.firstOrNull { selectionGoPlain && time in it.start..it.end }
        currentElement = coat
        return coat
    }

    /** The selection frame of the coat chosen in the preview (loadHistory makes it). */
    lateinit var bounderViewModel: EditBounderViewModel
        private set

    lateinit var mattingViewModel: MattingViewModel
        private set

    lateinit var replaceFontsViewModel: ReplaceFontsViewModel
        private set

    /** Where in the editor the edit was made from, for the editor's events. */
    var statusText: String = ""

    private val openedAt = SystemClock.elapsedRealtime()

    /** How long the editor has been open, in ms. */
    val elapsedTime: Long
        get() = SystemClock.elapsedRealtime() - openedAt

    /** The ids of the materials the clip uses. */
    val materialIds: Set<Long>
        get() = historyViewModel.model.materialIds

    /** The template the clip was made from (0 when none). */
    val historyTime: Long
        get() = historyViewModel.ownerId

    /** A template designer's trial run keeps no history; nothing in this app opens the editor that way. */
    fun isTemplateDebug(): Boolean = false

    /** The draft is loaded (loadHistory made the history view model). */
    fun isInitialized(): Boolean = ::historyViewModel.isInitialized

    /** Opens a stored clip: its coat fitted into the preview's [rect], its tracks with their engine tasks, its history. */
    suspend fun loadHistory(history: History, mode: BusinessMode, rect: Rect, isFromHistory: Boolean) {
        businessModeObservable.value = mode
        val model = withContext(Dispatchers.IO) { ClipModelCoatImpl(ClipModel.createFromJson(history.content), mode) }
        model.rect = RectF(rect)
        historyViewModel = EditHistoryViewModel(this, model)
        audioTrackViewModel = EditAudioTrackViewModel(this, model.audioTrack, elementEditor)
        mainTrackViewModel = EditMainTrackViewModel(this, model.mainTrack, elementEditor)
        pipTrackViewModel = EditPipTrackViewModel(this, model.pipTrack, elementEditor)
        textTrackViewModel = EditTextTrackViewModel(this, model.filterTrack, elementEditor, painterEditor)
        autoTextTrackViewModel = EditAutoTextTrackViewModel(this, model.stickerTrack, elementEditor, painterEditor)
        stickerTrackViewModel = EditStickerTrackViewModel(this, model.effectTrack, elementEditor, painterEditor)
        watermarkTrackViewModel = EditWatermarkTrackViewModel(this, model.videoTrack, elementEditor, painterEditor)
        nullTrackViewModel = TrackViewModel(this, model.textTrack, elementEditor)
        zoomTrackViewModel = EditZoomTrackViewModel(this, model.overlayTrack, elementEditor)
        effectTrackViewModel = EditEffectTrackViewModel(this, model.transitionTrack, elementEditor)
        trackMatteViewModel = TrackMatteViewModel(this, model)
        trackMatteViewModel.observeElements()
        animationViewModel.startObserving()
        canvasViewModel = EditCanvasViewModel(this, model, elementEditor, painterEditor, markEditor, CoverEditor(videoEngine), BackgroundEditor(videoEngine))
        bounderViewModel = EditBounderViewModel(this, model)
        mattingViewModel = MattingViewModel(elementEditor, model, this)
        replaceFontsViewModel = ReplaceFontsViewModel(this, model, elementEditor)
        elementEditor.updateEngineResources(model.elements)
        elementsObservable.value = model.elements
        exportTypeObservable.value = model.exportType
        historyViewModel.bindHistory(history, model)
    }

    /** Undo and redo put a copy of an earlier state of the clip in place of the one edited. */
    suspend fun setClipModelCoat(model: ClipModelCoat) {
        historyViewModel.model = model
        audioTrackViewModel.syncElements(model.audioTrack)
        mainTrackViewModel.syncElements(model.mainTrack)
        pipTrackViewModel.syncElements(model.pipTrack)
        // The graphic tracks put their elements on and off the graphic page as the step has them: the page's manager
        // hands those changes to no one meanwhile, so that no panel takes them for the user's own adds and deletes.
        val manager = editorManager
        val callback = manager?.getManagerCallback()
        manager?.setManagerCallback(InstanceProxy.newInstance(ActivityCallback::class.java))
        try {
            textTrackViewModel.setTrack(model.filterTrack)
            autoTextTrackViewModel.setTrack(model.stickerTrack)
            stickerTrackViewModel.setTrack(model.effectTrack)
            watermarkTrackViewModel.setTrack(model.videoTrack)
        } finally {
            callback?.let { manager?.setManagerCallback(it) }
        }
        nullTrackViewModel.syncElements(model.textTrack)
        zoomTrackViewModel.syncElements(model.overlayTrack)
        effectTrackViewModel.syncElements(model.transitionTrack)
        trackMatteViewModel.clipModel = model
        canvasViewModel.setModel(model)
        bounderViewModel.updateClipModel(model)
        mattingViewModel.clipModel = model
        replaceFontsViewModel.model = model
        elementsObservable.value = model.elements
        exportTypeObservable.value = model.exportType
    }

    /** The preview's volume (0 while a voice is recorded, 1 otherwise). */
    fun setVolume(volume: Float) {
        videoEngine.setVolume(volume)
    }

    fun setRenderTarget(target: XMEViewRenderTarget?) {
        videoEngine.setViewTarget(target)
    }
}
