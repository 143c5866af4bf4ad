/*
 * Hosts an image picker panel inside a bottom sheet, configured from the shared PickerConfig held
 * by PickerManager, and reports results through that config's listeners. onViewCreated wires the
 * panel, the back handler and a camera result launcher, then sets the sheet's callback and initial
 * state once layout has run. Opening the camera first checks camera and audio permissions, then
 * launches XSBCameraActivity through TakePhotoContract. Its parseResult builds a MediaFile and
 * records the path in the VideoSelector singleton. Confirm or back hands VideoSelector's paths to
 * the select listener and removes the fragment, and onDestroy clears both the shared config and
 * the selection.
 */
package com.ixsatix.module.imagepicker.picker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.media.util.VideoDurationUtils
import app.picker.selection.PickerConfig
import app.picker.selection.PickerManager
import app.picker.selection.VideoSelector
import app.thread.MainThread
import app.util2.DimensionUtils
import com.ixsatix.foundation.imagepicker.R
import com.ixsatix.foundation.imagepicker.databinding.PickHalfFragmentBinding
import com.ixsatix.foundations.framework.permissions.removeRequestPermissionHint
import com.ixsatix.foundations.framework.permissions.showPermissionHint
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.imagepicker.picker.behavior.PickerBottomBehavior
import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView
import com.ixsatix.module.xsbcamera.XSBCameraActivity
import kotlin.LazyThreadSafetyMode
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Receives permission results from EasyPermissions, which onRequestPermissionsResult forwards to
 * this fragment.
 */
open class ImagePickHalfFragment : Fragment(R.layout.pick_half_fragment), EasyPermissions.PermissionCallbacks {

    private lateinit var binding: PickHalfFragmentBinding
    private lateinit var behavior: PickerBottomBehavior<RelativeLayout>
    /**
     * Read once when the fragment is constructed. A null value makes every config-driven setting
     * below fall back to its default.
     */
    private var config: PickerConfig? = PickerManager.getInstance().imageConfig
    /**
     * Stays null until onViewCreated registers it, so startCameraActivity does nothing before
     * then.
     */
    private var registerForActivityResult: ActivityResultLauncher<String?>? = null
    private val takePhotoContract by lazy(LazyThreadSafetyMode.NONE) { TakePhotoContract() }
    /**
     * A permission that was never requested also reports as permanently denied, so this flag
     * allows the settings dialog only after one real request.
     */
    private var cameraPermissionRequested = false

    private fun initBehavior(behavior: PickerBottomBehavior<RelativeLayout>) {
        behavior.skipCollapsed = false
        initConfig(behavior)
        // 5: 隐藏状态, 4: 折叠状态
        if (behavior.state == 5) {
            behavior.state = 4
        }
    }

    /**
     * 初始化配置参数
     */
    private fun initConfig(behavior: PickerBottomBehavior<RelativeLayout>) {
        config?.apply {
            behavior.draggable = isShowNumber
            behavior.disableAnimation = isEnableRotate
            limitCount?.let {
                // Only a positive limitCount sets peekHeight, converted from dp. For example, 300
                // becomes dpToPx(300), while 0 or a negative value leaves the behavior's own peek
                // height.
                if (it.toInt() > 0) behavior.peekHeight = DimensionUtils.dpToPx(it.toInt())
            }
            binding.pickerView.setConfirmButtonVisible(isShowSelectOrder)
            binding.pickerView.setCancelButtonVisible(isShowTimeTag)
            binding.pickerView.setHiddenCheckedStyle(isEnableLongPressPreview)
        }
    }

    private fun initListener(behavior: PickerBottomBehavior<RelativeLayout>, pickerView: ImagePickerPanelView) {
        behavior.bottomSheetCallback = object : PickerBottomBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                pickerView.updateDragPosition(slideOffset)
            }

            // hideable is true only while the sheet is in state 5, so from any other state the
            // sheet cannot be dragged into hiding.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // 隐藏状态
                    5 -> {
                        behavior.hideable = true
                    }
                    else -> {
                        behavior.hideable = false
                    }
                }
            }
        }
    }

    /**
     * 直接打开相机
     */
    private fun intentCamera() {
        val activity = this.activity ?: return
        // Both CAMERA and RECORD_AUDIO must be granted; holding only one still goes to the request
        // path.
        if (EasyPermissions.hasPermissions(activity, *TEMPLATE_CAMERA_AND_AUDIO_PERM)) {
            startCameraActivity()
        } else {
            // The first attempt sets the flag and requests. A later attempt with either permission
            // permanently denied shows the settings dialog instead of requesting again.
            if (cameraPermissionRequested && EasyPermissions.somePermissionPermanentlyDenied(this, TEMPLATE_CAMERA_AND_AUDIO_PERM.toList())) {
                navigationSettingDialog(activity)
            } else {
                cameraPermissionRequested = true
                // The hint stays on screen until onRequestPermissionsResult removes it.
                activity.showPermissionHint(R.string.permission_recode_camera_request_content)
                EasyPermissions.requestPermissions(this, getString(R.string.permission_recode_camera_request_content), TEMPLATE_PERMISSION_CAMERA_CODE, *TEMPLATE_CAMERA_AND_AUDIO_PERM)
            }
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

    /**
     * 打开相机
     */
    private fun startCameraActivity() {
        // The input is null because createIntent ignores it.
        registerForActivityResult?.launch(null)
    }

    open fun completeCreate() {
        val context = requireActivity()
        // Delivers the paths collected in VideoSelector, including camera captures added by
        // parseResult, and then removes this fragment.
        config?.selectListener?.onPicked(context, VideoSelector.getInstance().getSelectedPaths())
        removeMe()
    }

    fun getMaxCount(): Int {
        // spanCount serves as the selection limit here; with no config the limit is 1.
        return config?.spanCount ?: 1
    }

    open fun notifyChange() {
        binding.pickerView.refreshViews()
    }

    open fun onAlbumCancel() {
        config?.videoCallback?.onCancel()
        removeMe()
    }

    private val pickerCallback = object : ImagePickerPanelView.AlbumOperateListener() {

        override fun onFileSelected(position: Int, path: String?, file: MediaFile?) {
            // Collapses the sheet to state 4 before the selection is handled.
            behavior.state = 4
            onSelected(path, file)
        }

        override fun onCameraOpen() {
            behavior.state = 4
            intentCamera()
        }

        override fun onAlbumCancel(view: View) {
            super.onAlbumCancel(view)
            onAlbumCancel()
        }

        override fun onAlbumConfirm(view: View) {
            completeCreate()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PickHalfFragmentBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Clears the singletons so that the next picker starts without this one's config or selected
     * paths.
     */
    override fun onDestroy() {
        super.onDestroy()
        PickerManager.getInstance().clearImageConfig()
        VideoSelector.getInstance().clear()
    }

    /**
     * Any denial, whether partial or full, leads straight to the settings dialog.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        val activity = this.activity ?: return
        navigationSettingDialog(activity)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        val activity = this.activity ?: return
        // Rechecks both permissions because this callback also runs when only part of the request
        // was granted.
        if (EasyPermissions.hasPermissions(activity, *TEMPLATE_CAMERA_AND_AUDIO_PERM)) {
            startCameraActivity()
        }
    }

    /**
     * The hint is removed first, and then EasyPermissions dispatches to onPermissionsGranted or
     * onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        removeRequestPermissionHint(activity)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, after 150 ms, on the main thread since the scan resets the panel's
        // views. A null config falls back to the default scan.
        MainThread.postDelayed({
            config?.apply { binding.pickerView.startScanWithConfig(this) } ?: binding.pickerView.startDefaultScan()
        }, 150)
    }

    open fun onSelected(path: String?, mediaFile: MediaFile?) {
        behavior.state = 4
        // Returns without further work when either the path or the file is missing.
        if (path == null || mediaFile == null) return
        requireActivity()
        config?.cropCallback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press confirms the current selection rather than cancelling it. The callback is
        // bound to the view lifecycle, so it is dropped when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    completeCreate()
                }
            }
        )
        behavior = PickerBottomBehavior.from(binding.bottomSheet)
        binding.pickerView.apply {
            setDragBarVisible(config?.isShowNumber ?: true)
            setShowCamera(config?.isShowCamera ?: true)
            // 0: 单选, 2: 多选
            setSelectMode(if ((config?.spanCount ?: 1) == 1) 0 else 2)
            setHiddenVisitView(true)
            showCancelButton()
            cancelButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_cancel)
            // Both duration limits are set to Long.MAX_VALUE, so they never restrict video
            // selection.
            videoMaxDuration = Long.MAX_VALUE
            videoTotalMaxDuration = Long.MAX_VALUE
            setAlbumOperateListener(pickerCallback)
            // Posted so that view.height is measured. For example, a 1920 px parent at density 3
            // gives a sheet height of 1920 − 144 = 1776 px.
            post {
                initListener(behavior, this)
                initBehavior(behavior)
                binding.bottomSheet.layoutParams.height = view.height - DimensionUtils.dpToPx(48)
            }
        }
        // Registered in onViewCreated, which runs before onStart, as the result API requires. A
        // non-null result is handed to onSelected only once the fragment is resumed.
        registerForActivityResult = registerForActivityResult(takePhotoContract) {
            if (it != null) {
                lifecycleScope.launchWhenResumed {
                    onSelected(it.path, it)
                }
            }
        }
    }

    protected fun removeMe() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    inner class TakePhotoContract : ActivityResultContract<String?, MediaFile?>() {
        override fun createIntent(context: Context, input: String?): Intent {
            return Intent(context, XSBCameraActivity::class.java).apply {
                // With no config, the camera is told that video is allowed.
                putExtra("EXTRA_IS_NEED_VIDEO", config?.isEnableDrag ?: true)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): MediaFile? {
            // A cancelled capture or missing intent yields null, and the launcher callback ignores
            // null.
            if (resultCode != Activity.RESULT_OK || intent == null) return null
            val path = intent.getStringExtra("photoPath")
            // A path whose file is missing or empty is rejected in the same way.
            if (path == null || !FileUtils.isNonEmptyFile(path)) return null
            val mediaFile = MediaFile().apply {
                this.path = path
                dateToken = System.currentTimeMillis()
            }
            if (ImageUtils2.isVideoFile(path)) {
                mediaFile.isVideo = true
                mediaFile.duration = VideoDurationUtils.getVideoDuration(path)
            } else {
                mediaFile.isVideo = false
            }
            // The check is true only for a non-null config that is not multi-mode. In that case
            // the selection is cleared, so it holds just this capture; a null config keeps earlier
            // entries.
            if (config?.isMultiMode == false) {
                VideoSelector.getInstance().clear()
            }
            VideoSelector.getInstance().addPath(path)
            return mediaFile
        }
    }

    companion object {
        /**
         * Passed to requestPermissions; no code here reads it back from the callbacks.
         */
        private const val TEMPLATE_PERMISSION_CAMERA_CODE = 200
        private val TEMPLATE_CAMERA_AND_AUDIO_PERM = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
        )
    }
}
