/*
 * Shows scanned device media in a grid, lets the user switch album folders, toggle a video-only
 * filter, select or deselect items, capture a new photo and open a preview. startScannerTask asks
 * PickerManager for folders and, on the main thread, fills mMediaFolderList and then
 * mMediaFileList from the current folder. mMediaFileList is the same list instance the adapter
 * renders, so it is only changed in place, followed by a notify call. Taps reach
 * changeSelectState, which checks duration and type rules and then lets the owner PickerListener
 * decide whether the cell is redrawn. create() must set the listener, views and config before the
 * view exists, because initView and setupData read them; an album observer registered in
 * onViewCreated triggers rescans until onDestroy.
 */
package com.ixsatix.module.imagepicker.module.picker.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumChangeListener
import app.album.AlbumContentObserver
import app.album.AlbumObserverRegistry
import app.common.log.AppLogger
import app.common.toast.ToastUtils
import app.media.util.MediaTypeUtils
import app.media.util.PreviewCache
import app.media.util.VideoDurationUtils
import app.permission.PermissionUtils
import app.picker.selection.ImageSelector
import app.picker.selection.MediaSelectionManager
import app.picker.selection.PickerConfig
import app.picker.selection.PickerManager
import app.picker.selection.VideoSelector
import app.thread.MainThread
import com.brucetoo.activityanimation.widget.MaterialProgressBar
import com.ixsatix.foundation.imagepicker.R
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.permissions.removeRequestPermissionHint
import com.ixsatix.foundations.framework.permissions.showAppSettingsDialog
import com.ixsatix.foundations.framework.permissions.showPermissionHintWithContent
import com.ixsatix.foundations.sdk.core.DisplayUtils
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.imagepicker.data.MediaFolder
import com.ixsatix.module.imagepicker.module.picker.adpater.CanvasImagePickerAdapter
import com.ixsatix.module.imagepicker.module.picker.adpater.ImagePickerAdapter
import com.ixsatix.module.imagepicker.picker.CameraPickerHelper
import com.ixsatix.module.imagepicker.picker.PickerViews
import com.ixsatix.module.imagepicker.picker.adapter.GridSpacingItemDecoration
import com.ixsatix.module.imagepicker.picker.adapter.ImageFoldersAdapter
import com.ixsatix.module.imagepicker.preview.ImagePreActivity
import java.io.File

/**
 * Acts as both the grid adapter's click listener and the folder panel's change listener, so every
 * user action on the grid or folder list comes back through the overrides below.
 */
open class ImagePickerListFragment : Fragment(), ImagePickerAdapter.ItemClickListener, ImageFoldersAdapter.OnFolderChangeListener {
    /**
     * Receives album change callbacks from the observer registered in registerAlbumObserver and
     * turns each one into a media rescan.
     */
    private inner class AlbumContentChangeListener : AlbumChangeListener {
        /**
         * Scans the changed file when a uri is given, using the application context if the
         * fragment is detached, then rescans with refreshSelectedData true so selections whose
         * media disappeared get dropped.
         */
        private fun rescanAfterAlbumChange(uri: Uri?, fragment: ImagePickerListFragment) {
            if (uri != null) {
                FileUtils.scanMediaFile(fragment.activity ?: IxsatixApplication.getContext(), uri)
            }

            fragment.startScannerTask(true)
        }

        /**
         * The rescan is posted through MainThread.post, the same route the scan callback uses
         * before it touches views and the shared lists.
         */
        override fun onAlbumChanged(uri: Uri?) {
            AppLogger.verbose("ImagePickerListFragment", "onAlbumChanged")
            val fragment = this@ImagePickerListFragment
            MainThread.post {
                rescanAfterAlbumChange(uri, fragment)
            }
        }
    }

    /**
     * Callbacks to the screen that owns this fragment; the owner holds the real selection
     * decision.
     */
    interface PickerListener {

        fun onScanFinished()

        /**
         * The returned Boolean decides whether changeSelectState redraws the tapped cell; onView
         * is passed as false for selections replayed by syncSelectAlbum or coming back from
         * preview.
         */
        fun onSelectChange(path: String?, mediaFile: MediaFile, select: Boolean, onView: Boolean = true): Boolean

        fun onSelectionRefreshed()

    }

    internal var mRvImages: RecyclerView? = null
    var isCanvasPicker = false
    /**
     * Index into mMediaFolderList of the folder shown in the grid; reset to 0 when a rescan
     * returns fewer folders than this index.
     */
    internal var mCurrentFolderPos = 0
    internal var mImagePickerAdapter: ImagePickerAdapter? = null
    /**
     * When true, folders contribute onlyVideoFileList instead of mediaFileList to the grid;
     * flipped by a title click.
     */
    private var mIsOnlyVideo = false
    private var mLlSelectedMorePhoto: View? = null
    var mOwnerImagePickerListener: PickerListener? = null
    var mPickerConfig: PickerConfig? = null
    internal var mProgressBar: MaterialProgressBar? = null
    /**
     * Handed to the adapter in initView, so it is never reassigned; every change is
     * clear/addAll/add followed by a notify.
     */
    internal val mMediaFileList: ArrayList<MediaFile> = ArrayList()
    /**
     * Replaced wholesale by each non-empty scan result.
     */
    internal var mMediaFolderList = ArrayList<MediaFolder>()
    private var mCameraPickerHelper = CameraPickerHelper()
    var selectionManager: MediaSelectionManager? = null
    var viewBinding: PickerViews? = null
    /**
     * Lets syncSelectAlbum replay earlier selections to the owner only on the first completed
     * scan.
     */
    private var isFistLoaded = true

    /**
     * Non-null while an observer is registered; registerAlbumObserver and unregisterAlbumObserver
     * keep it in step with the registry.
     */
    private var albumContentObserver: AlbumContentObserver? = null

    private val albumContentChangeListener = AlbumContentChangeListener()

    /**
     * Applies the picker's rules before asking the owner to change a selection; any rule that
     * fails shows a toast and leaves selection and grid untouched.
     */
    private fun changeSelectState(position: Int, path: String?, mediaFile: MediaFile, isSelected: Boolean) {
        val duration = mediaFile.duration
        // A positive duration below 300 is rejected, e.g. 150; a duration of 0 (images) or 300 and
        // above passes.
        if (duration in 1L until 300L) {
            ToastUtils.showResToast(R.string.picker_video_duration_too_short)
            return
        }
        // With deletion enabled, the first selected path fixes the media type: if it is a video,
        // an item with duration 0 is refused; if it is not, any item with a non-zero duration is
        // refused.
        if (mPickerConfig?.isEnableDelete == true) {
            val paths = selectionManager?.selectedPaths
            if (!paths.isNullOrEmpty()) {
                val first = paths[0]
                val tmpIsVideo = MediaTypeUtils.isVideo(first)
                if (!tmpIsVideo && mediaFile.duration != 0L) { // 避免交叉选择视频和图片
                    ToastUtils.showResToast(R.string.picker_single_type_choose)
                    return
                }
                if (tmpIsVideo && mediaFile.duration == 0L) { // 避免交叉选择视频和图片
                    ToastUtils.showResToast(R.string.picker_single_type_choose)
                    return
                }
            }
        }
        // Only a true answer from the owner redraws the cell; the adapter position is passed
        // through unchanged.
        if (mOwnerImagePickerListener?.onSelectChange(path, mediaFile, isSelected) == true) {
            mImagePickerAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Hides the mask at once, then slides the folder panel out, runs the mask animation and
     * rotates the arrow back; fillAfter keeps the panel and arrow at their end state.
     */
    private fun closeImagesFolder() {
        viewBinding?.maskView?.visibility = View.GONE
        val localTemplateAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_dismiss)
        localTemplateAnimation.fillAfter = true
        // 淡出动画效果
        val localAlphaOutAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        localAlphaOutAnimation.fillAfter = false
        // 下拉箭头反转动画
        val localRotateDownAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_down)
        localRotateDownAnimation.fillAfter = true
        // Clears running animations first so closing while the open animation is still playing
        // does not stack both.
        viewBinding?.arrowView?.clearAnimation()
        viewBinding?.foldersView?.clearAnimation()
        viewBinding?.maskView?.clearAnimation()
        viewBinding?.foldersView?.startAnimation(localTemplateAnimation)
        viewBinding?.maskView?.startAnimation(localAlphaOutAnimation)
        viewBinding?.arrowView?.startAnimation(localRotateDownAnimation)
    }

    /**
     * Linear search for path in the grid list; returns 0 for an empty path, an empty list and no
     * match alike, so callers must check the item at the returned index, as onActivityResult does.
     */
    private fun getPathPosition(path: String?): Int {
        if (TextUtils.isEmpty(path)) {
            return 0
        }
        if (mMediaFileList.isNullOrEmpty()) return 0
        for (i in mMediaFileList.indices) {
            if (path == mMediaFileList[i].path) {
                return i
            }
        }
        return 0
    }

    /**
     * Wires the video-only toggle on the title, the folder-change callback, and the panel
     * open/close toggle.
     */
    private fun initListener() {
        viewBinding?.titleView?.setOnClickListener {
            mMediaFileList.clear()
            // The filter is flipped and the grid refilled only when mCurrentFolderPos points at a
            // loaded folder.
            if (mCurrentFolderPos < mMediaFolderList.size) {
                mIsOnlyVideo = !mIsOnlyVideo
                if (mIsOnlyVideo) {
                    mMediaFileList.addAll(mMediaFolderList[mCurrentFolderPos].onlyVideoFileList)
                } else {
                    mMediaFileList.addAll(mMediaFolderList[mCurrentFolderPos].mediaFileList)
                }
                viewBinding?.titleView?.setSelected(mIsOnlyVideo)
                mImagePickerAdapter?.notifyDataSetChanged()
            }
        }
        viewBinding?.foldersView?.setFolderChoseListener(this)
        // Mask and bottom bar share one toggle that uses the mask's visibility as the panel's
        // open/closed state, matching what openImagesFolder and closeImagesFolder set.
        val listener = View.OnClickListener {
            if (viewBinding?.maskView?.visibility == View.GONE) {
                openImagesFolder()
            } else {
                closeImagesFolder()
            }
        }
        viewBinding?.maskView?.setOnClickListener(listener)
        viewBinding?.bottomBar?.setOnClickListener(listener)
    }

    private fun initView(view: View) {
        mLlSelectedMorePhoto = view.findViewById(R.id.ll_selected_more_photo)
        mLlSelectedMorePhoto?.visibility = View.GONE
        // Requests the permission again from the row shown when only limited media access was
        // granted; the answer arrives in onRequestPermissionsResult.
        view.findViewById<View?>(R.id.tv_selected_more_photo)?.setOnClickListener {
            PermissionUtils.requestPermission(
                this@ImagePickerListFragment,
                REQUEST_PERMISSION_CODE
            )
        }
        mProgressBar = view.findViewById(R.id.pb_loading)
        mProgressBar?.apply {
            val size = 3f
            val width = DisplayUtils.dpToPx(context, size)
            barWidth = width
            rimWidth = width
            barColor = Color.parseColor("#33383E")
            rimColor = Color.parseColor("#E2E4E6")
        }
        // Both adapter types render the shared mMediaFileList; the camera flag makes the adapter
        // reserve a leading camera cell, which shifts positions in notifyItemChanged and
        // onVisitClick.
        mImagePickerAdapter = if (isCanvasPicker) {
            CanvasImagePickerAdapter(
                mMediaFileList,
                mPickerConfig?.isShowCamera == true
            )
        } else {
            ImagePickerAdapter(
                mMediaFileList,
                mPickerConfig?.isShowCamera == true
            )
        }
        mImagePickerAdapter?.setOnItemClickListener(this)

        // Maps videoConfig.mode to the adapter's select mode: 0 and 2 give 0, 1 gives 1, 3 and 4
        // give 2; any other mode leaves the adapter's default.
        when (PickerManager.getInstance().videoConfig.mode) {
            0, 2 -> {
                mImagePickerAdapter?.setSelectMode(0)
            }

            1 -> {
                mImagePickerAdapter?.setSelectMode(1)
            }

            3, 4 -> {
                mImagePickerAdapter?.setSelectMode(2)
            }
        }

        mRvImages = view.findViewById(R.id.rv_main_images)
        mRvImages?.apply {
            // Column count is pageSize, falling back to 4; the spacing decoration gets the same
            // count so spacing lines up with the columns.
            layoutManager = GridLayoutManager(
                requireContext(),
                mPickerConfig?.pageSize
                    ?: 4
            )
            setHasFixedSize(true)
            setItemViewCacheSize(60)
            addItemDecoration(
                GridSpacingItemDecoration(
                    mPickerConfig?.pageSize
                        ?: 4,
                    DisplayUtils.dpToPx(
                        requireContext(),
                        1f
                    ),
                    DisplayUtils.dpToPx(
                        requireContext(),
                        45f
                    ),
                    false
                )
            )
            setAdapter(mImagePickerAdapter)
        }
        // The title acts as the video-only toggle and is shown only when video recording is
        // enabled; otherwise the bottom bar's end is pinned to the parent and requestLayout
        // applies the changed params.
        if (mPickerConfig?.isEnableVideoRecord == true) {
            viewBinding?.titleView?.visibility = View.VISIBLE
        } else {
            // 底部栏右侧对齐父布局
            val lp = viewBinding?.bottomBar?.layoutParams as? ConstraintLayout.LayoutParams
            if (lp != null) {
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                viewBinding?.bottomBar?.requestLayout()
            }
        }
    }

    /**
     * Builds a MediaFile for a freshly captured path and prepends it to the matching folders;
     * returns it only when the grid currently shows one of those folders, otherwise null.
     */
    private fun insertCameraPhoto(photoPath: String): MediaFile? {
        val mediaFile = MediaFile().apply {
            dateToken = System.currentTimeMillis()
            path = photoPath
        }
        val isVideo = MediaTypeUtils.isVideo(photoPath)
        if (isVideo) {
            mediaFile.isVideo = true
            mediaFile.duration = VideoDurationUtils.getDuration(photoPath)
        }
        // The target folder is matched by directory name only, e.g. /storage/DCIM/Camera/a.jpg
        // matches a folder named "Camera".
        val folderPath = File(photoPath).parentFile?.name
        // Before the first scan there are no folders, so the capture is not inserted or selected.
        if (mMediaFolderList.isNullOrEmpty()) return null
        val size = mMediaFolderList.size
        var cameraIndex = -1
        var videoIndex = -1
        var pathIndex = -1
        var cameraFolder: MediaFolder? = null
        var videoFolder: MediaFolder? = null
        var pathFolder: MediaFolder? = null
        // 得到“相机胶卷”和“选择的media的文件夹”
        for (i in 0 until size) {
            val mediaFolder = mMediaFolderList[i]
            if (mediaFolder.folderId == -1) {
                cameraIndex = i
                cameraFolder = mediaFolder
            } else if (isVideo && mediaFolder.folderId == -2) {
                videoIndex = i
                videoFolder = mediaFolder
            }
            if (TextUtils.equals(mediaFolder.folderName, folderPath)) {
                pathIndex = i
                pathFolder = mediaFolder
            }

            // Stops early once all three are found; for an image videoIndex stays -1, so the loop
            // runs over every folder.
            if (cameraIndex != -1 && videoIndex != -1 && pathIndex != -1) {
                break
            }
        }

        // Each matched folder gets the new file at the front of its lists and uses it as cover;
        // the file takes the name-matched folder's id and name.
        if (pathFolder != null && pathFolder.mediaFileList != null) {
            val folderId = pathFolder.folderId
            val folderName = pathFolder.folderName
            mediaFile.folderId = folderId
            mediaFile.folderName = folderName
            pathFolder.folderCover = mediaFile.path
            pathFolder.mediaFileList.add(0, mediaFile)
            if (isVideo) {
                pathFolder.onlyVideoFileList.add(0, mediaFile)
            } else {
                pathFolder.onlyImageFileList.add(0, mediaFile)
            }
        }

        if (cameraFolder != null && cameraFolder.mediaFileList != null) {
            cameraFolder.folderCover = mediaFile.path
            cameraFolder.mediaFileList.add(0, mediaFile)
            if (isVideo) {
                cameraFolder.onlyVideoFileList.add(0, mediaFile)
            } else {
                cameraFolder.onlyImageFileList.add(0, mediaFile)
            }
        }

        if (isVideo && videoFolder != null && videoFolder.mediaFileList != null) {
            videoFolder.folderCover = mediaFile.path
            videoFolder.mediaFileList.add(0, mediaFile)
            videoFolder.onlyVideoFileList.add(0, mediaFile)
        }
        //筛选在与当前界面相同的目录时 才更新数据
        if (mCurrentFolderPos == cameraIndex || mCurrentFolderPos == videoIndex || mCurrentFolderPos == pathIndex) {
            mMediaFileList.add(0, mediaFile)
            mImagePickerAdapter?.notifyDataSetChanged()
            return mediaFile
        }
        return null
    }

    /**
     * Redraws the first cell whose path matches; with the camera cell shown, list index i sits at
     * adapter position i + 1, e.g. index 2 redraws position 3.
     */
    private fun notifyItemChanged(path: String?) {
        if (TextUtils.isEmpty(path) || mMediaFileList.isNullOrEmpty()) {
            return
        }
        val size = mMediaFileList.size
        for (i in 0 until size) {
            val mediaFile = mMediaFileList[i]
            if (path == mediaFile.path) {
                if (mImagePickerAdapter?.isShowCamera == true) {
                    mImagePickerAdapter?.notifyItemChanged(i + 1)
                } else {
                    mImagePickerAdapter?.notifyItemChanged(i)
                }
                return
            }
        }
    }

    /**
     * Mirror of closeImagesFolder; the mask becomes visible first so the shared toggle sees the
     * panel as open.
     */
    private fun openImagesFolder() {
        viewBinding?.maskView?.visibility = View.VISIBLE
        // 淡入动画效果
        val localAlphaInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
        localAlphaInAnimation.fillAfter = false
        // 向上滑动动画效果
        val localTemplateAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_show)
        localTemplateAnimation.fillAfter = true
        // 上拉箭头反转动画
        val localRotateUpAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_up)
        localRotateUpAnimation.fillAfter = true
        viewBinding?.arrowView?.clearAnimation()
        viewBinding?.foldersView?.clearAnimation()
        viewBinding?.maskView?.clearAnimation()
        viewBinding?.arrowView?.startAnimation(localRotateUpAnimation)
        viewBinding?.maskView?.startAnimation(localAlphaInAnimation)
        viewBinding?.foldersView?.startAnimation(localTemplateAnimation)
    }

    /**
     * Removes from selectionManager every selected path missing from mMediaFileList; the paths are
     * copied first so removal does not alter the list being iterated. startScannerTask fills
     * mMediaFileList with folder 0 before calling this.
     */
    internal fun refreshSelectedDataByAlbumChanged() {
        val selectedPaths = ArrayList<String>()
        selectionManager?.selectedPaths?.let { selectedPaths.addAll(it) }
        if (selectedPaths.isNotEmpty()) {
            for (selectedPath in selectedPaths) {
                var mediaFile: MediaFile? = null
                for (s in mMediaFileList) {
                    if (s.path == selectedPath) {
                        mediaFile = s
                        break
                    }
                }
                if (mediaFile == null) {
                    selectionManager?.remove(selectedPath)
                }
            }
        }
    }

    /**
     * Unregisters any earlier observer first, so a recreated view keeps at most one registration.
     */
    private fun registerAlbumObserver() {
        if (albumContentObserver != null) {
            unregisterAlbumObserver()
        }
        albumContentObserver = AlbumObserverRegistry.register(activity?.contentResolver, albumContentChangeListener)
    }

    /**
     * Without storage permission it shows a hint and requests it, leaving the scan to
     * onRequestPermissionsResult; with limited access it shows the select-more row before
     * scanning.
     */
    private fun setupData() {
        if (!PermissionUtils.hasStoragePermission(activity)) {
            activity?.let {
                it.showPermissionHintWithContent(
                    R.string.permission_sdcard_request_content
                )
            }
            PermissionUtils.requestPermission(
                this@ImagePickerListFragment,
                REQUEST_PERMISSION_CODE
            )
            return
        }
        if (PermissionUtils.isLimitedMediaAccess(activity)) {
            mLlSelectedMorePhoto?.visibility = View.VISIBLE
        }
        startScannerTask()
    }

    /**
     * Shows the progress bar and starts the scan; with no context nothing is scanned and the bar
     * stays visible.
     */
    private fun startScannerTask(refreshSelectedData: Boolean = false) {
        mProgressBar?.visibility = View.VISIBLE
        context?.let {
            PickerManager.getInstance()
                .startVideoPicker(it) { mediaFolderList: MutableList<MediaFolder> ->
                    // The scan finishes on a worker thread; the views are updated on the main thread.
                    MainThread.post {
                        val currentActivity = activity
                        // A result arriving after the activity is gone or finishing is dropped.
                        if (currentActivity == null || currentActivity.isFinishing) {
                            return@post
                        }
                        mProgressBar?.visibility = View.GONE
                        mRvImages?.visibility = View.VISIBLE
                        if (viewBinding?.isFoldersShown == true) {
                            viewBinding?.topBar?.visibility = View.VISIBLE
                        }
                        // An empty result keeps the previous folders and grid, but the progress
                        // bar is still hidden and syncSelectAlbum still runs.
                        if (mediaFolderList.isNotEmpty()) {
                            mMediaFolderList.clear()
                            mMediaFolderList = ArrayList(mediaFolderList)

                            viewBinding?.foldersView?.setFolders(mMediaFolderList)
                            viewBinding?.foldersView?.refresh()
                            mOwnerImagePickerListener?.onScanFinished()

                            // Clamps a stale index, e.g. 5 when only 3 folders came back becomes
                            // 0.
                            if (mCurrentFolderPos >= mediaFolderList.size) {
                                mCurrentFolderPos = 0
                            }

                            mMediaFileList.clear()
                            // drop selections that no longer exist after the album changed: they are
                            // checked against folder 0 (all media), then the grid shows the current folder
                            if (refreshSelectedData) {
                                mMediaFileList.addAll(mediaFolderList[0].mediaFileList)
                                refreshSelectedDataByAlbumChanged()
                                mMediaFileList.clear()
                            }
                            mMediaFileList.addAll(
                                if (mIsOnlyVideo) mediaFolderList[mCurrentFolderPos].onlyVideoFileList
                                else mediaFolderList[mCurrentFolderPos].mediaFileList
                            )
                            mImagePickerAdapter?.notifyDataSetChanged()
                        }
                        syncSelectAlbum(refreshSelectedData)
                    }

                }
        }
    }

    /**
     * On the first call only, each selected path found in the grid list is replayed to the owner
     * with onView false; a selected path outside the current folder is not replayed. A refreshing
     * rescan then tells the owner selection changed.
     */
    internal fun syncSelectAlbum(refreshSelectedData: Boolean = false) {
        if (isFistLoaded) {
            isFistLoaded = false

            val selectedPaths = ArrayList<String>()
            selectionManager?.selectedPaths?.let { selectedPaths.addAll(it) }
            for (selectedPath in selectedPaths) {
                for (mediaFile in mMediaFileList) {
                    if (mediaFile.path == selectedPath) {
                        mOwnerImagePickerListener?.onSelectChange(mediaFile.path, mediaFile, true, false)
                    }
                }
            }
        }
        if (refreshSelectedData) {
            mOwnerImagePickerListener?.onSelectionRefreshed()
        }
    }

    /**
     * Clears the field so registerAlbumObserver sees no active observer.
     */
    private fun unregisterAlbumObserver() {
        AlbumObserverRegistry.unregister(activity?.contentResolver, albumContentObserver)
        albumContentObserver = null
    }
    /**
     * 数据看变更的时候更新view
     */
    public fun notifyData() {
        mImagePickerAdapter?.notifyDataSetChanged()
    }

    /**
     * A non-empty path from the camera helper marks a capture; the preview result is checked
     * separately because both may share one call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val photoPath = mCameraPickerHelper.onActivityResult(
                requireActivity(),
                requestCode,
                resultCode,
                data
            )
            if (!TextUtils.isEmpty(photoPath)) {
                // A null from insertCameraPhoto (folders not loaded or capture outside the shown
                // folder) skips auto-selecting the new item.
                val mediaFile = insertCameraPhoto(photoPath ?: return) ?: return
                changeSelectState(0, photoPath, mediaFile, true)
            }
            // 不能用if else 写法，会导致下边不处理
            if (requestCode == REQUEST_SELECT_IMAGES_CODE) {
                // The preview screen sends back the toggled path and whether it was added or
                // removed.
                val preSelectPath: String? = data?.getStringExtra("preSelectPath")
                val isAdd: Boolean = data?.getBooleanExtra("preSelectIsAdd", false) ?: false
                if (preSelectPath != null && !TextUtils.isEmpty(preSelectPath)) {
                    // Applied 200 ms later; the activity is checked again because it may have
                    // finished in between.
                    MainThread.postDelayed(
                        object : Runnable {
                            override fun run() {
                                val currentActivity = activity
                                if (currentActivity == null || currentActivity.isFinishing) {
                                    return
                                }
                                // If preSelectPath has left the grid list, nothing is passed to
                                // onSelectChange.
                                val pathPosition = getPathPosition(preSelectPath)
                                // Guards the 0 fallback of getPathPosition: unless the item at
                                // that index really has preSelectPath, nothing is applied.
                                val mediaFile = mMediaFileList.getOrNull(pathPosition)
                                    ?.takeIf { it.path == preSelectPath } ?: return
                                mOwnerImagePickerListener?.onSelectChange(
                                    preSelectPath,
                                    mediaFile,
                                    isAdd, false
                                )
                                notifyItemChanged(preSelectPath)
                            }
                        },
                        200L
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.picker_fragment_imagepicker, container, false)
    }

    /**
     * Lets the owner redraw a cell after it removes that path from the selection.
     */
    fun onDeleteSelect(path: String) {
        notifyItemChanged(path)
    }

    /**
     * Releases the observer registered in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterAlbumObserver()
    }

    /**
     * callback from FolderView
     */
    override fun onImageFolderChange(view: View?, position: Int) {
        if (position >= mMediaFolderList.size) {
            return
        }
        mCurrentFolderPos = position
        val mediaFolder = mMediaFolderList[position]
        val folderName = mediaFolder.folderName
        if (!TextUtils.isEmpty(folderName)) {
            viewBinding?.doneView?.text = folderName
        }
        mMediaFileList.clear()

        if (mPickerConfig?.isEnableVideoRecord == true) {
            if (mIsOnlyVideo) {
                mMediaFileList.addAll(mediaFolder.onlyVideoFileList)
            } else {
                mMediaFileList.addAll(mediaFolder.mediaFileList)
            }
        } else {
            mMediaFileList.addAll(mediaFolder.mediaFileList)
        }

        mImagePickerAdapter?.notifyDataSetChanged()
        closeImagesFolder()
    }

    /**
     * look the camera
     */
    override fun onOpenCamera(view: View?, position: Int) {
        mCameraPickerHelper.launchCaptureFromFragment(this)
    }

    /**
     * Removes the permission hint before handling the answer; a grant updates the select-more row
     * and scans, a denial offers the app settings dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        removeRequestPermissionHint(activity)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (PermissionUtils.hasStoragePermission(activity)) {
                if (PermissionUtils.isLimitedMediaAccess(activity)) {
                    mLlSelectedMorePhoto?.visibility = View.VISIBLE
                } else {
                    mLlSelectedMorePhoto?.visibility = View.GONE
                }
                startScannerTask()
            } else {
                val contentRid = R.string.permission_sdcard_denied_content
                activity?.showAppSettingsDialog(REQUEST_PERMISSION_CODE, contentRid)
            }
        }
    }

    /**
     * 图片被选中
     *
     * @param position
     */
    override fun onSelected(
        view: View?,
        position: Int,
        path: String?,
        mediaFile: MediaFile?
    ) {
        // Adapter callbacks without a file or path are ignored.
        if (mediaFile == null || path == null) return
        changeSelectState(position, path, mediaFile, true)
    }

    /**
     * 图片被取消选中
     *
     * @param position
     */
    override fun onUnSelect(
        view: View?,
        position: Int,
        path: String?,
        mediaFile: MediaFile?
    ) {
        if (mediaFile == null || path == null) return
        changeSelectState(position, path, mediaFile, false)
    }

    /**
     * initView must run before setupData, since a scan may start and its callback uses the
     * adapter, progress bar and list; the observer is registered last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
        setupData()
        registerAlbumObserver()
    }

    /**
     * 访问图片
     *
     * @param position
     */
    override fun onVisitClick(view: View?, position: Int, path: String?) {
        // 缓存当前的图片列表
        PreviewCache.getInstance().cache(mMediaFileList)
        val intent = Intent(
            requireActivity(),
            ImagePreActivity::class.java
        )
        // 默认第二页开始预览，所以这里要特殊处理一下，如果开启了相机，就把第一页数据剔除
        if (mPickerConfig?.isShowCamera == true) {
            intent.putExtra("imagePosition", position - 1)
        } else {
            intent.putExtra("imagePosition", position)
        }

        intent.putExtra("auto_play", mPickerConfig?.isEnableTrim)
        intent.putExtra("preSelectIsFromCanvas", onVisitClickIsFromCanvas())
        startActivityForResult(intent, REQUEST_SELECT_IMAGES_CODE)
    }

    /**
     * Override point for subclasses; does nothing here.
     */
    open fun onSelectedList(pathList: List<String>?) {

    }

    /**
     * Sent to the preview as preSelectIsFromCanvas; true here unless a subclass overrides it.
     */
    open fun onVisitClickIsFromCanvas(): Boolean {
        return true
    }

    /**
     * The request codes tell permission answers apart from preview results.
     */
    companion object {
        private const val REQUEST_PERMISSION_CODE = 0x1
        private const val REQUEST_SELECT_IMAGES_CODE = 0x3

        /**
         * Java-friendly entry that delegates to create.
         */
        @JvmStatic
        fun newInstance(
            listener: PickerListener?,
            pickerViews: PickerViews?,
            isCanvasPicker: Boolean
        ): ImagePickerListFragment {
            return create(listener, pickerViews, isCanvasPicker)
        }

        /**
         * Sets listener, views, mode, selector and config before the view is created, since
         * initView and setupData read them. A canvas picker gets ImageSelector with videoConfig;
         * otherwise VideoSelector with imageConfig.
         */
        fun create(
            listener: PickerListener?,
            pickerViews: PickerViews?,
            isCanvasPicker: Boolean
        ): ImagePickerListFragment {
            val fragment = ImagePickerListFragment()
            fragment.mOwnerImagePickerListener = listener
            fragment.viewBinding = pickerViews
            fragment.isCanvasPicker = isCanvasPicker
            if (isCanvasPicker) {
                fragment.selectionManager = ImageSelector.getInstance()
                fragment.mPickerConfig = PickerManager.getInstance().videoConfig
            } else {
                fragment.selectionManager = VideoSelector.getInstance()
                fragment.mPickerConfig = PickerManager.getInstance().imageConfig
            }

            return fragment
        }
    }
}
