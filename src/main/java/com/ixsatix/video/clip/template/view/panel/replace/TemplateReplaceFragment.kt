/*
 * Runs the template panel where the user swaps media into template frames, with a media picker in
 * a bottom sheet, an optional batch frame strip and a camera capture. onViewCreated works out the
 * element to edit and seeks the player to it. It then sets up the picker, the batch entry, the
 * LiveData observers and the camera launcher, and takes over the painter's click interceptor until
 * onDestroyView gives it back. Picked or captured paths go to the frames adapter and the view
 * model. Back, album confirm or a click on the canvas all lead to completeReplace, which backs up
 * state and starts compression. The finished and error observers then close the panel or keep it
 * open.
 */
package com.ixsatix.video.clip.template.view.panel.replace

import com.ixsatix.video.clip.base.BusinessMode
import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import com.ixsatix.foundations.framework.permissions.removeRequestPermissionHint
import com.ixsatix.foundations.framework.permissions.showPermissionHint
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.imagepicker.picker.behavior.PickerBottomBehavior
import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView
import com.ixsatix.module.xsbcamera.XSBCameraActivity
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.view.GestureInterceptor
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.CenterInitPositionLLM
import com.ixsatix.video.clip.base.DensityUtils as DimensionUtil
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.coat.resolveDisplayTime
import com.ixsatix.video.clip.edit.performHaptic
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.viewmodel.TemplateReplaceViewModel
import com.ixsatix.video.databinding.FragmentTemplateReplaceBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger
import app.picker.selection.VideoSelector
import fragmentconfig.FragmentConfigurator
import org.json.JSONObject

/**
 * 模板批量替换面板
 */
class TemplateReplaceFragment : BaseVideoNavigationFragment<TemplateReplaceViewModel, FragmentTemplateReplaceBinding>(R.layout.fragment_template_replace), EasyPermissions.PermissionCallbacks {

    /**
     * Both permissions are asked for and checked together, so the camera opens only when camera
     * and audio are both granted.
     */
    companion object {

        // 相机和录音权限
        private val TEMPLATE_CAMERA_AND_AUDIO_PERM = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        /**
         * This request code goes to EasyPermissions. The grant and deny callbacks below do not
         * check it.
         */
        private const val TEMPLATE_PERMISSION_CAMERA_CODE = 200

        /**
         * Builds a panel fragment and applies a panel config whose data is a fresh, empty
         * VideoFragmentConfig.Data.
         */
        fun create4(): TemplateReplaceFragment {
            val config = VideoPanelFragmentConfig().apply {
                data = VideoFragmentConfig.Data()
            }
            return TemplateReplaceFragment().also { f -> FragmentConfigurator.applyConfig(f, config) }
        }
    }

    /**
     * Set in onViewCreated from the bottom sheet. Until then pickerCallback's behavior?.run skips
     * the collapse.
     */
    private var behavior: PickerBottomBehavior<RelativeLayout>? = null

    /**
     * True while a frame-selection coroutine is switching the crop element. replaceFramePath drops
     * any path that arrives during that time.
     */
    var changeCoatIng = false

    /**
     * Only the newest frame selection runs. Each new selection cancels the previous job before it
     * starts its own.
     */
    private var changeJob: Job? = null

    // 压缩 job
    private var compressJob: Job? = null
    /**
     * Cleared by dismissCompressDialog, so progress updates that arrive after dismissal are
     * dropped by the null-safe call.
     */
    @Volatile
    private var compressDialog: LoadingDialog? = null

    /**
     * Holds the editor's interceptor from before this panel opened, so onDestroyView can put it
     * back.
     */
    private var gestureInterceptor: GestureInterceptor? = null

    // dp 70 转 px
    private val scrollDistance = DimensionUtil.dp(70)
    /**
     * Sheet height worked out after layout: the root view height minus dp(53 + 17). For example, a
     * 2000 px view at density 3 gives 2000 - 210 = 1790.
     */
    private var maxHeight = 0
    /**
     * Registered in onViewCreated. Until then startCameraActivity does nothing.
     */
    private var registerForActivityResult: ActivityResultLauncher<String?>? = null
    /**
     * Becomes true once this panel has asked for the permissions. Only after that can a denied
     * state lead to the settings dialog instead of another request.
     */
    private var cameraPermissionRequested = false
    /**
     * Set when compression starts. replaceLog subtracts it to report how long compression took.
     */
    private var startTime = 0L

    /**
     * Counts user material for analytics first, then backs up and saves state. Only then does it
     * decide whether anything needs compressing.
     */
    private fun completeReplace() {
        doCompleteAnalytics()
        viewModel.backupCurrent()
        viewModel.saveCurrentState(false)
        // With nothing backed up there is nothing to compress, so the editor is reset and the
        // panel closes without a dialog.
        if (viewModel.isBackupEmpty()) {
            viewModel.resetEditor()
            FragmentConfigurator.close(this)
            return
        }
        startTime = System.currentTimeMillis()
        // The dialog is scheduled before compression starts. It appears only if compression is
        // still running about 200 ms later, so a fast finish or failure never shows it.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.IO) {
                delay(200)
            }
            // The 200 ms wait also means compressJob is already assigned below before this check
            // reads it.
            if (viewModel.finished.value == true || compressJob?.isActive != true) {
                return@launchWhenResumed
            }
            showCompressDialog()
        }
        // The returned job is kept so the dialog's cancel action can stop it.
        compressJob = viewModel.startCompress()
    }

    /**
     * Dismisses the dialog and drops the reference, so a later showCompressDialog starts from a
     * clean state.
     */
    private fun dismissCompressDialog() {
        compressDialog?.dismiss()
        compressDialog = null
    }

    /**
     * Counts each frame whose uuid passes isUserMaterialBlock. For example, in non-simple mode, 2
     * frames with a replace path plus 1 non-editable frame give 3.
     */
    private fun doCompleteAnalytics() {
        var count = 0
        viewModel.frames.forEach {
            if (isUserMaterialBlock.invoke(it.uuid)) {
                count++
            }
        }
        viewModel.reportBatchReplaceResult(count)
    }

    /**
     * Maps the animated fraction to a downward scroll of llBatch's content. Fraction 0 leaves it
     * at 0, and fraction 1 moves it to -scrollDistance (70 dp). start() hides the strip and
     * reverse() shows it again.
     */
    private fun initAnimation(animator: ValueAnimator) {
        animator.duration = 300L
        animator.addUpdateListener {
            binding.llBatch.scrollTo(0, -(it.animatedFraction * (scrollDistance)).toInt())
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // At the end the strip stays visible only if the batch switch is on, so the strip
                // is hidden after a collapse.
                binding.rvVideo.visibility = if (binding.switchBatch.isChecked.not()) View.INVISIBLE else View.VISIBLE
                val itemCount = framesAdapter.itemCount
                val selectIndex = framesAdapter.selectedPosition
                // Skips the scroll when nothing valid is selected, for example an index of -1 or
                // an empty adapter.
                if (selectIndex !in 0 until itemCount) {
                    return
                }
                // 动画结束时滑动到选中项
                binding.rvVideo.smoothScrollToPosition(framesAdapter.selectedPosition)
            }

            // The strip is made visible in both directions so it can be seen while it slides.
            override fun onAnimationStart(animation: Animator) {
                binding.rvVideo.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Lets the sheet stop at the collapsed state. If it starts hidden (5), it is moved to
     * collapsed (4).
     */
    private fun initBehavior(behavior: PickerBottomBehavior<RelativeLayout>) {
        behavior.skipCollapsed = false
        // 5: 隐藏，4: 收起
        if (behavior.state == 5) {
            behavior.state = 4
        }
    }

    /**
     * The batch entry exists only with more than one frame. The strip starts scrolled out and
     * invisible, and reverse() slides it in. The switch is set to checked without firing its
     * listener.
     */
    private fun initBulkEntry(coat: ElementCoat) {
        if (viewModel.frames.size > 1) {
            binding.llBatch.scrollTo(0, -scrollDistance)
            binding.rvVideo.visibility = View.INVISIBLE
            animator.reverse()
            binding.switchBatch.alpha = 1f
            binding.switchBatch.setCheckedImmediatelyNoEvent(true)
            // Checking the switch replays the show animation and unchecking it plays the hide
            // animation. Each change gives haptic feedback.
            binding.switchBatch.setOnCheckedChangeListener { view, isChecked ->
                view.performHaptic()
                viewLifecycleOwner.lifecycleScope.launch {
                    if (isChecked) animator.reverse() else animator.start()
                }
            }
            // The frames list is set up only here. With a single frame the adapter never receives
            // frames.
            initFramesList(coat.uuid)
        } else {
            binding.llBatch.visibility = View.GONE
        }
    }

    /**
     * Fills the horizontal strip with the view model's frames and selects the frame with the given
     * uuid. It then asks the layout manager to scroll so that frame starts near the middle.
     */
    private fun initFramesList(uuid: String) {
        val llm = CenterInitPositionLLM(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvVideo.run {
            itemAnimator = null
            layoutManager = llm
            adapter = framesAdapter
            addItemDecoration(ReplaceFramesDecoration())
        }
        framesAdapter.setFrames(viewModel.frames)

        // 滚动到当前选中项
        framesAdapter.selectByUuid(uuid)
        // The offset is half the screen width minus dp(30). For example, with a half width of 540
        // px and density 3, 540 - 90 = 450 px.
        llm.setPendingScroll(
                position = framesAdapter.selectedPosition,
                offset = Screen.halfWidth - DimensionUtil.dp(15 + 15)
        )
        // Each selection cancels the previous job. A new job then switches the crop element,
        // redraws the decorations and scrolls to the chosen frame.
        framesAdapter.setOnSelectedListener { index ->
            changeJob?.cancel()
            changeJob = viewLifecycleOwner.lifecycleScope.launch {
                try {
                    changeCoatIng = true
                    // If the uuid has no matching element the job ends early. The finally block
                    // still clears changeCoatIng.
                    val replaceElement = viewModel.findCoatByUuid(framesAdapter.getSelectedUuid()) ?: return@launch
                    viewModel.replaceCropCoat(replaceElement)
                    binding.rvVideo.invalidateItemDecorations()
                    binding.rvVideo.smoothScrollToPosition(index)
                    setMinDuration()
                    // Resets the shared selector to the chosen element's backup path and refreshes
                    // the picker.
                    VideoSelector.getInstance().clear()
                    VideoSelector.getInstance().addPath(viewModel.getBackupUrl(replaceElement.uuid))
                    binding.pickerView.imagesPickerView.refresh()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    changeCoatIng = false
                }
            }
        }
    }

    /**
     * Both callbacks return early while the fragment is detached, being removed or still
     * INITIALIZED, so they never touch the binding before or after the view exists.
     */
    private fun initListener(behavior: PickerBottomBehavior<RelativeLayout>, panel: ImagePickerPanelView) {
        behavior.setBottomSheetCallback(object : PickerBottomBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (isDetached || isRemoving || lifecycle.currentState == Lifecycle.State.INITIALIZED) {
                    return
                }
                // 5: 隐藏
                if (newState == 5) {
                    // The sheet can be hidden only while it is already hidden. In any other state
                    // hiding is turned off, so a drag cannot dismiss it.
                    behavior.isHideable = true
                } else {
                    behavior.isHideable = false
                }
                // 4: 收起
                if (binding.switchBatch.alpha == 0f && newState == 4) {
                    // Brings the batch switch back after onDestroyView faded it to 0, once the
                    // sheet settles collapsed.
                    binding.switchBatch.animate().alpha(1f).setDuration(1L).start()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (isDetached || isRemoving || lifecycle.currentState == Lifecycle.State.INITIALIZED) {
                    return
                }

                // Moves the batch bar in step with the sheet. For example, an offset of 0.5 on an
                // 800 px picker gives a translation of -400 px.
                val slideY = -slideOffset * binding.pickerView.measuredHeight
                binding.llBatch.translationY = slideY
                panel.updateDragPosition(slideOffset)
            }
        })
    }

    /**
     * A frame counts as user material in simple mode, when it has a replace path, or when its
     * element is not an editable one of the template.
     */
    private val isUserMaterialBlock: (String) -> Boolean = {
        (viewModel.editViewModel.businessMode == BusinessMode.SIMPLE) || viewModel.hasReplacePath(it) || viewModel.findCoatByUuid(it)?.element?.isEditable == false
    }
    /**
     * Declared after isUserMaterialBlock because the property initializers run in order, and the
     * adapter needs the lambda when it is built.
     */
    private val framesAdapter = ReplaceFramesAdapter(isUserMaterialBlock)
    /**
     * Bridges picker events to the panel: the camera button, picked files and the album confirm
     * button.
     */
    private val pickerCallback = object : ImagePickerPanelView.AlbumOperateListener() {
        override fun onCameraOpen() {
            intentCamera()
        }

        // The sheet collapses on every pick, even one with a null path, and only a non-null path
        // replaces the frame.
        override fun onFileSelected(position: Int, path: String?, mediaFile: MediaFile?) {
            behavior?.run {
                // 4: 收起
                state = 4
                binding.pickerView.updateLayout()
            }
            if (path == null) {
                return
            }
            replaceFramePath(path)
        }

        override fun onAlbumConfirm(confirmButton: View) {
            // Confirming the album runs the same finish path as back or a canvas click.
            completeReplace()
        }
    }

    /**
     * There are three outcomes. Asked before, not granted and permanently denied leads to the
     * settings dialog. Already granted opens the camera. Otherwise the panel shows a hint and
     * requests both permissions.
     */
    private fun intentCamera() {
        val activty = activity ?: return
        if (cameraPermissionRequested && !EasyPermissions.hasPermissions(activty, *TEMPLATE_CAMERA_AND_AUDIO_PERM)
            && EasyPermissions.somePermissionPermanentlyDenied(this, TEMPLATE_CAMERA_AND_AUDIO_PERM.toList())) {
            navigationSettingDialog(activty)
            return
        }
        if (EasyPermissions.hasPermissions(activty, *TEMPLATE_CAMERA_AND_AUDIO_PERM)) {
            startCameraActivity()
        } else {
            cameraPermissionRequested = true
            activty.showPermissionHint(R.string.permission_recode_camera_request_content)
            EasyPermissions.requestPermissions(this, getString(R.string.permission_recode_camera_request_content), TEMPLATE_PERMISSION_CAMERA_CODE, *TEMPLATE_CAMERA_AND_AUDIO_PERM)
        }
    }

    /**
     * Created only when first used.
     */
    private val takePhotoContract by lazy(LazyThreadSafetyMode.NONE) { TakePhotoContract() }

    /**
     * 批量替换入口的展开/收起动画
     */
    private val animator by lazy(LazyThreadSafetyMode.NONE) { ValueAnimator.ofFloat(0f, 1f).apply { initAnimation(this) } }

    /**
     * Sends the user to the app settings with a camera rationale, because the system will not show
     * the request again.
     */
    private fun navigationSettingDialog(activty: FragmentActivity) {
        AppSettingsDialog.Builder(activty)
                .setTitle(R.string.rationale_title)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.rationale_positive)
                .setRationale(R.string.rationale_camera_content)
                .build().show()
    }

    /**
     * The finished observer logs, dismisses the dialog, shows the replace history and closes the
     * panel. An error logs the reason, shows it as a toast and dismisses the dialog, but leaves
     * the panel open so the user can try again.
     */
    private fun observeData() {
        viewModel.finished.observe(viewLifecycleOwner, Observer {
            replaceLog()
            dismissCompressDialog()
            viewModel.showReplaceHistory()
            FragmentConfigurator.close(this)
        })
        viewModel.progress.observe(viewLifecycleOwner, Observer {
            compressDialog?.setPercent(it)
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            replaceLog(false, it)
            it?.let { showToastMessage(it) }
            dismissCompressDialog()
        })
    }

    private fun replaceFramePath(path: String) {
        // Paths that arrive while the selected frame is being switched are ignored, so they cannot
        // land on the wrong frame.
        if (changeCoatIng) {
            return
        }
        // With the batch switch on, the adapter uses replaceSelectedFrame. Otherwise it uses
        // updateSelectedPath. The view model then records the path either way.
        if (binding.switchBatch.isChecked) {
            framesAdapter.replaceSelectedFrame(path)
        } else {
            framesAdapter.updateSelectedPath(path)
        }
        viewModel.setCurrentLocalPath(path)
    }

    /**
     * 日志上报
     */
    private fun replaceLog(isCancel: Boolean = false, failReason: String? = null) {
        // The duration is measured from startTime, which completeReplace sets when compression
        // starts.
        val json = JSONObject()
        json.put("durationMilliseconds", System.currentTimeMillis() - startTime)
        json.put("isCancel", isCancel)
        json.put("failReason", failReason)
        Logger.info("批量替换视频压缩统计", json.toString())
    }

    /**
     * 设置视频裁剪时间范围
     */
    private fun setMinDuration() {
        // 视频裁剪时长最少 1000ms
        binding.pickerView.setVideoMinDuration(1000)
    }

    /**
     * Replaces any open dialog with a cancellable one. Cancelling logs a cancel and cancels and
     * drops the compress job.
     */
    private fun showCompressDialog() {
        val activty = activity ?: return
        compressDialog?.dismiss()
        val dialog = LoadingDialog(activty, R.string.video_template_batch_replacing, 1).apply {
            setShowCancel(true)
            setDelayTime(3000)
            setOnCancelListener {
                replaceLog(true)
                compressJob?.cancel()
                compressJob = null
            }
        }
        compressDialog = dialog
        dialog.show()
    }

    private fun startCameraActivity() {
        // The contract ignores its input, so null is passed.
        registerForActivityResult?.launch(null)
    }

    /**
     * Opens the camera activity with video allowed. parseResult returns the "photoPath" extra
     * whenever the result is OK. It seeds the shared selector only when that file exists.
     */
    inner class TakePhotoContract : ActivityResultContract<String?, String?>() {
        override fun createIntent(context: Context, input: String?): Intent {
            return Intent(context, XSBCameraActivity::class.java)
                .putExtra("EXTRA_IS_NEED_VIDEO", true)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            var path: String? = null
            // 相机拍照的回调
            if (resultCode == Activity.RESULT_OK && intent != null) {
                path = intent.getStringExtra("photoPath")
                if (path != null && FileUtils.exists(path)) {
                    VideoSelector.getInstance().clear()
                    VideoSelector.getInstance().addPath(path)
                }
            }

            return path
        }
    }

    /**
     * The media scan starts only after the enter animation has finished.
     */
    override fun onEnterAnimationEnd() {
        super.onEnterAnimationEnd()
        binding.pickerView.startDefaultScan()
    }

    override fun onExitAnimationEnd() {
        super.onExitAnimationEnd()
        // The editor is reset when the exit animation ends, after the panel has left the screen.
        viewModel.resetEditor()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Any denial goes straight to the settings dialog. Nothing happens if the fragment has no
        // activity.
        navigationSettingDialog(activity?: return)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The grant callback can report only part of the request, so the camera opens only when
        // both permissions are now held.
        if (EasyPermissions.hasPermissions(activity?: return, *TEMPLATE_CAMERA_AND_AUDIO_PERM)) {
            startCameraActivity()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The hint is removed before the result goes to EasyPermissions, which then calls
        // onPermissionsGranted or onPermissionsDenied.
        removeRequestPermissionHint(activity)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the editor's current element if there is one, otherwise the element matching the
        // first frame's uuid. It seeks the player to that element's display time. With no element
        // at all the panel closes and setup stops.
        val coat = (viewModel.editViewModel.currentElement
                ?: viewModel.frames.firstOrNull()?.uuid.let { uuid ->
                    viewModel.editViewModel.elements.firstOrNull { it.uuid == uuid }
                })
                    ?.also { replaceCoat ->
                        // 按素材的显示时间修正 seek
                        val currentTime = viewModel.editViewModel.playerViewModel.getCurrentTime()
                        val resolveDisplayTime = replaceCoat.resolveDisplayTime(viewModel.editViewModel.businessMode, currentTime)
                        viewModel.editViewModel.playerViewModel.seekSnapped(resolveDisplayTime)
                    } ?: kotlin.run {
                    FragmentConfigurator.close(this)
                    return
                }

        // The chosen element becomes currentCoat, which enterReplaceCrop later reads.
        viewModel.currentCoat = coat
        behavior = PickerBottomBehavior.from(binding.bottomSheet)
        binding.pickerView.run {
            setVideoEnabled(true)
            setSelectMode(0)
            setHiddenVisitView(true)
            setFromVideoTemplateReplace(true)
            setVideoMaxDuration(Long.MAX_VALUE)
            setVideoTotalMaxDuration(Long.MAX_VALUE)
            setAlbumOperateListener(pickerCallback)
            // Runs after layout, so view.height is measured before the sheet height and behavior
            // state are set.
            post {
                behavior?.run {
                    initListener(this, binding.pickerView)
                    initBehavior(this)
                }
                maxHeight = view.height - DimensionUtil.dp(53 + 17)
                binding.bottomSheet.layoutParams.height = maxHeight
            }
        }
        setMinDuration()
        initBulkEntry(coat)
        observeData()
        // Captured paths take the same route as picked ones through replaceFramePath.
        registerForActivityResult = registerForActivityResult(takePhotoContract) {
            if (it != null) {
                replaceFramePath(it)
            }
        }

        // Saves the editor's interceptor, then installs one that consumes every element click.
        // When the panel is at least STARTED, a click finishes the replace.
        gestureInterceptor = viewModel.editViewModel.painterEditor.gestureInterceptor
        viewModel.editViewModel.painterEditor.setGestureInterceptor(object : GestureInterceptor {
            override fun interceptClick(element: BaseElement, clickType: Int): Boolean {
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    completeReplace()
                }
                return true
            }
        })
    }

    override fun onDestroyView() {
        // Fades the switch to 0 so that a later collapsed state can fade it back in.
        binding.switchBatch.animate().alpha(0f).setDuration(1).start()
        super.onDestroyView()
        // Gives the editor back its previous interceptor and clears the current element.
        viewModel.editViewModel.painterEditor.setGestureInterceptor(gestureInterceptor)
        viewModel.editViewModel.currentElement = null
    }

    override fun onBackPressed() {
        // Back does not just close the panel; it runs the full finish path.
        completeReplace()
    }

    /** The panel's own model lives with the panel: each opening starts with no backups, paths, frames or finish of an earlier one. */
    override fun createViewModel(): TemplateReplaceViewModel = ViewModelProvider(this, getViewModelFactory())[TemplateReplaceViewModel::class.java]

    /**
     * Builds the panel's view model around the activity-scoped EditViewModel, so both share the
     * editor state.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val editViewModel = ViewModelProvider(requireActivity()).get(EditViewModel::class.java)
                @Suppress("UNCHECKED_CAST")
                return TemplateReplaceViewModel(editViewModel) as T
            }
        }
    }

    suspend fun enterReplaceCrop() {
        // Does nothing when onViewCreated has not set currentCoat.
        val coat = viewModel.currentCoat ?: return
        viewModel.updateCoatImage(coat)
    }

}
