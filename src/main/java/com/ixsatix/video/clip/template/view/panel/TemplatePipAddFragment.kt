/*
 * Shows a media picker in a bottom sheet, previews the picked image or video on the layer view,
 * and on confirmation turns it into an element added through pipTrackViewModel. A pick from the
 * album or from the camera both land in selectMedia and the layer preview. Back, the album confirm
 * button and a click on any canvas element all go through completeCreate. completeCreate
 * optionally compresses the file, builds and attaches the coat, records history and closes the
 * fragment. The painter's gesture interceptor is swapped in onViewCreated and restored in
 * onDestroyView, which also hands the new coat to viewModel.currentElement and clears the preview.
 */
package com.ixsatix.video.clip.template.view.panel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import com.ixsatix.foundations.framework.permissions.removeRequestPermissionHint
import com.ixsatix.foundations.framework.permissions.showPermissionHint
import com.ixsatix.foundations.sdk.core.FileUtils
import app.media.util.MediaTypeUtils
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.imagepicker.picker.behavior.PickerBottomBehavior
import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView
import com.ixsatix.module.ttxs.imageedit.compress.CompressCallback
import com.ixsatix.module.ttxs.imageedit.compress.CompressFileResolver
import com.ixsatix.module.ttxs.imageedit.compress.VideoCompressor
import com.ixsatix.module.ttxs.imageedit.util.ImageCompressor
import com.ixsatix.module.xsbcamera.XSBCameraActivity
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.view.GestureInterceptor
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import com.ixsatix.video.databinding.FragmentTemplateReplaceBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import com.ixsatix.video.clip.edit.coat.element.audio.AudioClip
import kotlinx.coroutines.delay
import fragmentconfig.FragmentConfigurator
import fragmentconfig.configuration
import app.picker.selection.VideoSelector
import com.ixsatix.painter.core.utils.HandlerUtils
import app.media.util.VideoDurationUtils
import analytics.Analytics
import kotlin.LazyThreadSafetyMode

class TemplatePipAddFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentTemplateReplaceBinding>(R.layout.fragment_template_replace),
    EasyPermissions.PermissionCallbacks {
    /**
     * Interceptor that was on painterEditor before onViewCreated replaced it; onDestroyView puts
     * it back.
     */
    private var gestureInterceptor: GestureInterceptor? = null

    /**
     * Set only by createCoat after a successful build; onDestroyView posts it to
     * viewModel.currentElement.
     */
    private var selectedCoat: ElementCoat? = null
    /**
     * Read only from onViewCreated on the main thread, so the unsynchronized lazy mode is enough.
     */
    private val takePhotoContract by lazy(LazyThreadSafetyMode.NONE) { TakePhotoContract() }

    /**
     * Null until onViewCreated registers it, so startCameraActivity does nothing before then.
     */
    private var registerForActivityResult: ActivityResultLauncher<String?>? = null
    /**
     * Becomes true on the first permission request, so the settings dialog in intentCamera is
     * offered only after this fragment has asked at least once.
     */
    private var cameraPermissionRequested = false

    /**
     * Latest pick from album or camera. While null, completeCreate just closes, and the root
     * consumes ACTION_DOWN.
     */
    var selectMedia: MediaFile? = null

    private val pickerCallback = object : ImagePickerPanelView.AlbumOperateListener() {
        override fun onFileSelected(position: Int, filePath: String?, mediaFile: MediaFile?) {
            // behavior is lateinit and assigned in onViewCreated, so this callback relies on the
            // view already being created.
            behavior.state = 4
            selectMedia = mediaFile
            filePath?.let {
                // Posted to the picker view's queue so the preview runs after this callback
                // returns; a null path leaves the previous preview in place.
                binding.pickerView.post { viewModel.layerViewModel.showPreview(it) }
            }
        }

        override fun onCameraOpen() {
            intentCamera()
        }

        override fun onAlbumConfirm(dialogClick: View) {
            completeCreate()
        }
    }

    private fun completeCreate() {
        val selectMedia = selectMedia
        if (selectMedia == null) {
            FragmentConfigurator.close(this)
            return
        }
        // Compression runs only when the parent is a TemplateFragment with a graphicEditorManager;
        // otherwise the coat is built from the original path unchanged.
        val parent = parentFragment as? TemplateFragment
        if (parent?.graphicEditorManager != null) {
            ImageCompressor.compress(selectMedia.path, object : CompressCallback {
                override fun onProgress(progress: Int) {
                    // compressDialog is assigned only inside a posted runnable, so progress
                    // reported before that runnable runs is dropped.
                    compressDialog?.setPercent(progress)
                }

                override fun onStart() {
                    // Dialog type is 1 for video and 0 otherwise; isVideo also picks which
                    // compressor the cancel button stops.
                    val type = if (selectMedia.isVideo) 1 else 0
                    showCompressDialog(R.string.compress_elment, type, selectMedia.isVideo)
                }

                override fun onSuccess(newPath: String) {
                    // Posted to the view so the UI work runs on the main thread; if the view is
                    // already gone, nothing here runs.
                    view?.post {
                        // Overwriting the path makes createCoat build from the compressed file,
                        // not the original.
                        selectMedia.path = newPath
                        viewModel.layerViewModel.updatePreview(newPath)
                        dismissCompressDialog()
                        createCoat(selectMedia)
                    }
                }

                override fun onFail(message: String?) {
                    // On failure no coat is created and the fragment stays open, so the user can
                    // pick again.
                    view?.post {
                        if (message != null) {
                            showToastMessage(message)
                        }
                        dismissCompressDialog()
                    }
                }

                override fun onCancel() {
                    dismissCompressDialog()
                }
            })
        } else {
            createCoat(selectMedia)
        }
    }

    inner class TakePhotoContract : ActivityResultContract<String?, MediaFile?>() {
        override fun createIntent(context: Context, input: String?): Intent {
            return Intent(context, XSBCameraActivity::class.java).apply {
                // Asks the camera screen to offer video as well as photos.
                putExtra("EXTRA_IS_NEED_VIDEO", true)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): MediaFile? {
            var file: MediaFile? = null
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // Missing extra, non-OK result or a file that does not exist all yield null, which
                // the launcher callback ignores.
                val path = intent.getStringExtra("photoPath")
                if (path != null && FileUtils.isFileExists(path)) {
                    file = MediaFile().apply {
                        this.path = path
                        dateToken = System.currentTimeMillis()
                        // Media type comes from the path; duration is read only for videos, so
                        // photos keep the MediaFile default.
                        isVideo = MediaTypeUtils.isVideo(path)
                        if (isVideo) {
                            duration = VideoDurationUtils.getDuration(path)
                        }
                        // Side effect on the shared VideoSelector: it is reset to hold only this
                        // captured path.
                        VideoSelector.getInstance().clear()
                        VideoSelector.getInstance().addPath(path)
                    }
                }
            }
            return file
        }
    }

    /**
     * Runs only while the view lifecycle is resumed. If buildElement returns null, nothing is
     * added and the fragment stays open.
     */
    private fun createCoat(file: MediaFile) = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
        val path = file.path
        val coat = viewModel.pipTrackViewModel.buildElement(path) ?: return@launchWhenResumed
        // Order is layer first, then track attach, then one history entry for the whole addition.
        viewModel.layerViewModel.onCoatAdded(coat)
        viewModel.pipTrackViewModel.attachElement(coat)
        viewModel.historyViewModel.update(R.string.video_clip_picture_add)
        selectedCoat = coat

        // Analytics label by coat type; any other element type sends an empty label.
        val materialType = when (coat) {
            is ImageElement -> "静态图"
            is AnimatedImageTypes -> "动态图"
            is AudioClip -> "视频"
            else -> ""
        }

        Analytics.track(BusinessMode.SIMPLE, "视频添加完成", "来源:画中画,$materialType:1")
        FragmentConfigurator.close(this@TemplatePipAddFragment)
    }

    /**
     * Written inside a HandlerUtils post and read from the compression callbacks, so the field is
     * volatile.
     */
    @Volatile
    private var compressDialog: LoadingDialog? = null

    private fun dismissCompressDialog() {
        compressDialog?.dismiss()
        compressDialog = null
    }

    /**
     * Dialog creation is posted, so a dismiss that runs before the post finds null and the dialog
     * still appears afterwards.
     */
    private fun showCompressDialog(textResId: Int, type: Int, isVideo: Boolean) {
        val activity = activity ?: return
        HandlerUtils.post {
            LoadingDialog(activity, textResId, type).apply {
                setShowCancel(true)
                setDelayTime(3000)
                // Cancel goes to VideoCompressor for videos and to CompressFileResolver for
                // everything else.
                setOnCancelListener {
                    if (isVideo) {
                        VideoCompressor.cancel()
                    } else {
                        CompressFileResolver.cancel()
                    }
                }
                compressDialog = this
                show()
            }
        }
    }

    /**
     * Back confirms the current pick like the album button; with no pick it just closes.
     */
    override fun onBackPressed() = completeCreate()

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the interceptor saved in onViewCreated, so canvas clicks stop calling
        // completeCreate.
        viewModel.painterEditor.gestureInterceptor = gestureInterceptor
        selectedCoat?.let {
            // Posted to the main looper so currentElement changes after this teardown has
            // finished.
            Handler(Looper.getMainLooper()).post {
                viewModel.currentElement = it
            }
        }
        // Removes any preview left over from a pick that was never confirmed.
        viewModel.layerViewModel.clearPreview()
    }

    private lateinit var behavior: PickerBottomBehavior<RelativeLayout>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        behavior = PickerBottomBehavior.from(binding.bottomSheet)
        binding.pickerView.apply {
            setShowCamera(true)
            setSelectMode(0)
            setHiddenVisitView(true)
            setFromVideoTemplateReplace(true)
            // Long.MAX_VALUE removes both the per-clip and the total video duration limits.
            setVideoMaxDuration(Long.MAX_VALUE)
            setVideoTotalMaxDuration(Long.MAX_VALUE)
            setAlbumOperateListener(pickerCallback)

            // Posted so the root has been measured. For example, if dp(48) gives 144 on a
            // 1920-high root, the sheet height becomes 1776.
            post {
                initListener(behavior, this@apply)
                initBehavior(behavior)
                binding.bottomSheet.layoutParams.height = view.height - DensityUtils.dp(48)
            }
        }
        // The callback is registered during onViewCreated so the launcher exists before any camera
        // request.
        registerForActivityResult = registerForActivityResult(takePhotoContract) { selectMedia ->
            selectMedia?.let { file ->
                lifecycleScope.launchWhenResumed {
                    // Runs in the fragment's lifecycleScope and waits until resumed, then 50 ms
                    // more, before the captured file becomes the pick and its preview is shown.
                    delay(50)
                    this@TemplatePipAddFragment.selectMedia = file
                    binding.pickerView.post { viewModel.layerViewModel.showPreview(file.path) }
                }
            }
        }
        binding.root.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                // Returning true on DOWN claims the gesture so UP is delivered. It only does so
                // when nothing is picked and v, the root itself, is not a RelativeLayout.
                MotionEvent.ACTION_DOWN -> selectMedia == null && v !is RelativeLayout
                MotionEvent.ACTION_UP -> {
                    if (lifecycle.currentState >= Lifecycle.State.RESUMED) {
                        // Any UP that reaches this listener closes the fragment while it is
                        // resumed, whether or not a pick exists.
                        FragmentConfigurator.close(this)
                    }
                    false
                }
                else -> false
            }
        }
        gestureInterceptor = viewModel.painterEditor.gestureInterceptor
        // Every click on a canvas element is intercepted (returns true). While resumed it confirms
        // the current pick; otherwise the click is just swallowed.
        viewModel.painterEditor.gestureInterceptor = object : GestureInterceptor {
            override fun interceptClick(element: BaseElement, clickType: Int): Boolean {
                if (lifecycle.currentState >= Lifecycle.State.RESUMED) {
                    completeCreate()
                }
                return true
            }
        }
    }

    private fun initBehavior(behavior: PickerBottomBehavior<RelativeLayout>) {
        behavior.setSkipCollapsed(false)
        // Moves the sheet from state 5 to state 4 on open; any other state is left as is.
        if (behavior.state == 5) {
            behavior.state = 4
        }
    }

    private fun initListener(behavior: PickerBottomBehavior<RelativeLayout>, pickerView: ImagePickerPanelView) {
        behavior.setBottomSheetCallback(object : PickerBottomBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The sheet is hideable only while in state 5; every other state turns hiding off.
                if (newState == 5) {
                    behavior.setHideable(true)
                } else {
                    behavior.setHideable(false)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Forwards the drag offset so the picker view can track the sheet while it slides.
                pickerView.updateDragPosition(slideOffset)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Rescans on every resume, including returns from the camera or the settings screen.
        binding.pickerView.startDefaultScan()
    }

    private fun intentCamera() {
        val activity = this.activity ?: return
        // Settings dialog only when a request was already made, the permissions are still missing
        // and at least one is permanently denied. Otherwise the camera opens directly, or a hint
        // is shown and the request is sent.
        if (cameraPermissionRequested && !EasyPermissions.hasPermissions(activity, *TEMPLATE_CAMERA_AND_AUDIO_PERM)
            && EasyPermissions.somePermissionPermanentlyDenied(this, TEMPLATE_CAMERA_AND_AUDIO_PERM.toList())) {
            navigationSettingDialog(activity)
        } else {
            if (EasyPermissions.hasPermissions(activity, *TEMPLATE_CAMERA_AND_AUDIO_PERM)) {
                startCameraActivity()
            } else {
                cameraPermissionRequested = true
                activity.showPermissionHint(R.string.permission_recode_camera_request_content)
                EasyPermissions.requestPermissions(this, getString(R.string.permission_recode_camera_request_content), TEMPLATE_PERMISSION_CAMERA_CODE, *TEMPLATE_CAMERA_AND_AUDIO_PERM)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The hint shown in intentCamera is removed before EasyPermissions dispatches
        // onPermissionsGranted or onPermissionsDenied.
        removeRequestPermissionHint(activity)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        activity?.let {
            // Granted can be reported for only part of the set, so both permissions are checked
            // again before the camera opens.
            if (EasyPermissions.hasPermissions(it, *TEMPLATE_CAMERA_AND_AUDIO_PERM)) {
                startCameraActivity()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        activity?.let {
            // Any denial, of either permission, leads to the settings dialog.
            navigationSettingDialog(it)
        }
    }

    private fun navigationSettingDialog(activity: FragmentActivity) {
        AppSettingsDialog.Builder(activity)
            .setTitle(R.string.rationale_title)
            .setNegativeButton(R.string.cancel)
            .setPositiveButton(R.string.rationale_positive)
            .setRationale(R.string.rationale_camera_content)
            .build()
            .show()
    }

    private fun startCameraActivity() {
        // The input is null because TakePhotoContract ignores it when building the intent.
        registerForActivityResult?.launch(null)
    }

    companion object {
        /**
         * Request code passed to EasyPermissions for the camera-and-audio request.
         */
        private const val TEMPLATE_PERMISSION_CAMERA_CODE = 200

        private val TEMPLATE_CAMERA_AND_AUDIO_PERM = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )

        /**
         * Builds the fragment with a panel config whose data is marked locked and expanded.
         */
        fun createFragment(): TemplatePipAddFragment {
            val config = VideoPanelFragmentConfig().apply {
                data = VideoFragmentConfig.Data().apply {
                    locked = true
                    expanded = true
                }
            }
            return TemplatePipAddFragment().also { it.configuration = config }
        }
    }
}
