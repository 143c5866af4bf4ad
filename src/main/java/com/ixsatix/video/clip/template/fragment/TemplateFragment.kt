/*
 * Hosts the simple-mode template video editor and drives its startup. After storage permission is
 * confirmed, it waits for the preview area's rect. It then loads the draft named by the launching
 * intent, or only refreshes the canvas if the view model is already initialized, and wires every
 * child view to the shared view model. Render-target callbacks attach and detach the renderer, and
 * bottom-tab clicks pause playback before switching pager pages or opening the background panel.
 * Back presses, balance results, font-bitmap events, the crop result and gallery picks are all
 * routed back into the same view model.
 */
package com.ixsatix.video.clip.template.fragment

import com.ixsatix.android.sls.apm.EditInfoOwner
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.module.tools.base.service.DAMBusinessService
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.apm.VideoEditSetupApm
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.openVideoPicker
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.edit.ClipCropActivity
import com.ixsatix.video.clip.edit.EditChangeModeState
import com.ixsatix.video.clip.edit.awaitViewRect
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.service.VideoEditorFrozeManager
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPagerFragmentConfig
import com.ixsatix.video.clip.edit.view.panel.background.BackgroundFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.glue.StateMachineAIO
import com.ixsatix.video.clip.template.EditorLaunchManager
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.template.view.TemplateBottomTabView
import com.ixsatix.video.databinding.FragmentVideoTemplateBinding
import com.ixsatix.video.sdk.KeyValueStore
import com.ixsatix.xplayer.XMEViewRenderTarget
import events.FontBitmapCancelEvent
import events.FontBitmapEvent
import fragmentconfig.FragmentConfigurator
import fragmentconfig.configuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.common.log.AppLogger as Logger
import pagesource.PageSourceUtils
import app.permission.PermissionUtils
import app.common.toast.ToastUtils
import com.ixsatix.video.clip.edit.coat.element.audio.AudioClip

class TemplateFragment : GraphicAdaptFragment(R.layout.fragment_video_template) {

    companion object {
        private const val TAG = "TemplateFragment"
        /**
         * A fresh VideoPagerFragmentConfig is attached through the configuration property before
         * the instance is returned, so no two fragments share one config object.
         */
        fun createInstance(): TemplateFragment {
            val config = VideoPagerFragmentConfig()
            return TemplateFragment().apply { configuration = config }
        }
    }

    /**
     * Stays null until initView registers it; startCrop does nothing while it is null.
     */
    var startCropLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Lazy because requireActivity throws before the fragment is attached; loadEditor first
     * touches it when it sets the adapter and starts the service.
     */
    private val damBusinessService: DAMBusinessService by lazy {
        DAMBusinessService(requireActivity())
    }

    /**
     * Built on first use; loadEditor calls its launch only once the view lifecycle is resumed.
     */
    internal val launchManager by lazy { EditorLaunchManager(viewModel, this) }

    /**
     * 快捷编辑视图绑定
     */
    private fun bindView() {
        // Clears the selection when the playhead leaves a selected main-track element. Example:
        // with start 2000 and end 5000, time 6000 clears it while 5000 keeps it, because both
        // bounds are inclusive. It is skipped during a pending seek and in lock mode.
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(viewLifecycleOwner) { time ->
            val element = viewModel.currentElement
            if (element != null && !viewModel.playerViewModel.isSeekPending() && !viewModel.mainTrackViewModel.lockMode) {
                val ct = element.track
                if (ct == Track.Main && (time < element.start || time > element.end)) {
                    viewModel.currentElement = null
                }
            }
        }
        // Lock mode hides the tab line with INVISIBLE, so the layout keeps its space, and hides
        // the bottom menu group.
        viewModel.mainTrackViewModel.lockModeLiveData.observe(viewLifecycleOwner) { isLockMode ->
            binding.templateTabLine.visibility = if (isLockMode) View.INVISIBLE else View.VISIBLE
            binding.bottomTabView.setMenuGroupHidden(isLockMode)
        }
        // While an element's preview plays, the navigation view and the center action view are hidden.
        viewModel.previewViewModel.previewingLiveData.observe(viewLifecycleOwner) { hasVideo ->
            binding.navigationView.visibility = if (hasVideo) View.INVISIBLE else View.VISIBLE
            binding.centerActionView.visibility = if (!hasVideo) View.VISIBLE else View.INVISIBLE
        }
        // A change to the material ids re-runs the mark check with its default argument; the
        // matte-id observer below does the same.
        viewModel.materialIdsObservable.observe(viewLifecycleOwner) {
            viewModel.checkRightsViewModel.launchCheckIsShowMark()
        }
        // 监听抠图素材产品id变化
        viewModel.matteProductIdObservable.observe(viewLifecycleOwner) {
            Logger.info("Matting-Video", "allMattingProductIds changed to ${it}, go check!")
            viewModel.checkRightsViewModel.launchCheckIsShowMark()
        }

        // Only the VideoCoat entries of the main track are handed over, so other main-track
        // element types never reach the auto-text sync.
        viewModel.mainTrackViewModel.elementsLiveData.observe(viewLifecycleOwner) { vcs ->
            viewModel.autoTextTrackViewModel.syncClipsWithMainVideos(vcs.filterIsInstance<VideoCoat>())
        }
        // 视图绑定初始化
        binding.centerActionView.bind(this, viewModel = viewModel, renderView = binding.renderView)
        binding.seekBarView.bindViewModel(this, viewModel)
        binding.optionView.bind(this, viewModel, binding.templateTabLine)
        binding.bottomTabView.bind(
            this, viewModel,
            object : TemplateBottomTabView.OnTabClickListener {
                // Playback is paused before any branch. The background tab returns early, so it
                // skips the mode change below and leaves the mode to the PANEL_HIGH sub-fragment.
                override fun onTabClick(tabType: Int, needChangeMode: Boolean) {
                    // 点击任意tab，立即暂停视频播放
                    viewModel.playerViewModel.pause()
                    when (tabType) {
                        TemplateBottomTabView.tabMain -> {
                            Analytics.videoFunTabClick(
                                viewModel.editTag,
                                viewModel.historyTime,
                                null,
                                arrayOf(resources.getString(R.string.template_tab_video_name))
                            )
                            binding.trackPagerView.showPage(0)
                        }

                        TemplateBottomTabView.tabText -> {// 文字
                            Analytics.videoFunTabClick(
                                viewModel.editTag,
                                viewModel.historyTime,
                                null,
                                arrayOf(resources.getString(R.string.template_tab_elements_name))
                            )
                            binding.trackPagerView.showPage(1)
                        }

                        TemplateBottomTabView.tabSticker -> {// 音乐
                            Analytics.videoFunTabClick(
                                viewModel.editTag,
                                viewModel.historyTime,
                                null,
                                arrayOf(resources.getString(R.string.template_tab_music_name))
                            )
                            binding.trackPagerView.showPage(2)
                        }

                        TemplateBottomTabView.tabMore -> {// 背景
                            Analytics.videoFunTabClick(
                                viewModel.editTag,
                                viewModel.historyTime,
                                null,
                                arrayOf(resources.getString(R.string.template_tab_background_name))
                            )
                            showCommonSubFragment(BackgroundFragment.newInstance(false), EditViewModel.EditMode.PANEL_HIGH)
                            return
                        }
                    }
                    // When needChangeMode is set and the track pager is visible, the first tab is
                    // reselected and the mode becomes EXPAND; in every other case the mode falls
                    // back to NORMAL.
                    this@TemplateFragment.lifecycleScope.launch {
                        if (needChangeMode && binding.trackPagerView.visibility == View.VISIBLE) {
                            binding.bottomTabView.selectTab(0, true)
                            changeEditMode(EditViewModel.EditMode.EXPAND)
                        } else {
                            changeEditMode(EditViewModel.EditMode.NORMAL)
                        }
                    }
                }
            })
        binding.trackPagerView.bind(viewLifecycleOwner, viewModel)
        binding.navigationView.bind(this, viewModel)
        binding.ratioMaskView.bind(viewLifecycleOwner, viewModel)

        binding.graphicView.bind(this, viewModel.bounderViewModel)
        binding.rootGestureView.bind(viewModel, childFragmentManager)
        // 首次进入时展示引导
        if (!KeyValueStore.getBoolean("template_guide", false)) {
            binding.guideLayout.visibility = View.VISIBLE
            KeyValueStore.putBoolean("template_guide", true)
        }
        binding.guideLayout.setOnClickListener { hideGuide() }
    }

    private fun hideGuide() {
        binding.guideLayout.visibility = View.GONE
        KeyValueStore.putBoolean("template_guide", true)
    }

    private fun initView() {
        // onViewLoaded attaches the render target, while a size change or an unload stops the
        // player and detaches it; only a later onViewLoaded attaches it again.
        binding.renderView.registerCallback(object : XMEViewRenderTarget.StatusCallback {
            override fun onViewLoaded(width: Int, height: Int) {
                Logger.info(TAG, "onViewLoaded w=$width h=$height")
                viewModel.setRenderTarget(binding.renderView)
            }

            // A positive size resets both the graphic view's edit area and the canvas. Example:
            // 1080×1920 gives Rect(0, 0, 1080, 1920). A zero dimension skips the rect update, but
            // the player is still stopped.
            override fun onViewSizeChanged(w: Int, h: Int, width: Int, height: Int) {
                Logger.info(TAG, "onViewLoaded w=$w h=$h currentW=$width currentH=$height")
                if (width > 0 && height > 0) {
                    val rect = Rect(0, 0, width, height)
                    binding.graphicView.setInitEditAreaRect(rect)
                    viewModel.canvasViewModel.applyRect(rect)
                }
                viewModel.playerViewModel.stop(false)
                viewModel.setRenderTarget(null)
            }

            override fun onViewUnloaded() {
                Logger.info(TAG, "onViewUnloaded")
                viewModel.playerViewModel.stop(false)
                viewModel.setRenderTarget(null)
            }

            override fun onViewDeleted() {
            }
        })

        // The null check means a recreated view reuses the launcher already held by this fragment
        // instance instead of registering a second one.
        if (startCropLauncher == null) {
            startCropLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    if (it.resultCode == Activity.RESULT_OK) {
                        // A missing "crop_element" extra, or one of another type, ends the
                        // callback without changing the selection.
                        val element =
                            it.data?.getSerializableExtra("crop_element") as? ImageBoxElementModel
                                ?: return@registerForActivityResult
                        this.lifecycleScope.launch {
                            // The selection is cleared before the cropped result is set, so it is
                            // reset even when cropSuccess returns the same element; a null result
                            // leaves the selection unchanged.
                            viewModel.cropViewModel.cropSuccess(element)?.let {
                                viewModel.currentElement = null
                                viewModel.currentElement = it
                            }
                        }
                    }
                }
        }
    }

    /**
     * Runs in the view lifecycle scope, so the returned job is cancelled with the view. It is
     * started from onViewCreated or, when permission had to be asked, from
     * onRequestPermissionsResult.
     */
    private fun loadEditor(): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until the preview area has a rect; both branches below need it.
            val renderRect = binding.previewArea.awaitViewRect()
            // When the view model is already initialized, only the canvas rect is refreshed and
            // the draft is not loaded again. The graphic editor chains the loaded draft's bounder.
            if (viewModel.isInitialized()) {
                initGraphicEditor()
                viewModel.canvasViewModel.applyRect(renderRect)
            } else {// 开始初始化草稿
                // A missing edit id becomes an empty string and is still looked up. With no
                // matching history row the activity finishes and the rest of this coroutine is
                // skipped, including bindView.
                val editId = requireActivity().intent.getStringExtra("KEY_EDIT_ID") ?: ""
                val templateTag = EditDatabase.getInstance().historyDao.getById(editId)
                    ?: run {
                        activity?.finish()
                        return@launch
                    }
                // The KEY_IS_FROM_HISTORY extra is passed in the isFromCollage position of
                // loadHistory.
                val isFromCollage = requireActivity().intent.getBooleanExtra("KEY_IS_FROM_HISTORY", false)
                viewModel.loadHistory(
                    templateTag,
                    BusinessMode.SIMPLE,
                    renderRect,
                    isFromCollage
                )
                // The graphic editor is initialized after loadHistory. The state machine, given
                // the editor manager, view model, child fragment manager and activity, is set up
                // only on this first-load path.
                initGraphicEditor()

                GraphicStateMachine.instance.initStateMachine(
                    viewLifecycleOwner,
                    StateMachineAIO().apply {
                        stateHolder = graphicEditorManager
                        editViewModel = viewModel
                        fragmentManager = childFragmentManager
                        activity = this@TemplateFragment.activity
                    }
                )


                // A historyTime of 0 takes the plain open report with 0; any other value takes the
                // template variant with that time.
                if (viewModel.historyTime == 0L) {
                    Analytics.reportOpen(
                        templateTag.repoType,
                        editId,
                        0, viewModel.statusText
                    )
                } else {
                    Analytics.reportOpenWithTemplate(
                        templateTag.repoType,
                        editId,
                        viewModel.historyTime, viewModel.statusText
                    )
                }
            }
            // bindView runs only at this point, after one of the two branches has finished, so the
            // observers and child bindings start on a view model that has already loaded or was
            // already initialized.
            bindView()
            Analytics.reportEnter(BusinessMode.SIMPLE)
            // A copy is extended so the view model's list is untouched. Example: ids [11, 12] with
            // historyTime 30 give [11, 12, 30]; a historyTime of 12 adds no duplicate, and 0 adds
            // nothing.
            val materialIds: MutableList<Long> = viewModel.materialIds.toMutableList()
            if (!materialIds.contains(viewModel.historyTime) && viewModel.historyTime > 0) {
                materialIds.add(viewModel.historyTime)
            }

            Analytics.reportEditorEnter(
                BusinessMode.SIMPLE,
                viewModel.historyViewModel.workId,
                viewModel.historyTime,
                viewModel.elapsedTime,
                viewModel.statusText, materialIds
            )

            // Reacts only to CHANGE_END events leaving PANEL_REPLACE. After a 500 ms wait,
            // playback restarts from 0 without repeat, unless the mode went back to PANEL_REPLACE
            // meanwhile. Collection is suspended while the view is not resumed.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                viewModel.changeModeFlow.collect { event ->
                    if (event == null || event.from != EditViewModel.EditMode.PANEL_REPLACE) return@collect
                    if (event.state != EditChangeModeState.State.CHANGE_END) return@collect
                    delay(500)
                    if (viewModel.editMode != EditViewModel.EditMode.PANEL_REPLACE) {
                        viewModel.playerViewModel.start(seek = 0L, repeat = false)
                    }

                }
            }
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                launchManager.launch()
            }
            // The froze manager is set before start, which relies on it.
            damBusinessService.adapter = VideoEditorFrozeManager(requireActivity(), viewModel)
            damBusinessService.start()
        }
    }

    /**
     * An unmodified draft finishes the activity at once with no popup; a finishing activity gets
     * neither a popup nor a finish call.
     */
    private fun showClosePopupWindow() {
        if (!viewModel.historyViewModel.modified) {
            activity?.finish()
            return
        }
        if (requireActivity().isFinishing) {
            return
        }
        val popupWindow = PopupWindow(requireContext())
        popupWindow.contentView =
            LayoutInflater.from(requireContext()).inflate(R.layout.pop_video_edit_exit, null)
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The background drawable, outside touch and focus let a tap outside or a back press
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // 对弹框对于背景透明度做下调整
        popupWindow.showAsDropDown(binding.navigationView, DensityUtils.dp(10f), 0)
        val window = requireActivity().window
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        // Every dismissal path, whether cancel, save, an outside tap or back, restores the window
        // alpha to 1 after the 0.4 dimming above.
        popupWindow.setOnDismissListener {
            val activityLp = window.attributes
            activityLp.alpha = 1f
            window.attributes = activityLp
        }
        popupWindow.contentView.findViewById<View>(R.id.fl_cancel)
            .setOnClickListener {
                popupWindow.dismiss()
            }

        popupWindow.contentView.findViewById<View>(R.id.fl_save)
            .setOnClickListener {
                // Only a non-finishing TemplateActivity proceeds. Logged-out users get
                // saveCoverHistory and a toast before finishing, while logged-in users just
                // finish.
                val activity = activity as? TemplateActivity ?: return@setOnClickListener
                if (activity.isFinishing) return@setOnClickListener
                popupWindow.dismiss()
                viewLifecycleOwner.lifecycleScope.launch {
                    Analytics.reportDialogClick(
                        mode = BusinessMode.SIMPLE,
                        dialogContent = "返回保存",
                        dialogTitle = "视频剪辑编辑器"
                    )
                    if (!ShadowManager.getUserBridge().isLogin()) {
                        activity.saveCoverHistory()
                        ToastUtils.show(R.string.video_clip_save_exit_tips)
                    }
                    activity.finish()
                }
            }
    }

    /**
     * Type checks run in order, so an element that matches ImageElement and AnimatedImageTypes
     * counts only as an image, and any other type is not counted. Zero counts are omitted; for
     * example, two images and one AudioClip append ",静态图:2" and ",视频:1" to the source label.
     */
    fun videoAddStatistics(vcs: List<ElementCoat>) {
        var imageCount = 0
        var animatedImageCount = 0
        var audioCount = 0
        vcs.forEach {
            if (it is ImageElement) {//图片元素
                imageCount++
            } else if (it is AnimatedImageTypes) {//动图元素
                animatedImageCount++
            } else if (it is AudioClip) {
                audioCount++
            }
        }
        val debugInfo = StringBuilder()
        debugInfo.append("来源:主轴")

        if (imageCount != 0) {
            debugInfo.append(",静态图:$imageCount")
        }

        if (animatedImageCount != 0) {
            debugInfo.append(",动态图:$animatedImageCount")
        }

        if (audioCount != 0) {
            debugInfo.append(",视频:$audioCount")
        }
        Analytics.reportEvent(BusinessMode.SIMPLE, "视频添加完成", debugInfo.toString())
    }

    /**
     * Handed to the navigation view when font bitmaps are fetched.
     */
    fun getFakeView(): ImageView {
        return binding.fakeRenderView
    }

    fun getPanelViewAllHeight(): Int = binding.container.height

    /**
     * On a picker error a toast is shown. Otherwise, once resumed, the picked paths are appended
     * after the current maximum end time and counted for analytics. After a 50 ms wait, the first
     * new element is focused in the pager, the selection is cleared, the player seeks to its start
     * and a history entry is recorded. An empty result skips all four steps.
     */
    fun navigationGallery() {
        activity?.let {
            it.openVideoPicker { _, paths, e ->
                if (e == null) {
                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        viewModel.mainTrackViewModel.apply {
                            val lastEndTime =
                                viewModel.elements.maxEndTime()
                            val newElements =
                                create(
                                    paths,
                                    lastEndTime
                                )
                            videoAddStatistics(newElements)
                            delay(50)
                            newElements.firstOrNull()?.let {
                                binding.trackPagerView.refreshUuid(it.uuid)
                                viewModel.currentElement = null
                                viewModel.playerViewModel.seekSnapped(it.start)
                                viewModel.historyViewModel.update(R.string.video_clip_media_add)
                            }
                        }
                    }
                } else {
                    showToastByRes(R.string.video_import_error)
                }
            }
        }
    }

    override fun onBackPressedFurther() {
        Logger.info(TAG, "[onBackPressedFurther]")
        showClosePopupWindow()
    }

    /**
     * Demo download exports with false, usable with true, and a server error uses the cached
     * rights, which are read before the cache is cleared below. Any other result exports nothing,
     * but the cache is still cleared and the mark check re-run with false.
     */
    fun onEvent(event: BalanceResultEvent) {
        viewModel.balanceResultEvent = event
        when {
            event.isDownloadDemo() -> {
                binding.navigationView.export(false, viewModel)
            }

            event.isUseable() -> {
                binding.navigationView.export(true, viewModel)
            }

            event.isServerError() -> {
                binding.navigationView.export(
                    viewModel.checkRightsViewModel.hasRightsCached(),
                    viewModel
                )
            }
        }
        viewModel.checkRightsViewModel.clearRightsCache()
        viewModel.checkRightsViewModel.launchCheckIsShowMark(false)
    }

    fun onEventMainThread(event: FontBitmapEvent) {
        binding.navigationView.fetchAllFontBitmap(event, requireActivity(), viewModel, getFakeView())
    }

    /**
     * The request code and grant array are ignored; the storage check is repeated, and the editor
     * loads or the activity finishes on that result alone.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (PermissionUtils.hasStoragePermission(context)) {// 获取权限直接进入剪辑
            loadEditor()
        } else {
            activity?.finish()
        }
    }

    /**
     * initView runs before loadEditor, so the render callback and crop launcher exist before the
     * draft loads. The startup metric is started here and reported on the first frame, with a page
     * source taken from the activity only if it is an EditInfoOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        VideoEditSetupApm.apply {
            markStart()
            runOnFirstFrame(viewModel) {
                reportStartup(PageSourceUtils.getPageSource((requireActivity() as? EditInfoOwner)?.editInfoProvider))
            }
        }
        // Without storage permission, loading waits for onRequestPermissionsResult.
        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestPermission(this, 101)
        } else {
            loadEditor()
        }
    }

    /**
     * 裁剪
     */
    fun startCrop(cropElement: ImageBoxElementModel, cropBgElementModel: ImageBoxElementModel, fakePath: String) {
        // Does nothing when the fragment is detached or the launcher is not yet registered. The
        // crop screen receives the main track's canvas width and height plus fakePath as its image
        // path.
        context?.let { context ->
            startCropLauncher?.let { launcher ->
                launcher.launch(
                    ClipCropActivity.createIntent(
                        context,
                        cropBgElementModel,
                        cropElement,
                        viewModel.historyViewModel.model.mainTrack.canvasWidth(),
                        viewModel.historyViewModel.model.mainTrack.canvasHeight(),
                        imagePath = fakePath
                    )
                )
            }
        }
    }

    /**
     * Selects by index, unlike the tab listener path, which calls selectTab.
     */
    fun switchTabView(type: Int) {
        binding.bottomTabView.selectTabByIndex(type)
    }

    /**
     * Cancels the font-bitmap job that onEventMainThread(FontBitmapEvent) starts through the
     * navigation view.
     */
    fun onEventMainThread(event: FontBitmapCancelEvent) {
        binding.navigationView.cancelFontBitmapJob()
    }
}
