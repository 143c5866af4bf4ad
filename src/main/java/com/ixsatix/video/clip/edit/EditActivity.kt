/*
 * Hosts the video clip editor screen. onCreate loads the media library and then starts one
 * coroutine, init. That coroutine wires the render view, permission handling and the freeze
 * manager, loads the history record named in the intent, and waits for the render view's area
 * before handing everything to EditViewModel. Only after the graphic state machine is set up does
 * bindView attach LiveData observers, which drive visibility, margins and automatic deselection.
 * Finally the "tab_selected" intent extra decides whether the guide or a target panel opens. Crop
 * results come back through an activity result launcher and reselect the cropped track.
 */
package com.ixsatix.video.clip.edit

import analytics.Analytics
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.view.handleCrop
import com.ixsatix.video.clip.edit.coat.element.audio.AudioClip
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.android.sls.apm.EditInfoOwner
import com.ixsatix.android.sls.apm.edit.EditInfoProvider
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.module.tools.base.observePermission
import com.ixsatix.module.tools.base.service.DAMBusinessService
import com.ixsatix.module.ttxs.imageedit.sticker.StickerMenuFragment
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkMenuFragment
import com.ixsatix.module.ttxs.webview.shadow.ShadowWebViewNewBridge
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.shadowinterface.event.EditorPageOnPausedEvent
import com.ixsatix.video.R
import com.ixsatix.video.clip.apm.ApmEditInfoProvider
import com.ixsatix.video.clip.apm.VideoEditSetupApm
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.OpenVideoEditManager
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.base.openVideoPicker
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.hasAudioCapableElements
import com.ixsatix.video.clip.edit.model.EditTips
import com.ixsatix.video.clip.edit.service.VideoEditorFrozeManager
import com.ixsatix.video.clip.edit.view.panel.CanvasRatioFragment
import com.ixsatix.video.clip.edit.view.panel.EditGuideFragment
import com.ixsatix.video.clip.edit.view.panel.background.BackgroundFragment
import com.ixsatix.video.clip.edit.view.panel.effect.EditEffectSelectFragment
import com.ixsatix.video.clip.edit.view.panel.main.EditVideoClipFragment
import com.ixsatix.video.clip.edit.view.panel.music.EditAudioFragment
import com.ixsatix.video.clip.edit.view.panel.speed.EditSpeedFragment
import com.ixsatix.video.clip.edit.view.panel.tips.TipsDetailsFragment
import com.ixsatix.video.clip.edit.view.track.EditMaterialSliderView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.erase.VideoEraseFragment
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.glue.StateMachineAIO
import com.ixsatix.video.databinding.ActivityEditBinding
import com.ixsatix.video.sdk.KeyValueStore
import com.ixsatix.xfoundation.XMediaLoader
import com.ixsatix.xplayer.XMEViewRenderTarget
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.common.log.AppLogger as Logger
import org.greenrobot.eventbus.EventBus
import tracker.PageTracker

/**
 * Acts as EditInfoOwner through an ApmEditInfoProvider built on this activity's own view model;
 * that provider is what the first-frame startup report in onCreate uses.
 */
class EditActivity : BaseEditActivity(R.layout.activity_edit), EditInfoOwner {
    override val editViewModel: EditViewModel by viewModels()
    override val binding: ActivityEditBinding by viewBinding(CreateMethod.BIND)

    companion object

    /**
     * Lazy, so the service is built on its first use in initFrozeManager, well after construction;
     * it keeps a reference to this activity.
     */
    private val damBusinessService: DAMBusinessService by lazy {
        DAMBusinessService(this@EditActivity)
    }
    override val editInfoProvider: EditInfoProvider by lazy {
        ApmEditInfoProvider(editViewModel)
    }

    /**
     * Runs during construction, before onCreate, so markStart always comes before the setInitTime
     * call in onCreate.
     */
    init {
        VideoEditSetupApm.markStart()
    }

    /**
     * The adapter is assigned before start() so the service has its freeze manager when it begins;
     * init calls this right after initView and observePermission.
     */
    private fun initFrozeManager() {
        damBusinessService.adapter = VideoEditorFrozeManager(this, editViewModel)
        damBusinessService.start()
    }

    /**
     * Stays null until initView runs, so launchCrop does nothing before then.
     */
    private var cropLauncher: ActivityResultLauncher<Intent>? = null

    private fun initView() {
        // initView is the first step of the coroutine launched from onCreate, so registration
        // happens within onCreate; the elvis keeps a single registration if initView runs again.
        cropLauncher = cropLauncher ?: registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // A cancelled or failed crop leaves the timeline untouched.
            if (it.resultCode != Activity.RESULT_OK) {
                return@registerForActivityResult
            }
            // A missing extra, or one of another type, ends the callback with nothing changed.
            val newFragment =
                it.data?.getSerializableExtra("crop_element") as? ImageBoxElementModel
                ?: return@registerForActivityResult
            lifecycleScope.launch {
                // cropSuccess suspends; a null result means there is no track to reselect, so
                // selection stays as it was.
                val track =
                    editViewModel.cropViewModel
                        .cropSuccess(newFragment)
                        ?: return@launch

                editViewModel.currentElement = null
                /* 先取消选中，再重新选中裁剪后的元素 */
                editViewModel.currentElement = track
            }
        }
        // Ties the player's render target to the render view's lifecycle: it is attached on load
        // and detached on resize or unload.
        binding.renderView.registerCallback(object : XMEViewRenderTarget.StatusCallback {
            override fun onViewLoaded(w: Int, h: Int) {
                Logger.info("EditActivity", "onViewLoaded w=$w h=$h")
                // Only here does the view model get a render target; the other callbacks detach
                // it.
                editViewModel.setRenderTarget(binding.renderView)
            }

            override fun onViewSizeChanged(w: Int, h: Int, currentW: Int, currentH: Int) {
                Logger.info("EditActivity", "onViewLoaded w=$w h=$h currentW=$currentW currentH=$currentH")
                val rect = Rect(0, 0, currentW, currentH)
                // Zero or negative sizes skip the edit-area and canvas update, leaving the
                // previous rect in place. For example, 1080x600 applies Rect(0,0,1080,600) to
                // both.
                if (currentW > 0 && currentH > 0) {
                    binding.graphicView.setInitEditAreaRect(rect)
                    editViewModel.canvasViewModel.applyRect(rect)
                }
                // Playback stops and the target is detached on every size change, including
                // zero-sized ones.
                editViewModel.playerViewModel.stop(false)
                editViewModel.setRenderTarget(null)
            }

            override fun onViewUnloaded() {
                Logger.info("EditActivity", "onViewUnloaded")
                // Same teardown as a resize, so the player never keeps rendering into an unloaded
                // view.
                editViewModel.playerViewModel.stop(false)
                editViewModel.setRenderTarget(null)
            }

            override fun onViewDeleted() {

            }

        })
        // Padding of half the screen minus the slider width on both sides lines up the material
        // track with the centre line minus the slider handle. For example, halfWidth 540 and
        // SLIDER_WIDTH 40 give 500 on each side.
        binding.materialTrackRootView.setPadding(
            Screen.halfWidth - EditMaterialSliderView.SLIDER_WIDTH,
            0,
            Screen.halfWidth - EditMaterialSliderView.SLIDER_WIDTH,
            0
        )
        (binding.trackContainerView.layoutParams as RelativeLayout.LayoutParams).apply {
            // Half-screen margins let the first and last frame of the timeline scroll up to the
            // screen centre.
            leftMargin = Screen.halfWidth
            rightMargin = Screen.halfWidth
        }
        (binding.renderBlock.layoutParams as RelativeLayout.LayoutParams).apply {
            // Only the left margin moves the render block, so it starts at the centre line.
            leftMargin = Screen.halfWidth
        }
    }

    /**
     * Called from init only after the history is loaded and the state machine exists, so the first
     * values these observers receive already reflect the loaded project.
     */
    private fun bindView() {
        // Tapping empty track space clears the selection.
        binding.trackRootView.setOnClickListener {
            editViewModel.currentElement = null
        }
        binding.materialTrackRootView.setOnClickListener {
            editViewModel.currentElement = null
        }
        binding.addSourceButton.setOnClickListener {
            // On a picker error the user sees a toast and no track is created.
            openVideoPicker { _, paths, e ->
                if (null != e) {
                    showToastByRes(R.string.video_import_error)
                    return@openVideoPicker
                }

                // Waits until the activity is resumed again after the picker closes, so the track
                // creation and seek run on a visible screen.
                lifecycleScope.launchWhenResumed {
                    // create returns the new main-track elements. The 50 ms delay comes before the
                    // seek, and an empty list ends the block with nothing selected or recorded.
                    val tracks = editViewModel.mainTrackViewModel.create(paths)
                    delay(50L)
                    val track = tracks.firstOrNull() ?: return@launchWhenResumed

                    editViewModel.currentElement = null
                    // Moves the playhead to the first imported clip and records an undo step
                    // labelled with the add-media string.
                    editViewModel.playerViewModel.seekSnapped(track.start)
                    editViewModel.historyViewModel.update(R.string.video_clip_media_add)
                    Analytics.trackBusinessMode(BusinessMode.NORMAL)
                }
            }
        }

        // On every playhead update the label is refreshed, and a selected main-track clip is
        // deselected once the time leaves it. This happens only when no seek is pending and
        // lockMode is false. For example, a clip spanning 2000..5000 stays selected at 5000 and is
        // deselected at 5001.
        editViewModel.playerViewModel.getCurrentTimeLiveData().observe(this) { time ->
            binding.currentLabel.text = TimeFormatter.formatDuration(time)
            editViewModel.currentElement?.takeIf {
                !editViewModel.playerViewModel.isSeekPending()
                        && false == editViewModel.mainTrackViewModel.lockMode
                        && it.track == Track.Main
                        && (time < it.start || time > it.end)
            }?.let {
                editViewModel.currentElement = null
            }
        }
        // Each duration change rewrites the total label and refreshes the overlay view model.
        editViewModel.durationObservable.observe(this) { duration ->
            binding.durationLabel.text =
                resources.getString(R.string.video_clip_total_time) + TimeFormatter.formatDuration(duration)

            editViewModel.overlayViewModel.refresh()
        }
        // While editing mode is true, most chrome becomes INVISIBLE rather than GONE, so it keeps
        // its layout space and the track geometry does not shift. The mute view shows only outside
        // editing mode and only when the main track has audio-capable elements.
        editViewModel.mainTrackViewModel.editingModeLiveData.observe(this) {
            binding.muteView.visibility =
                if (it.not() && editViewModel.mainTrackViewModel.elements.hasAudioCapableElements()) View.VISIBLE else View.INVISIBLE
            binding.coverView.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.addSourceButton.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.calibrationView.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.guideLine.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.currentLabel.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.durationLabel.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.materialScrollView.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.checkpointView.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.bottomTabView.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.centerActionView.visibility = if (it) View.INVISIBLE else View.VISIBLE
        }
        // A null value counts as not recording. This observer and the editing-mode one both set
        // addSourceButton, centerActionView, materialScrollView, durationLabel and muteView, so
        // whichever emits last decides. The mute view here ignores editing mode.
        editViewModel.recordViewModel.recordingLiveData.observe(this) {
            binding.navigationView.visibility = if (it == true) View.INVISIBLE else View.VISIBLE
            binding.addSourceButton.visibility = if (it == true) View.INVISIBLE else View.VISIBLE
            binding.centerActionView.visibility = if (it == true) View.INVISIBLE else View.VISIBLE
            binding.materialScrollView.visibility = if (it == true) View.INVISIBLE else View.VISIBLE
            binding.durationLabel.visibility = if (it == true) View.INVISIBLE else View.VISIBLE
            binding.muteView.visibility =
                if (editViewModel.mainTrackViewModel.elements.hasAudioCapableElements()) View.VISIBLE else View.INVISIBLE
        }
        // Places the time ruler from the number of non-main tracks, using the heights measured at
        // the moment of emission.
        editViewModel.elementsObservable.observe(this) {
            val trackLayoutParams =
                binding.calibrationView.layoutParams as ConstraintLayout.LayoutParams

            // With only main-track elements, the ruler sits 32dp below the centre of the track
            // area and the guide line is a fixed 60dp. For example, a 600px container at density 3
            // gives 300 + 96 = 396px.
            if (it.count { track -> track.track != Track.Main } == 0) {
                trackLayoutParams.topMargin =
                    (binding.centerTrackLayout.height * 0.5f + DensityUtils.dp(32)).toInt()
                binding.guideLine.layoutParams.height = DensityUtils.dp(60)
            } else {
                // When other tracks exist, the ruler is pushed to the bottom of the container and
                // the guide line grows to reach it.
                trackLayoutParams.topMargin =
                    binding.centerTrackLayout.height - binding.calibrationView.height
                binding.guideLine.layoutParams.height = trackLayoutParams.topMargin
            }
            (binding.mainTrackView.layoutParams as RelativeLayout.LayoutParams).apply {
                // The main track and its background both sit 62dp above the ruler's top, so they
                // move together with it.
                topMargin = trackLayoutParams.topMargin - DensityUtils.dp(62)
            }
            (binding.mainBgView.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = trackLayoutParams.topMargin - DensityUtils.dp(62)
            }
            // The layout params were changed in place, so these views must request a layout to
            // pick up the new margins.
            binding.mainBgView.requestLayout()
            binding.mainTrackView.requestLayout()
        }
        // A change to either the material ids or the matte product ids re-runs the same rights
        // check.
        editViewModel.materialIdsObservable.observe(this) {
            editViewModel.checkRightsViewModel.launchCheckIsShowMark()
        }
        editViewModel.matteProductIdObservable.observe(this) {
            Logger.info("Matting-Video", "allMattingProductIds changed to $it, go check!")
            editViewModel.checkRightsViewModel.launchCheckIsShowMark()
        }
        // Only VideoCoat elements drive the auto-text clips; every other main-track element type
        // is filtered out.
        editViewModel.mainTrackViewModel.elementsLiveData.observe(this) {
            editViewModel.autoTextTrackViewModel.syncClipsWithMainVideos(it.filterIsInstance<VideoCoat>())
        }

        // Each child view receives this activity as its lifecycle owner together with the shared
        // EditViewModel, or with the track-specific view model for the track views.
        binding.calibrationView.bindTimeline(this, editViewModel)
        binding.mainBgView.bind(this, editViewModel)
        binding.centerActionView.bind(this, editViewModel, binding.renderView)
        binding.trackScrollView.bindScroll(this, editViewModel)
        binding.mainTrackView.bind(this, editViewModel)
        binding.coverView.bind(this, editViewModel)
        binding.muteView.bind(this, editViewModel)
        binding.pipTrackView.bindViewModel(this, editViewModel.pipTrackViewModel)
        binding.audioTrackView.bindViewModel(this, editViewModel.audioTrackViewModel)
        binding.textTrackView.bindViewModel(this, editViewModel.textTrackViewModel)
        binding.autoTextTrackView.bindViewModel(this, editViewModel.autoTextTrackViewModel)
        binding.stickerTrackView.bindViewModel(this, editViewModel.stickerTrackViewModel)
        binding.watermarkTrackView.bindViewModel(this, editViewModel.watermarkTrackViewModel)
        binding.magnifierTrackView.bindViewModel(this, editViewModel.zoomTrackViewModel)
        binding.effectTrackView.bindViewModel(this, editViewModel.effectTrackViewModel)

        binding.optionView.bind(this, editViewModel)
        binding.textSelectView.bind(this, editViewModel)
        binding.textRecognitionView.bind(this, editViewModel)
        binding.bottomTabView.bind(this, editViewModel)
        binding.navigationView.bind(this, editViewModel)
        binding.ratioMaskView.bind(this, editViewModel)
        binding.bottomMagnifierTabView.bind(this, editViewModel)
        binding.checkpointView.bind(this, editViewModel)
        // The graphic view binds only to the selection-frame view model, not to the whole
        // EditViewModel.
        binding.graphicView.bind(this, editViewModel.bounderViewModel)
        binding.rootGestureView.bind(
            editViewModel,
            supportFragmentManager
        )
    }

    /**
     * In magnifier mode, back returns to NORMAL and then commits the zoom coat inside a coroutine,
     * and the press is consumed. In every other mode the default back handling runs.
     */
    override fun onBackPressed() {
        if (editViewModel.editMode == EditViewModel.EditMode.MAGNIFIER) {
            lifecycleScope.launch {
                changeEditMode(EditViewModel.EditMode.NORMAL)
                editViewModel.zoomViewModel.commitCoat()
            }
            return
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The media library is loaded before super.onCreate, so it is ready before any fragments
        // restored by the superclass are created.
        XMediaLoader.load(
            IxsatixApplication.getApplication(),
            XMediaLoader.Module.All,
            XMediaLoader.Scope.Library
        )
        super.onCreate(savedInstanceState)
        VideoEditSetupApm.setInitTime()
        // The startup report is deferred until the first frame and uses the lazy editInfoProvider.
        VideoEditSetupApm.runOnFirstFrame(editViewModel) {
            VideoEditSetupApm.reportStartup(editInfoProvider)
        }
        // Returns right after launching the coroutine; the rest of setup continues asynchronously,
        // and a failure there finishes the activity.
        init()
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses whenever the page leaves the foreground, and the paused event is posted
        // on the default EventBus.
        editViewModel.playerViewModel.pause()
        EventBus.getDefault().post(
            EditorPageOnPausedEvent()
        )
    }

    override fun onResume() {
        super.onResume()
        // Re-attached on every resume, not only the first.
        PageTracker.attach(this)
    }


    /**
     * Dispatches on the "tab_selected" extra. The default 0 and any unlisted code open nothing.
     * Cases that need a main-track element or routing data return silently when it is absent.
     */
    fun openTargetFragment() {
        when (intent.getIntExtra("tab_selected", 0)) {
            1 -> {
                binding.addSourceButton.performClick()
            }
            3 -> {
                showFragment(EditAudioFragment.create())
            }
            12 -> {
                showFragment(EditEffectSelectFragment.newInstance())
            }
            10 -> {
                // timelineHeight comes from the base activity; the watermark and sticker menus get
                // the same second argument, 13.
                showFragment(WatermarkMenuFragment.newInstance(timelineHeight, 13))
            }
            11 -> {
                showFragment(StickerMenuFragment.newInstance(timelineHeight, 13, true))
            }
            13 -> {
                showFragment(BackgroundFragment.newInstance())
            }
            14 -> {
                showFragment(CanvasRatioFragment.newInstance())
            }
            21 -> {
                // The first main-track element is selected before the clip panel opens, so the
                // panel has a current element; an empty track opens nothing.
                val track = editViewModel.mainTrackViewModel.elements.getOrNull(0) ?: return
                editViewModel.currentElement = track
                showFragment(EditVideoClipFragment.newInstance())
            }
            16 -> {
                // 拿到传递数据
                val serializableMapData =
                    intent.getSerializableExtra("KEY_ROUTING_PARAMETER") as? OpenVideoEditManager.SerializableMapData
                        ?: return

                // A missing or non-string "url" opens no page.
                val url = serializableMapData.map["url"] as? String ?: return
                ShadowManager.get(ShadowWebViewNewBridge::class.java)
                    .openWebPage(this, url, "")
            }
            17 -> {
                // 拿到传递数据
                val serializableMapData =
                    intent.getSerializableExtra("KEY_ROUTING_PARAMETER") as? OpenVideoEditManager.SerializableMapData
                        ?: return

                // Only "stroke" and "magnifier" open a tips panel; any other value, or a missing
                // "function", does nothing.
                when (serializableMapData.map["function"] as? String ?: return) {
                    "stroke" -> {
                        showFragment(TipsDetailsFragment.createInstance(EditTips.STROKE()))
                    }
                    "magnifier" -> {
                        showFragment(TipsDetailsFragment.createInstance(EditTips.ZOOMIN()))
                    }
                }
            }
            18 -> {
                // 拿到传递数据
                val serializableMapData =
                    intent.getSerializableExtra("KEY_ROUTING_PARAMETER") as? OpenVideoEditManager.SerializableMapData
                        ?: return

                // Both "type" and "material_id" must be strings, or nothing is dispatched.
                val type = serializableMapData.map["type"] as? String ?: return
                val markId = serializableMapData.map["material_id"] as? String ?: return

                try {
                    when (type) {
                        "image" -> {
                            // The image and text cases share request code 9167 and differ only in
                            // their extras, including mark_type; the watermark case uses 9163.
                            // They are fed through dispatchActivityResult as if a picker had
                            // returned them.
                            val data = Intent().apply {
                                // A material id that is not a number becomes null rather than
                                // failing.
                                putExtra("mark_id", markId.toLongOrNull())
                                putExtra("is_from_matrial", true)
                                putExtra("mark_type", StickerMenuFragment.STICKER)
                            }

                            dispatchActivityResult(9167, data)
                        }
                        "text" -> {
                            val data = Intent()
                            data.putExtra("mark_id", markId.toLongOrNull())
                            data.putExtra("cancel_edit_state", false)
                            data.putExtra("mark_type", "word")
                            dispatchActivityResult(9167, data)
                        }
                        "watermark" -> {
                            val data = Intent()
                            data.putExtra("mark_id", markId.toLongOrNull())
                            dispatchActivityResult(9163, data)
                        }
                        else -> {
                        }
                    }
                } catch (e: NumberFormatException) {
                    Logger.logException(e)
                }

            }
            19 -> {
                val track =
                    editViewModel.mainTrackViewModel.elements.firstOrNull() ?: return
                // Erase opens only when the first main element is an AudioClip whose
                // naturalDuration is at most 31000. For example, 31000 passes and 31001 returns
                // without opening.
                if (track !is AudioClip) {
                    return
                } else if (track.element.naturalDuration > 31000L) {
                    return
                } else {
                    editViewModel.currentElement = track
                    showFragment(VideoEraseFragment.newInstance())
                    // Resetting the extra to 0 makes a later call to openTargetFragment open
                    // nothing instead of reopening erase.
                    intent.putExtra("tab_selected", 0)
                }
            }
            20 -> {
                // Crop runs only when the first main element implements CropCapability; handleCrop
                // suspends inside lifecycleScope.
                val track = editViewModel.mainTrackViewModel.elements.firstOrNull() as? CropCapability ?: return
                lifecycleScope.launch { handleCrop(this@EditActivity, editViewModel, track) }
            }
            22 -> {
                // Like tab 21, the first main element is selected before the speed panel opens.
                val track = editViewModel.mainTrackViewModel.elements.getOrNull(0) ?: return
                editViewModel.currentElement = track
                showFragment(EditSpeedFragment.create())
            }
        }
    }

    fun showOpenGuideAndFragment() {
        val tab = intent.getIntExtra("tab_selected", 0)
        // Tabs 19 to 22 always skip the guide. Any other tab shows it until "video_guide" is
        // stored as true. For example, tab 3 with the flag unset shows the guide and does not open
        // the audio panel here.
        val canShowGuide =
            tab !in 19..22 && !KeyValueStore.getBoolean(
                "video_guide",
                false
            )
        if (canShowGuide) {
            showFragment(EditGuideFragment.newInstance(), 0, 0, false)
        } else {
            openTargetFragment()
        }
    }

    /**
     * Does nothing if cropLauncher has not been registered yet. The canvas bounds are read twice,
     * once for width and once for height.
     */
    fun launchCrop(
        cropElement: ImageBoxElementModel,
        cropBgElementModel: ImageBoxElementModel,
        fakePath: String
    ) {
        // The result returns to the callback registered in initView, which reselects the cropped
        // track.
        cropLauncher?.launch(
            ClipCropActivity.createIntent(
                this,
                cropBgElementModel,
                cropElement,
                editViewModel.canvasViewModel.getCanvasBounds().width(),
                editViewModel.canvasViewModel.getCanvasBounds().height(),
                imagePath = fakePath,
            )
        )
    }

    /**
     * Removes every fragment the manager holds, the guide included, in one transaction.
     * commitAllowingStateLoss lets this run even after state is saved, at the cost of the removal
     * not being recorded in saved state.
     */
    fun removeAllFragments() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach {
            fragmentTransaction.remove(it)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Returns null when the extra is missing or is not a SerializableMapData.
     */
    fun routingParameters(): Map<String, Any?>? {
        // 拿到传递数据
        val serializableMapData =
            intent.getSerializableExtra("KEY_ROUTING_PARAMETER") as? OpenVideoEditManager.SerializableMapData
        return serializableMapData?.map
    }

    /**
     * The order matters. initView registers the crop launcher while still in onCreate. The history
     * id and the record are required, so either being null throws and reaches the catch, which
     * finishes the activity. bindView and the panel opening come only after loadHistory and the
     * state machine.
     */
    private fun init() {
        lifecycleScope.launch {
            try {
                initView()
                observePermission()
                initFrozeManager()
                val historyId = intent.getStringExtra("history_id")!!
                val tab = intent.getIntExtra("tab_selected", 0)
                val map = routingParameters()
                val from = map?.get("from") as? String
                val channel = map?.get("enter_channel") as? String
                WindSharedInfoManager.getInstance().setEnterChannel(channel ?: "")
                val history = EditDatabase.getInstance().historyDao.getById(historyId)!!
                // A blank or missing "from" is reported with the tab code; otherwise the source
                // string replaces it.
                if (from.isNullOrBlank()) {
                    Analytics.trackOpen(history.workId, historyId, tab, WindSharedInfoManager.getInstance().source)
                } else {
                    Analytics.trackOpenFrom(history.workId, historyId, from, WindSharedInfoManager.getInstance().source)
                }
                // 等待渲染视图给出编辑区域
                val rect = binding.renderView.awaitViewRect()
                // The load receives the rect measured by the render view, so the canvas starts at
                // its real size.
                editViewModel.loadHistory(
                    history,
                    BusinessMode.NORMAL,
                    rect,
                    intent.getBooleanExtra("KEY_IS_FROM_HISTORY", false)
                )
                // After the load: the editor's gesture chain starts from the clip's selection frame (bounderViewModel).
                initGraphicEditorManager()
                // The state machine receives the painter, view model, fragment manager and
                // activity together in one StateMachineAIO before any view is bound.
                val machine = GraphicStateMachine.instance
                machine.initStateMachine(this@EditActivity, StateMachineAIO().apply {
                    stateHolder = this@EditActivity.painter
                    editViewModel = this@EditActivity.editViewModel
                    fragmentManager = this@EditActivity.supportFragmentManager
                    activity = this@EditActivity
                })
                bindView()
                // Opening the guide or target panel is routed through the state machine's
                // withState rather than called directly.
                GraphicStateMachine.instance.withState(0L) {
                    showOpenGuideAndFragment()
                }
                Analytics.trackBusinessMode(BusinessMode.NORMAL)
                // Works on a copy so materialIds is left unchanged. historyTime is added only when
                // it is positive and not already present. For example, [5,7] with historyTime 9
                // becomes [5,7,9], and with historyTime 0 it stays [5,7].
                val id = editViewModel.materialIds.toMutableList()
                if (!id.contains(editViewModel.historyTime) && editViewModel.historyTime > 0L) {
                    id.add(editViewModel.historyTime)
                }
                Analytics.reportEditorOpened(
                    BusinessMode.NORMAL,
                    history.workId,
                    history.repoType,
                    editViewModel.statusText,
                    WindSharedInfoManager.getInstance().source,
                    id
                )
            } catch (e: Exception) {
                // Any exception during setup is logged with its full stack trace, and the editor
                // closes instead of staying half initialised.
                Logger.error(
                    "EditActivity",
                    "error happens in ActInit e--> ${Log.getStackTraceString(e)}"
                )
                finish()
            }
        }
    }
}
