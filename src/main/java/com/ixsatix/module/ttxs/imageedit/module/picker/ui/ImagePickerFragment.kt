/*
 * Shows the device's images and videos in a grid grouped by folder, lets the user build a
 * selection, and hands that selection back through PickerConfig callbacks or an Activity result.
 * onViewCreated runs setupViews, which reads the config through initConfig and builds the adapters
 * for the config mode, and then setupData, which checks storage permission before starting a scan
 * and registering an album observer. Scan results reach MediaLoader.onLoaded on the UI thread,
 * which refills mMediaFileList in place, drops selected paths that no longer exist and refreshes
 * the folder panel. Grid taps go to updateMedia, and strip taps go to onItemClick2; both edit the
 * shared MediaCacheManager selection and then refresh the grid, the bottom strip and the title bar
 * counter. The selection is copied into the clone fields in onPause and onActivityResult and
 * restored in onResume, and onDestroy clears the shared config and selection.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.ui

import app.album.AlbumChangeListener as AlbumContentChangeListener
import app.album.AlbumContentObserver
import app.album.AlbumObserverRegistry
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brucetoo.activityanimation.widget.MaterialProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.permissions.removeRequestPermissionHint
import com.ixsatix.foundations.framework.permissions.showPermissionDeniedDialog
import com.ixsatix.foundations.framework.permissions.showPermissionHint
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.imagepicker.data.MediaFolder
import com.ixsatix.module.imagepicker.data.MediaScaleItem
import com.ixsatix.module.imagepicker.module.picker.adpater.ImagePickerAdapter
import com.ixsatix.module.imagepicker.picker.CameraPickerHelper
import com.ixsatix.module.imagepicker.picker.adapter.GridSpacingItemDecoration
import com.ixsatix.module.imagepicker.picker.adapter.ImageFoldersAdapter
import com.ixsatix.module.imagepicker.picker.adapter.ImagesSelectAdapter
import com.ixsatix.module.imagepicker.picker.adapter.MediaScaleAdapter
import com.ixsatix.module.imagepicker.picker.adapter.SpaceDecoration
import com.ixsatix.module.imagepicker.picker.panel.ImageFoldersView
import com.ixsatix.module.imagepicker.preview.ImagePreActivity
import com.ixsatix.module.imagepicker.utils.CenterLayoutManager
import com.ixsatix.module.imagepicker.view.CanvasAndPickerTitleBarView
import com.ixsatix.module.imagepicker.view.FixLinearLayoutManager
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.photoedit.R
import io.reactivex.Observable
import app.network.HttpResponseTransformers
import app.common.log.AppLogger as Logger
import org.json.JSONArray
import org.json.JSONObject
import app.permission.PermissionUtils as StoragePermissionUtils
import app.picker.callback.ScanCallback
import app.picker.selection.PickerManager as ImageLoaderManager
import app.picker.selection.VideoSelector as MediaCacheManager
import app.picker.selection.PickerConfig
import app.media.util.VideoDurationUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as GifUtils
import app.media.util.PreviewCache
import app.media.util.ScaleItemProvider
import app.common.toast.ToastUtils
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 相册页
 */
open class ImagePickerFragment : Fragment(), ImagePickerAdapter.ItemClickListener,
    ImageFoldersAdapter.OnFolderChangeListener, ImagesSelectAdapter.OnImageFolderChangeListener {

    /**
     * Request code for ImagePreActivity, started from onVisitClick; onActivityResult reads the
     * "preSelectPath" extra only for this code.
     */
    private val REQUEST_SELECT_IMAGES_CODE = 0x01
    /**
     * Request code passed to StoragePermissionUtils.requestPermission from setupData and from the
     * "selected more photo" button; onRequestPermissionsResult acts only on this code.
     */
    private val REQUEST_PERMISSION_CODE = 0x03

    /**
     * Selection limit. initConfig sets it from the config's getSpanCount, or 1 without a config,
     * and passes it to MediaCacheManager.setMaxCount. It is also the second format argument of the
     * title bar text and of the max-count toast.
     */
    private var mMaxCount = 1
    /**
     * Set on the first onPause and never reset, so every later onResume restores the selection
     * from the clone fields.
     */
    private var shouldRestore: Boolean = false
    /**
     * Becomes true only when initTitleBar reaches its end. If the activity type, the title bar or
     * the config is missing, it stays false and onResume retries the setup on each resume.
     */
    private var isTitleBarInitialized: Boolean = false
    /**
     * Snapshot of MediaCacheManager's selected counts, paths and total duration, taken in onPause
     * and onActivityResult and handed to restore in onResume once shouldRestore is set.
     */
    private var mSelectCountClone: Map<String, Int> = HashMap()
    /**
     * Besides the snapshots, filterNonexistentCloneSelectedPaths prunes this list after every
     * rescan, so a later restore does not bring back paths the rescan removed from the selection.
     */
    private var mSelectImagePathsClone: ArrayList<String> = ArrayList()
    private var mTotalDurationClone: Long = 0

    /**
     * Shown while a scan runs and hidden in onLoaded. If the layout lacks it, setupViews returns
     * early, which leaves the grid, the strip and the listeners unset.
     */
    private var mProgressBar: MaterialProgressBar? = null
    private var mRvImagePicker: RecyclerView? = null
    private var mRlBottomLayout: RelativeLayout? = null
    private var mRvSelectImage: RecyclerView? = null
    private var mLlSelectedMorePhoto: View? = null
    private var mTvOnlyVideo: TextView? = null
    private var mOpenGallery: View? = null
    private var mTvImageFolders: TextView? = null
    private var mIvFolderArrow: ImageView? = null
    private var mImageFoldersView: ImageFoldersView? = null
    private var mTvSelectEmptyHint: TextView? = null
    private var mRvSelectScale: RecyclerView? = null
    private var mRlImageFoldersViewContainer: ViewGroup? = null
    /**
     * Grid adapter built over mMediaFileList. setupViews sets its select mode from the config mode
     * and registers this fragment as its click listener.
     */
    private var mImagePickerAdapter: ImagePickerAdapter? = null
    /**
     * Bottom strip adapter over MediaCacheManager's selected paths. The notify calls on it are
     * made only when the config's isEnableCamera is true, which is also the flag that shows the
     * strip container.
     */
    private var mImagesSelectAdapter: ImagesSelectAdapter? = null
    private var mPickerTitleBarView: CanvasAndPickerTitleBarView? = null
    /**
     * Read once in initConfig from ImageLoaderManager, written back there by onResume, and cleared
     * there by onDestroy.
     */
    private var mPickerConfig: PickerConfig? = null
    private var mCameraPickerHelper: CameraPickerHelper? = null
    private var rootView: View? = null
    /**
     * Folder list from the last scan, stored as a copy in onLoaded. mCurrentFolderPos indexes it.
     * insertCameraPhoto treats folderId -1 as the all-images folder and -2 as the all-videos
     * folder.
     */
    private var mMediaFolderList: List<MediaFolder>? = null
    /**
     * Handed to ImagePickerAdapter in setupViews and never reassigned afterwards; every refresh
     * clears and refills this same list and then calls notifyDataSetChanged.
     */
    private var mMediaFileList: MutableList<MediaFile>? = null// 当前展示的图片或视频集合
    /**
     * Index into mMediaFolderList of the folder shown in the grid. It is set by
     * onImageFolderChange and reset to 0 by onLoaded when a rescan returns fewer folders.
     */
    private var mCurrentFolderPos: Int = 0
    private var mMediaScaleAdapter: MediaScaleAdapter? = null

    private val mediaLoader: MediaLoader by lazy {
        MediaLoader(this)
    }

    // true显示只有视频的视频图，是否查看视频
    private var mIsOnlyVideo = false
    /**
     * Handle returned by AlbumObserverRegistry.register, or null when not registered.
     * onRequestPermissionsResult checks it to avoid registering a second observer.
     */
    private var albumContentObserver: AlbumContentObserver? = null

    /**
     * Reacts to media store changes by rescanning on the UI thread. Because of "!= true", a null
     * activity passes the check, but activity?.runOnUiThread then does nothing, so no scan starts
     * once the fragment is detached.
     */
    private val albumContentChangeListener: AlbumContentChangeListener =
        object : AlbumContentChangeListener {
            override fun onAlbumChanged(uri: Uri?) {
                Logger.d("ImagePickerActivity", "onAlbumChanged")
                if (activity?.isDestroyed != true && activity?.isFinishing != true) {
                    activity?.runOnUiThread {
                        startScannerTask()
                    }
                }
            }

        }

    /**
     * 关闭文件夹
     */
    private fun closeImagesFolder() {
        // Does nothing unless the arrow, the folder panel and its container all exist.
        if (mIvFolderArrow == null || mImageFoldersView == null || mRlImageFoldersViewContainer == null) {
            return
        }
        // The container is hidden at once, before the animations start. The click listeners read
        // this visibility as the open or closed state, so a quick second tap already sees the
        // panel as closed.
        mRlImageFoldersViewContainer?.visibility = View.GONE

        // fillAfter keeps the panel at the end position of slide_dismiss and keeps the arrow at
        // the end of rotate_down; the container's fade does not keep its end state.
        val slipOut = AnimationUtils.loadAnimation(activity, R.anim.slide_dismiss)
        slipOut.fillAfter = true

        val fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        fadeIn.fillAfter = false

        val rotateDown = AnimationUtils.loadAnimation(activity, R.anim.rotate_down)
        rotateDown.fillAfter = true

        // Stops any animation still running from a previous open or close, so a fast toggle starts
        // the new animations from a clean state.
        mIvFolderArrow?.clearAnimation()
        mImageFoldersView?.clearAnimation()
        mRlImageFoldersViewContainer?.clearAnimation()

        mImageFoldersView?.startAnimation(slipOut)
        mRlImageFoldersViewContainer?.startAnimation(fadeIn)
        mIvFolderArrow?.startAnimation(rotateDown)
    }

    /**
     * Handles the result of the preview screen. When preSelectPath is non-empty and a config
     * exists, the item callback's onItemSelect receives a copy of the current selection; the path
     * itself is not added to MediaCacheManager here. In multi mode the strip and title bar are
     * then refreshed; otherwise, and also without a config, the selection is completed at once.
     */
    private fun commitSelection(preSelectPath: String?) {
        mPickerConfig?.run {
            if (StringUtils.isNotEmpty(preSelectPath)) {
                val list = ArrayList<String>(MediaCacheManager.getInstance().getSelectedPaths())
                val isGif = GifUtils.isVideo(preSelectPath)
                activity?.let {
                    onItemSelectOrUnSelect(
                        true,
                        it,
                        list,
                        isGif,
                        preSelectPath
                    )
                }
            }
        }
        //需要更新UI
        mPickerConfig?.let {
            if (it.isMultiMode()) {
                if (it.isEnableCamera()) {
                    mImagesSelectAdapter?.let { mImagesSelectAdapter ->
                        mImagesSelectAdapter.notifyDataSetChanged()
                        // The scroll is posted so that it runs after the adapter change above has
                        // been laid out, when the new last item exists.
                        mRvSelectImage?.post(Runnable {
                            mRvSelectImage?.smoothScrollToPosition(
                                mImagesSelectAdapter.itemCount
                            )
                        })
                    }
                }
                updateCommitButton()
            } else {
                completeSelection()
            }
        } ?: kotlin.run {
            completeSelection()
        }
    }

    /**
     * 执行确认选择
     */
    private fun completeSelection() {
        // Takes a copy of the selected paths. The statistics array gets one identical object per
        // selected path, so three selected files give an array of three equal objects.
        val list = ArrayList<String>(MediaCacheManager.getInstance().getSelectedPaths())
        // 构造 JSONArray
        val jsonArray = JSONArray()
        list.forEach { _ ->
            val jsonObject = JSONObject() // 每个元素构造一个 JSONObject
            jsonObject.put("tab_nm", "手机相册")
            jsonArray.put(jsonObject)
        }
        ImageMarkStatisticUtils.onMarkCanvasBtnClick(jsonArray, "拼图")
        // run returns the config's select listener. When the config or that listener is null, the
        // elvis branch runs instead and returns the paths as "selectItems" in a RESULT_OK intent
        // before finishing the activity.
        mPickerConfig?.run {
            this.getSelectListener()
        }?.run {
            onPicked(activity, list)
        } ?: run {
            // 没有回调时通过 Activity 结果返回选择的路径
            val intent = Intent()
            intent.putStringArrayListExtra("selectItems", list)
            activity?.setResult(FragmentActivity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    /**
     * 移除克隆的选中路径中已不在当前选中列表里的路径
     */
    private fun filterNonexistentCloneSelectedPaths() {
        // Keeps only the clone paths that are still selected; for example, a clone of [a, b, c]
        // with a selection of [a, c] becomes [a, c].
        if (mSelectImagePathsClone.isEmpty()) {
            return
        }
        val selectPaths = MediaCacheManager.getInstance().getSelectedPaths()
        mSelectImagePathsClone.removeAll { !selectPaths.contains(it) }
    }

    /**
     * Starts a picker session. Without a config it returns early, leaving mMaxCount at 1 and no
     * camera helper. Otherwise the shared selection is cleared before setMaxCount and before the
     * config's preset items are added, so no paths from an earlier session remain.
     */
    private fun initConfig() {
        mPickerConfig = ImageLoaderManager.getInstance().getImageConfig()
        mPickerConfig ?: run {
            return
        }
        mMaxCount = mPickerConfig?.getSpanCount() ?: 1
        mCameraPickerHelper = CameraPickerHelper().apply {
            setCallback(mPickerConfig?.getCallback())
        }
        val selectPaths = mPickerConfig?.getSelectedItems()
        MediaCacheManager.getInstance().clear()
        MediaCacheManager.getInstance().setMaxCount(mMaxCount)
        if (!selectPaths.isNullOrEmpty()) {
            MediaCacheManager.getInstance().addPaths(selectPaths.map { it.toString() })
        }
    }

    /**
     * Selects a photo or video just taken with the camera. When isEnableDelete is set and
     * something is already selected, the new file must match the first selected file under
     * GifUtils.isVideo; on a mismatch a toast is shown and nothing is added. Otherwise the path is
     * added and the item callback is told about it.
     */
    private fun handleOnResult(preSelectPath: String) {
        val isGif = GifUtils.isVideo(preSelectPath)
        //判断类型
        val mediaItem = MediaCacheManager.getInstance().getSelectedPaths()
        mPickerConfig?.run {
            if (this.isEnableDelete() && mediaItem.isNotEmpty()) {
                val firstOne = mediaItem[0]
                val firstIsGif = GifUtils.isVideo(firstOne)
                //第一个是否是gif
                if (!firstIsGif && isGif) {
                    ToastUtils.show(R.string.picker_single_type_choose)
                    return
                }
                if (firstIsGif && !isGif) {
                    ToastUtils.show(R.string.picker_single_type_choose)
                    return
                }
            }
        }
        MediaCacheManager.getInstance().addPath(preSelectPath)
        val list = ArrayList<String>(MediaCacheManager.getInstance().getSelectedPaths())
        activity?.let { onItemSelectOrUnSelect(true, it, list, isGif, preSelectPath) }
        val pickMode = mPickerConfig?.getMode()
        // Modes 2 to 5 stay on the page and only refresh the UI. Any other mode, for example 0 or
        // 1, finishes the selection right after the capture.
        if (pickMode != 3 && pickMode != 4 && pickMode != 5 && pickMode != 2) {
            // 其余模式直接完成选择
            mPickerConfig?.run {
                this.getSelectListener()
            }?.run {
                // This return exits handleOnResult, so the intent path below runs only without a
                // select listener. Only that intent path clears MediaCacheManager before the
                // activity finishes.
                onPicked(activity, list)
                return
            }
            val intent = Intent()
            intent.putStringArrayListExtra("selectItems", list)
            activity?.setResult(FragmentActivity.RESULT_OK, intent)
            MediaCacheManager.getInstance().clear()
            activity?.finish()
            return
        }
        //需要更新UI
        mPickerConfig?.let {
            if (it.isEnableCamera()) {
                mImagesSelectAdapter?.let { mImagesSelectAdapter ->
                    mImagesSelectAdapter.notifyDataSetChanged()
                    mRvSelectImage?.post(Runnable {
                        val selectAdapter = mImagesSelectAdapter
                        mRvSelectImage?.smoothScrollToPosition(
                            selectAdapter.itemCount
                        )
                    })
                }
            }
        }
        updateCommitButton()
    }

    /**
     * Needs a CreateCanvasAndPickerActivity that provides a title bar, and a config. Otherwise it
     * returns without marking the title bar as initialized.
     */
    private fun initTitleBar() {
        val pickerActivity = activity as? CreateCanvasAndPickerActivity ?: return
        mPickerTitleBarView = pickerActivity.getPickerTitleBar()
        if (mPickerTitleBarView == null || mPickerConfig == null) {
            return
        }
        mPickerTitleBarView?.setRightTextSize(13)
        // The left side shows getSaveDirectory as text and an icon when isEnableImage is set. It
        // is hidden only when the text is empty and the icon is off.
        val leftText = mPickerConfig?.getSaveDirectory()
        val showLeftIcon = mPickerConfig?.isEnableImage() == true
        if (TextUtils.isEmpty(leftText) && !showLeftIcon) {
            mPickerTitleBarView?.setShowLeft(false)
        } else {
            mPickerTitleBarView?.setShowLeft(true)
            if (!TextUtils.isEmpty(leftText)) {
                mPickerTitleBarView?.setLeftText(leftText)
            } else {
                mPickerTitleBarView?.setShowLeftText(false)
            }
            mPickerTitleBarView?.setShowLeftIcon(showLeftIcon)
        }

        // The value from getColumnCount is used as a color int for the title bar and the status
        // bar. A value of 0 leaves the title bar background unchanged and uses the
        // picker_white_edeff3 resource for the status bar.
        val titleBarColor = mPickerConfig?.getColumnCount() ?: -1
        if (titleBarColor != 0) {
            mPickerTitleBarView?.setBackgroundColor(titleBarColor)
            pickerActivity.getImmersionBar()
                ?.statusBarDarkFont(true, 0.2f)
                ?.statusBarColorInt(titleBarColor)
                ?.navigationBarColor(android.R.color.white)
                ?.navigationBarDarkIcon(true)
                ?.fitsSystemWindows(true)
                ?.init()
        } else {
            pickerActivity.getImmersionBar()
                ?.statusBarDarkFont(true, 0.2f)
                ?.statusBarColor(R.color.picker_white_edeff3)
                ?.navigationBarColor(android.R.color.white)
                ?.navigationBarDarkIcon(true)
                ?.fitsSystemWindows(true)
                ?.init()
        }

        val title = mPickerConfig?.getTitle()
        if (TextUtils.isEmpty(title)) {
            mPickerTitleBarView?.setShowCenter(false)
        } else {
            mPickerTitleBarView?.setTitleText(title)
        }

        // With isEnableCrop, the right text is formatted from picker_confirm_msg when getMinCount
        // is -1; otherwise getMinCount itself is passed to getString as the string resource. The
        // format arguments are 0 selected items and mMaxCount.
        if (mPickerConfig?.isEnableCrop() == true) {
            val format: Int? =
                if (mPickerConfig?.getMinCount() == -1) R.string.picker_confirm_msg else mPickerConfig?.getMinCount()
            mPickerTitleBarView?.setRightText(
                String.format(
                    getString(format ?: 0), 0,
                    mMaxCount
                )
            )
        } else {
            mPickerTitleBarView?.setShowRight(false)
        }
        isTitleBarInitialized = true
    }

    /**
     * 插入一条拍照数据
     *
     * @param imagePath imagePath
     */
    private fun insertCameraPhoto(imagePath: String) {
        // Builds the MediaFile for a new capture. Files that GifUtils.isVideo reports as videos
        // are marked as video and given a duration read from the file.
        val mediaFile = MediaFile()
        mediaFile.dateToken = System.currentTimeMillis()
        mediaFile.path = imagePath
        val isGif = GifUtils.isVideo(imagePath)
        if (isGif) {//判断是否视频
            mediaFile.isVideo = true
            mediaFile.setDuration(VideoDurationUtils.getVideoDuration(imagePath))
        }
        val file = File(imagePath)
        // The parent directory name is matched against folderName to find the folder the capture
        // belongs to. Because the branches are else-if, folder -1 is never matched by name, folder
        // -2 is looked at only for videos, and if several folders share the name, the last one
        // wins.
        val dirName = file.parentFile?.name

        var allImageFolder: MediaFolder? = null
        var allVideoFolder: MediaFolder? = null
        var currentFolder: MediaFolder? = null
        var currentFolderPos = -1
        var allImageFolderPos = -1
        var allVideoFolderPos = -1

        var index = 0
        mMediaFolderList?.let {
            if (it.isNotEmpty()) {
                for (folder in it) {
                    val folderId = folder.folderId
                    if (folderId == -1) {
                        allImageFolder = folder
                        allImageFolderPos = index
                    } else if (isGif && folderId == -2) {
                        allVideoFolder = folder
                        allVideoFolderPos = index
                    } else if (TextUtils.equals(
                            folder.folderName,
                            dirName
                        )
                    ) {//这是拍照图所在文件夹
                        currentFolder = folder
                        currentFolderPos = index
                    }
                    index++
                }

                // 把新的 MediaFile 更新到对应的相册
                if (currentFolder != null && currentFolder?.mediaFileList != null) {
                    val folderId = currentFolder!!.folderId
                    val folderName = currentFolder!!.folderName
                    mediaFile.folderId = folderId
                    mediaFile.folderName = folderName
                    currentFolder!!.folderCover = mediaFile.getPath()
                    currentFolder!!.mediaFileList?.add(0, mediaFile)

                    if (isGif) {
                        currentFolder!!.onlyVideoFileList?.add(0, mediaFile)
                    } else {
                        currentFolder!!.onlyImageFileList?.add(0, mediaFile)
                    }
                }

                //全部图片下插入
                if (allImageFolder != null && allImageFolder!!.mediaFileList != null) {
                    //修改封面
                    allImageFolder!!.setFolderCover(mediaFile.getPath())
                    allImageFolder!!.mediaFileList?.add(0, mediaFile)
                    if (isGif) {
                        allImageFolder!!.onlyVideoFileList?.add(0, mediaFile)
                    } else {
                        allImageFolder!!.onlyImageFileList?.add(0, mediaFile)
                    }
                }

                //全部视频
                if (isGif && allVideoFolder != null && allVideoFolder!!.mediaFileList != null) {
                    //修改封面
                    allVideoFolder!!.setFolderCover(mediaFile.getPath())
                    allVideoFolder!!.mediaFileList?.add(0, mediaFile)
                    allVideoFolder!!.onlyVideoFileList?.add(0, mediaFile)
                }

                // 如果更新的相册与当前显示的相册一致，则列表相应地插入这条拍照数据
                if (mMediaFileList != null && (mCurrentFolderPos == currentFolderPos || mCurrentFolderPos == allImageFolderPos || mCurrentFolderPos == allVideoFolderPos)) {
                    mMediaFileList!!.add(0, mediaFile)
                    mImagePickerAdapter?.notifyDataSetChanged()
                }
            }
        }


    }


    /**
     * 更新所选区域
     */
    private fun notifySelectArea() {
        updateSelectArea()
    }

    /**
     * 相册 item 被选中或取消选中
     *
     * @param isSelect true 选中 false 取消选中
     */
    private fun onItemSelectOrUnSelect(
        isSelect: Boolean,
        activity: Activity,
        preList: List<String>,
        isGif: Boolean,
        preSelectPath: String?
    ) {
        // The callback receives a copy of preList, so changes it makes do not reach the caller's
        // list. Nothing happens without a config or an item callback.
        val copyList = ArrayList<String>(preList)
        mPickerConfig?.run {
            if (this.getItemCallback() != null) {
                if (isSelect) {
                    this.getItemCallback()
                        ?.onItemSelect(activity, copyList, isGif, preSelectPath)
                } else {
                    this.getItemCallback()
                        ?.onItemUnSelect(activity, copyList, isGif, preSelectPath)
                }
            }
        }


    }

    /**
     * 显示文件夹图片
     */
    private fun openImagesFolder() {
        // Shows the container before the animations start, so its visibility already reads as open
        // for the click listeners. The arrow's rotate_up is set through the animation property,
        // while the container and the panel are started with startAnimation.
        if (mIvFolderArrow == null || mImageFoldersView == null || mRlImageFoldersViewContainer == null) {
            return
        }

        mRlImageFoldersViewContainer?.visibility = View.VISIBLE

        val fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
        fadeIn.fillAfter = false

        val slipIn = AnimationUtils.loadAnimation(activity, R.anim.slide_show)
        slipIn.fillAfter = true

        val rotateUp = AnimationUtils.loadAnimation(activity, R.anim.rotate_up)
        rotateUp.fillAfter = true

        mIvFolderArrow?.clearAnimation()
        mImageFoldersView?.clearAnimation()
        mRlImageFoldersViewContainer?.clearAnimation()

        mIvFolderArrow?.animation = rotateUp
        mRlImageFoldersViewContainer?.startAnimation(fadeIn)
        mImageFoldersView?.startAnimation(slipIn)
    }

    /**
     * 注册监听媒体库数据变化
     */
    private fun registerAlbumObserver() {
        Logger.d("ImagePickerActivity", "registerAlbumObserver")

        // Keeps the returned handle so that unregisterAlbumObserver can remove it and
        // onRequestPermissionsResult can tell whether an observer is already registered.
        albumContentObserver = AlbumObserverRegistry.register(
            activity?.contentResolver,
            albumContentChangeListener,
            null
        )
    }

    private fun showCamera() {
        mCameraPickerHelper?.openCamera(activity)
    }

    /**
     * 遍历媒体库
     */
    private fun startScannerTask() {
        Logger.d("ImagePickerActivity", "startScannerTask")

        // Each scan gets a new MediaLoader, whose onScanFinished brings the folder list back to
        // onLoaded on the UI thread. setupData, the permission result and the album change
        // listener all call this method.
        ImageLoaderManager.getInstance().startImagePicker(activity, MediaLoader(this))
    }

    private fun unregisterAlbumObserver() {
        Logger.d("ImagePickerActivity", "unregisterAlbumObserver")
        // Clearing the handle lets a later permission grant register a new observer.
        AlbumObserverRegistry.unregister(activity?.contentResolver, albumContentObserver)
        albumContentObserver = null
    }


    /**
     * Refreshes the title bar counter and confirm handler first, then the empty hint and the
     * visibility of the strip.
     */
    private fun updateCommitButton() {
        updateSelectCount()
        notifySelectArea()
    }

    /**
     * 单击图片，视频回调
     *
     * @param v          v
     * @param position   position
     * @param isSelected 选中
     */
    private fun updateMedia(v: View?, position: Int, isSelected: Boolean) {
        // Handles a grid tap to select or unselect. Files with a duration above 0 and below 300
        // are refused with a toast; for example, 250 is refused, while 0 passes as a non-video.
        // This check also applies to unselecting.
        val adapter = mImagePickerAdapter ?: return
        val mediaFile: MediaFile =
            adapter.getItem(position) ?: return

        val file = mediaFile.getPath()
        val duration = mediaFile.getDuration()

        if (duration > 0 && duration < 300) {
            ToastUtils.show(
                R.string.picker_video_duration_too_short
            )
            return
        }
        //类型判断
        mPickerConfig?.run {
            if (this.isEnableDelete() && isSelected) {
                val mediaItem = MediaCacheManager.getInstance().getSelectedPaths()
                if (mediaItem.isNotEmpty()) {
                    val firstOne = mediaItem.firstOrNull()
                    val firstIsGif = GifUtils.isVideo(firstOne)
                    val isGif = duration != 0L
                    //第一个是否是gif
                    if (firstIsGif && !isGif) {
                        ToastUtils.show(R.string.picker_single_type_choose)
                        return
                    }
                    if (!firstIsGif && isGif) {
                        ToastUtils.show(R.string.picker_single_type_choose)
                        return
                    }
                }
            }

        }


        if (isSelected) {
            //加入缓存选中
            var successSelected = false
            // Without a config, the mode is 0, so a successful pick completes at once.
            val pickMode = mPickerConfig?.getMode() ?: 0
            val noVideoToast = mPickerConfig?.getCameraPath()
                ?: getString(R.string.picker_video_duration_too_long)
            val minDuration = mPickerConfig?.getMinVideoDuration() ?: 0L
            val maxDuration = mPickerConfig?.getMaxTotalDuration() ?: 0L

            // Videos go through addVideoChecked with the config's minimum and maximum durations
            // and a message that falls back to picker_video_duration_too_long. Other files use
            // addPath. Both return whether the path was accepted.
            if (mediaFile.isVideo()) {
                successSelected = MediaCacheManager.getInstance().addVideoChecked(
                    file,
                    mediaFile.duration,
                    minDuration,
                    maxDuration,
                    noVideoToast
                )
            } else {
                successSelected = MediaCacheManager.getInstance().addPath(file)
            }
            //模式判断
            when (pickMode) {
                0, 1 -> {
                    if (successSelected) {
                        //直接完成选择
                        completeSelection()
                        activity?.let {
                            onItemSelectOrUnSelect(
                                true, it,
                                MediaCacheManager.getInstance().getSelectedPaths(), mediaFile.isVideo, mediaFile.getPath()
                            )
                        }
                        MediaCacheManager.getInstance().clear()
                    } else {
                        mPickerConfig?.run {
                            this.getCompressCallback()
                        }?.run {
                            this.onSelectFailed(activity, mediaFile.isVideo, mediaFile.getPath())
                        }

                    }
                }

                else -> {
                    if (successSelected) {
                        updateCommitButton()
                        mImagePickerAdapter?.notifyItemChanged(position)
                        mPickerConfig?.let {
                            if (it.isEnableCamera()) {
                                // The new strip item's index is size - 1. The first pick gives 0
                                // and a full refresh; the third gives 2, so item 2 is inserted and
                                // scrolled to.
                                val index = MediaCacheManager.getInstance().getSelectedPaths().size - 1
                                mImagesSelectAdapter?.let { mImagesSelectAdapter ->
                                    if (index > 0) {
                                        mImagesSelectAdapter.notifyItemInserted(index)
                                        mRvSelectImage?.scrollToPosition(index)
                                    } else {
                                        mImagesSelectAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                        mPickerConfig?.run {
                            this.getItemCallback()
                        }?.run {
                            this.onItemSelect(
                                activity,
                                MediaCacheManager.getInstance().getSelectedPaths(),
                                mediaFile.isVideo,
                                mediaFile.getPath()
                            )
                        }

                    } else {
                        mPickerConfig?.run {
                            this.getCompressCallback()
                        }?.run {
                            this.onSelectFailed(activity, mediaFile.isVideo, mediaFile.getPath())
                        }
                    }
                }


            }
        } else {
            //找到缓存的position,并删除
            mImagePickerAdapter?.notifyItemChanged(position)
            // lastIndexOf removes the latest copy of the path if it was selected more than once.
            // notifyItemChanged above only schedules a rebind, so the grid cell redraws after the
            // removal below.
            val selIndex = MediaCacheManager.getInstance().getSelectedPaths().lastIndexOf(file)
            if (selIndex != -1) {
                MediaCacheManager.getInstance().removeAt(selIndex)
                updateSelectCount()

                mPickerConfig?.let {
                    if (it.isEnableCamera()) {
                        mImagesSelectAdapter?.let { mImagesSelectAdapter ->
                            if (MediaCacheManager.getInstance().getSelectedPaths().isEmpty()) {
                                mImagesSelectAdapter.notifyDataSetChanged()//下标全部更新
                            } else {
                                mImagesSelectAdapter.notifyItemRemoved(selIndex)
                            }
                        }
                    }
                }
                notifySelectArea()
                activity?.let {
                    onItemSelectOrUnSelect(
                        false, it,
                        MediaCacheManager.getInstance().getSelectedPaths(), mediaFile.isVideo, mediaFile.getPath()
                    )
                }
            }
        }
    }

    /**
     * 更新选择区域
     */
    private fun updateSelectArea() {
        // Applies only when isEnableCamera is set and both views exist. An empty selection shows
        // the hint and hides the strip; otherwise the strip is shown and the hint hidden.
        val size = MediaCacheManager.getInstance().getSelectedPaths().size
        mPickerConfig?.let {
            if (it.isEnableCamera() && mTvSelectEmptyHint != null && mRvSelectImage != null) {
                if (size <= 0) {
                    mTvSelectEmptyHint?.visibility = View.VISIBLE
                    mRvSelectImage?.visibility = View.GONE
                } else {
                    mTvSelectEmptyHint?.visibility = View.GONE
                    mRvSelectImage?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 更新确认按钮
     */
    private fun updateSelectCount() {
        // With isEnableCrop, the confirm text is enabled only when count > 0 and formatted with
        // count and mMaxCount, using the same resource choice as initTitleBar.
        val count = MediaCacheManager.getInstance().getSelectedPaths().size
        mPickerConfig?.let {
            if (it.isEnableCrop() && mPickerTitleBarView != null) {
                mPickerTitleBarView?.setRightTextEnable(count > 0)
                val format: Int? =
                    if (mPickerConfig?.getMinCount() == -1) R.string.picker_confirm_msg else mPickerConfig?.getMinCount()
                mPickerTitleBarView?.setRightText(
                    String.format(
                        getString(format ?: 0), count,
                        mMaxCount
                    )
                )
                // 确认按钮点击节流 1 秒，并随页面生命周期解除订阅
                Observable.create<Boolean> { emitter ->
                    mPickerTitleBarView?.setRightClick {
                        emitter.onNext(true)
                    }
                }.throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .`as`(HttpResponseTransformers.autoDisposeOnDestroy<Boolean>(activity as FragmentActivity))
                    .subscribe { _ ->
                        mPickerConfig?.run {
                            this.getPreviewCallback()
                        }?.run {
                            val rightText = mPickerTitleBarView?.rightText
                            onClick(rightText ?: "")
                        }
                        completeSelection()
                    }
            }

        }
    }

    /**
     * 监听器
     */
    protected fun initListener() {
        // 是否显示视频
        mTvOnlyVideo?.setOnClickListener {
            mMediaFileList?.clear()
            mIsOnlyVideo = !mIsOnlyVideo

            if (mMediaFileList != null && mMediaFolderList != null && mCurrentFolderPos < mMediaFolderList!!.size) {
                val folder: MediaFolder? = mMediaFolderList?.getOrNull(mCurrentFolderPos)
                if (mIsOnlyVideo) {
                    if (folder != null) {
                        mMediaFileList?.addAll(folder.onlyVideoFileList)
                    }
                } else {
                    if (folder != null) {
                        mMediaFileList?.addAll(folder.mediaFileList)
                    }
                }
                mImagePickerAdapter?.notifyDataSetChanged()
            }
            mTvOnlyVideo?.isSelected = mIsOnlyVideo
        }
        // When the fragment is first created this field is still null, because initTitleBar runs
        // only from onResume; the confirm handler then comes from updateSelectCount, which
        // onResume calls through updateCommitButton.
        if (mPickerTitleBarView != null) {
            // 确认按钮点击节流 1 秒，并随页面生命周期解除订阅
            Observable.create<Boolean> { emitter ->
                mPickerTitleBarView?.setRightClick {
                    emitter.onNext(true)
                }
            }.throttleFirst(1000, TimeUnit.MILLISECONDS)
                .`as`(HttpResponseTransformers.autoDisposeOnDestroy<Boolean>(activity as FragmentActivity))
                .subscribe { _ ->
                    mPickerConfig?.run {
                        this.getPreviewCallback()
                    }?.run {
                        val rightText = mPickerTitleBarView?.rightText
                        onClick(rightText ?: "")
                    }
                    completeSelection()
                }
        }
        mImageFoldersView?.setFolderChoseListener(this)
        // Tapping the container or the gallery header toggles the folder panel, using the
        // container's visibility as the open state.
        mRlImageFoldersViewContainer?.setOnClickListener { v ->
            if (mRlImageFoldersViewContainer == null) {
                return@setOnClickListener
            }

            if (mRlImageFoldersViewContainer?.visibility == View.VISIBLE) {
                closeImagesFolder()
            } else {
                openImagesFolder()
            }
        }
        mOpenGallery?.setOnClickListener { v: View ->
            if (mRlImageFoldersViewContainer == null) {
                return@setOnClickListener
            }

            if (mRlImageFoldersViewContainer?.visibility == View.VISIBLE) {
                closeImagesFolder()
            } else {
                openImagesFolder()
            }
        }
    }

    //选择区域删除回调
    override fun onItemClick2(v: View?, position: Int) {
        // Removes the tapped item from the bottom strip; positions outside the current selection
        // are ignored. The grid position is looked up before the removal, while the path is still
        // known.
        val selectImages = MediaCacheManager.getInstance().getSelectedPaths()
        if (position >= selectImages.size) {
            return
        }
        val filePath = selectImages[position]
        // 刷新列表中的图片和视频状态（选中或未选中）
        val pickerImgPos = findPickerImagePos(filePath)
        MediaCacheManager.getInstance().removeAt(position)
        updateSelectCount()

        if (pickerImgPos >= 0) {
            mImagePickerAdapter?.let {
                val itemCount = mMediaFileList?.size ?: 0
                // An adapter with more items than mMediaFileList has a camera entry first, so the
                // grid index is shifted by one; for example, a list of 20, an adapter of 21 and a
                // match at 4 update item 5.
                if (it.getItemCount() > itemCount) {
                    // 如果相机是打开，刷新更新图片需要position加1
                    it.notifyItemChanged(pickerImgPos + 1)
                } else {
                    it.notifyItemChanged(pickerImgPos)
                }
            }

            mPickerConfig?.let {
                if (it.isEnableCamera()) {
                    mImagesSelectAdapter?.let { mImagesSelectAdapter ->
                        if (MediaCacheManager.getInstance().getSelectedPaths().isEmpty()) {
                            mImagesSelectAdapter.notifyDataSetChanged()//下标全部更新
                        } else {
                            mImagesSelectAdapter.notifyItemRemoved(position)
                        }
                    }
                    notifySelectArea()
                }
            }

            val pickerImg = mMediaFileList?.getOrNull(pickerImgPos)
            if (pickerImg != null) {
                activity?.let {
                    onItemSelectOrUnSelect(
                        isSelect = false,
                        activity = it,
                        preList = MediaCacheManager.getInstance().getSelectedPaths(),
                        isGif = pickerImg.isVideo,
                        preSelectPath = pickerImg.getPath()
                    )
                }
            }
        } else {
            // The removed file is not in the shown grid, so only the strip and the empty hint are
            // refreshed, and no unselect callback is sent.
            mPickerConfig?.let {
                if (it.isEnableCamera()) {
                    mImagesSelectAdapter?.let { mImagesSelectAdapter ->
                        if (MediaCacheManager.getInstance().getSelectedPaths().isEmpty()) {
                            mImagesSelectAdapter.notifyDataSetChanged()//下标全部更新
                        } else {
                            mImagesSelectAdapter.notifyItemRemoved(position)
                        }
                    }
                    notifySelectArea()
                }
            }
        }
    }

    /**
     * 查找选择区域的数据在相册的数据下标
     */
    private fun findPickerImagePos(filePath: String?): Int {
        // Linear search that returns the first grid index whose path equals filePath, or -1 for an
        // empty path, an empty grid or no match.
        if (TextUtils.isEmpty(filePath)) {
            return -1
        }
        if (mMediaFileList.isNullOrEmpty()) {
            return -1
        }
        mMediaFileList?.let {
            for ((index, value) in it.withIndex()) {
                if (filePath == value.getPath()) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Acts only on RESULT_OK. The camera helper reads every request code, and a non-empty path is
     * first added to the folders and then selected. The snapshot at the end replaces the onPause
     * snapshot, so the restore in the following onResume keeps the changes made here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            mCameraPickerHelper?.let {
                val cameraImgPath = it.onActivityResult(activity, requestCode, resultCode, data)
                if (!TextUtils.isEmpty(cameraImgPath) && cameraImgPath != null) {
                    insertCameraPhoto(cameraImgPath)
                    handleOnResult(cameraImgPath)
                }
            }
            // result from preview
            if (requestCode == REQUEST_SELECT_IMAGES_CODE) {
                if (data != null) {
                    val preSelectPath = data.getStringExtra("preSelectPath")
                    commitSelection(preSelectPath)
                }
            }
            // Unchecked cast of getSelectedCounts to Map<String, Int>, copied into a new HashMap.
            mSelectCountClone = HashMap<String, Int>(MediaCacheManager.getInstance().getSelectedCounts() as Map<String, Int>)
            mSelectImagePathsClone = ArrayList<String>(MediaCacheManager.getInstance().getSelectedPaths())
            mTotalDurationClone = MediaCacheManager.getInstance().getTotalDuration()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_image_picker, container, false)
        return rootView
    }

    /**
     * Clears the shared config and selection so that the next picker starts empty. An exception
     * from clearing the image loader cache is printed and ignored, so the album observer is still
     * unregistered.
     */
    override fun onDestroy() {
        super.onDestroy()
        ImageLoaderManager.getInstance().clearImageConfig()
        MediaCacheManager.getInstance().clear()

        try {
            ImageLoaderManager.getInstance().getImageLoader().clearMemoryCache()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        unregisterAlbumObserver()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Ignores positions beyond the folder list. The video filter is applied only when
     * isEnableVideoRecord is set, which is also the flag that shows the filter button. Without a
     * config, the grid is left empty.
     */
    override fun onImageFolderChange(v: View?, position: Int) {
        val folderList = mMediaFolderList ?: return
        if (position >= folderList.size) {
            return
        }
        mCurrentFolderPos = position

        // 相册目录切换
        val folder = folderList[position]
        val folderName = folder.folderName
        if (!folderName.isNullOrEmpty()) {
            mTvImageFolders?.text = folderName
        }

        mMediaFileList?.let {
            it.clear()
            mPickerConfig?.let { config ->
                if (config.isEnableVideoRecord()) {
                    if (mIsOnlyVideo) {
                        it.addAll(folder.onlyVideoFileList)
                    } else {
                        it.addAll(folder.mediaFileList)
                    }
                } else {
                    it.addAll(folder.mediaFileList)
                }
            }
        }

        mImagePickerAdapter?.notifyDataSetChanged()
        closeImagesFolder()
    }

    /**
     * 点击拍照
     */
    override fun onOpenCamera(v: View?, position: Int) {
        //拍照
        if (!MediaCacheManager.getInstance().isNotFull()) {
            ToastUtils.showText(
                String.format(
                    getString(R.string.picker_select_image_max),
                    mMaxCount
                )
            )
            return
        }
        showCamera()
    }

    override fun onPause() {
        super.onPause()
        // From now on, each onResume restores the selection from this snapshot.
        shouldRestore = true
        mSelectCountClone = HashMap<String, Int>(MediaCacheManager.getInstance().getSelectedCounts() as Map<String, Int>)
        mSelectImagePathsClone = ArrayList<String>(MediaCacheManager.getInstance().getSelectedPaths())
        mTotalDurationClone = MediaCacheManager.getInstance().getTotalDuration()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission hint is removed for every request code, before the code is checked.
        activity?.let {
            removeRequestPermissionHint(it)
        }

        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Partial storage access shows the "selected more photo" row, which asks again. A
            // grant rescans the media and registers an observer only if none exists.
            if (StoragePermissionUtils.hasStoragePermission(activity)) {
                if (StoragePermissionUtils.hasPartialStorageAccess(activity)) {
                    mLlSelectedMorePhoto?.visibility = View.VISIBLE
                } else {
                    mLlSelectedMorePhoto?.visibility = View.GONE
                }

                // 如果权限之前没有被授予，这里需要重新遍历媒体库
                startScannerTask()
                if (albumContentObserver == null) registerAlbumObserver()
            } else {
                activity?.let {
                    it.showPermissionDeniedDialog(
                        com.ixsatix.foundation.imagepicker.R.string.permission_sdcard_denied_content
                    )
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Retries the title bar setup until it succeeds, since the activity's title bar may not be
        // ready at the first resume.
        if (!isTitleBarInitialized) {
            initTitleBar()
        }
        // Publishes this fragment's config to ImageLoaderManager again on every resume.
        ImageLoaderManager.getInstance().setImageConfig(mPickerConfig)
        if (shouldRestore) {
            MediaCacheManager.getInstance()
                .restore(
                    mSelectCountClone,
                    mSelectImagePathsClone, mMaxCount, mTotalDurationClone
                )
        }
        // Rebinds the grid and the counters so that they reflect the restored selection.
        mImagePickerAdapter?.notifyDataSetChanged()
        updateCommitButton()
    }

    /**
     * 图片|视频选择回调
     *
     * @param v        v
     * @param position position
     * @param path     path
     * @param media    media
     */
    override fun onSelected(v: View, position: Int, path: String?, media: MediaFile?) {
        updateMedia(v, position, true)
    }

    /**
     * 图片|视频取消选择回调
     *
     * @param v        v
     * @param position position
     * @param path     path
     * @param media    media
     */
    override fun onUnSelect(v: View, position: Int, path: String?, media: MediaFile?) {
        updateMedia(v, position, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views must exist before setupData runs, since it sets the "selected more photo" row
        // and starts the scan whose results fill the grid adapter.
        setupViews(view)
        setupData()
    }

    /**
     * 点击预览
     *
     * @param v     v
     * @param position position
     * @param paths   paths
     */
    override fun onVisitClick(v: View?, position: Int, paths: String?) {
        // 点击预览图 item
        val mediaFiles = mMediaFileList ?: return
        // The preview screen reads the shown list from PreviewCache rather than from the intent.
        PreviewCache.getInstance().setMediaFiles(mediaFiles)
        val i = Intent(activity, ImagePreActivity::class.java)
        // 记录真正要预览的图片的列表下标（如果打开相机，下标会被 -1，因为列表的第一项为相机入口）
        var pos = position
        // With a camera entry first in the grid, the preview index is shifted down by one; for
        // example, a tap at position 5 opens item 4.
        if (mPickerConfig?.isShowCamera() == true) {
            pos--
        }
        i.putExtra("imagePosition", pos)
        mPickerConfig?.let {
            i.putExtra("auto_play", it.isEnableTrim())
        }
        activity?.startActivityForResult(i, REQUEST_SELECT_IMAGES_CODE)
    }

    /**
     * Returns silently without a config, since setupViews has already finished the activity.
     * Without storage permission it shows a hint and requests it; onRequestPermissionsResult then
     * starts the scan.
     */
    protected fun setupData() {
        if (ImageLoaderManager.getInstance().getImageConfig() == null) {
            return
        }

        if (!StoragePermissionUtils.hasStoragePermission(activity)) {
            activity?.let {
                it.showPermissionHint(
                    com.ixsatix.foundation.imagepicker.R.string.permission_sdcard_request_content
                )
            }
            StoragePermissionUtils.requestPermission(this, REQUEST_PERMISSION_CODE)
        } else {

            // The row is only shown here for partial access; setupViews hid it by default.
            if (StoragePermissionUtils.hasPartialStorageAccess(activity)) {
                mLlSelectedMorePhoto?.visibility = View.VISIBLE
            }
            startScannerTask()
            registerAlbumObserver()
        }
    }

    protected fun setupViews(rootView: View) {
        // Without a config the activity is finished. Without a CreateCanvasAndPickerActivity host
        // the method returns before any view is wired.
        if (ImageLoaderManager.getInstance().getImageConfig() == null) {
            activity?.finish()
            return
        }
        val activity = activity as? CreateCanvasAndPickerActivity ?: return
        activity.setImmersive(false)
        initConfig()
        val ivCommit: View
        val llSinglePhotoContainer: ViewGroup
        val llSelectPhotosContainer: LinearLayout

        mRlBottomLayout = rootView.findViewById(R.id.rl_main_bottom)
        mRlBottomLayout?.visibility = View.GONE
        mLlSelectedMorePhoto = rootView.findViewById(R.id.ll_selected_more_photo)
        mLlSelectedMorePhoto?.visibility = View.GONE
        val tvSelectedMorePhoto: View? = rootView.findViewById<View>(R.id.tv_selected_more_photo)
        tvSelectedMorePhoto?.setOnClickListener { v: View? ->
            StoragePermissionUtils.requestPermission(
                this, REQUEST_PERMISSION_CODE
            )
        }
        //底部
        ivCommit = rootView.findViewById(R.id.iv_menu_confirm)
        ivCommit.visibility = View.INVISIBLE

        // The single-photo hint is shown when isEnablePreview is set, with its text taken from
        // getOutputPath.
        val singlePhotoMode = mPickerConfig != null && mPickerConfig!!.isEnablePreview()
        val singleHintText = mPickerConfig?.getOutputPath()
        llSinglePhotoContainer = rootView.findViewById(R.id.rl_single_hint)
        val tvSingleHint = rootView.findViewById<TextView>(R.id.tv_single_hint)
        if (singlePhotoMode) {
            llSinglePhotoContainer.visibility = View.VISIBLE
            tvSingleHint.text = singleHintText
        } else {
            llSinglePhotoContainer.visibility = View.GONE
        }

        // The selected-photos container is shown when isEnableCamera is set, with its empty hint
        // taken from getDefaultTitle.
        val selectPhotosMode = mPickerConfig != null && mPickerConfig!!.isEnableCamera()
        val selectHintText = mPickerConfig?.getDefaultTitle()
        llSelectPhotosContainer = rootView.findViewById(R.id.ll_select_photos_container)
        mTvSelectEmptyHint =
            rootView.findViewById(R.id.tv_selected_photos_empty_hint)
        if (selectPhotosMode) {
            llSelectPhotosContainer.visibility = View.VISIBLE
            mTvSelectEmptyHint?.text = selectHintText
        } else {
            llSelectPhotosContainer.visibility = View.GONE
        }

        mTvOnlyVideo = rootView.findViewById(R.id.tv_video_filter)
        mOpenGallery = rootView.findViewById(R.id.ll_open_gallery)

        mPickerConfig?.let {
            if (it.isEnableVideoRecord()) {
                mTvOnlyVideo?.visibility = View.VISIBLE
            } else {
                mTvOnlyVideo?.visibility = View.GONE
            }
        }

        mProgressBar = rootView.findViewById(R.id.pb_loading)
        // This and the later early returns skip everything below them, including initListener, so
        // a layout without these views leaves the page without handlers.
        mProgressBar ?: return
        mProgressBar?.let {
            val barWidth = DensityUtil.dp2px(IxsatixApplication.getContext(), 3f)
            it.setBarWidth(barWidth)
            it.setRimWidth(barWidth)


            it.setBarColor(Color.parseColor("#33383E"))
            it.setRimColor(Color.parseColor("#E2E4E6"))

        }


        mTvImageFolders = rootView.findViewById(R.id.tv_gallery_name)
        mImageFoldersView = rootView.findViewById(R.id.v_album_folders)
        mRlImageFoldersViewContainer = rootView.findViewById(R.id.rl_album_folders_container)
        mRlImageFoldersViewContainer?.visibility = View.GONE

        mRvImagePicker = rootView.findViewById(R.id.rv_main_images)
        mRvImagePicker ?: return
        // The column count comes from getPageSize, or 4; the spacing decoration gets the same
        // count.
        val layoutManager = GridLayoutManager(
            activity,
            (mPickerConfig?.getPageSize() ?: 4)
        )
        mRvImagePicker?.layoutManager = layoutManager
        mRvImagePicker?.setHasFixedSize(true)
        mRvImagePicker?.setItemViewCacheSize(60)
        val itemDecoration = GridSpacingItemDecoration(
            mPickerConfig?.getPageSize() ?: 4,
            DensityUtil.dp2px(activity, 1f), DensityUtil.dp2px(activity, 45f)
            , false
        )
        mRvImagePicker?.addItemDecoration(itemDecoration)

        mMediaFileList = ArrayList<MediaFile>()
        mImagePickerAdapter = ImagePickerAdapter(
            mMediaFileList as ArrayList<MediaFile>,
            mPickerConfig?.isShowCamera() ?: false
        )
        // Maps the config mode to the adapter's select mode: 0 and 2 use 0, 1 uses 1, and 3 to 5
        // use 2. Modes 4 and 5 also bind the ratio strip and remove the bottom margin of the
        // selection container. Other values set no select mode.
        when (ImageLoaderManager.getInstance().getImageConfig()!!.getMode()) {
            0 -> {
                //适配器设置属性
                mImagePickerAdapter?.setSelectMode(0)
            }
            1 -> {
                //适配器设置属性
                mImagePickerAdapter?.setSelectMode(1)
            }
            2 -> {
                //适配器设置属性
                mImagePickerAdapter?.setSelectMode(0)
            }
            3 -> {
                //适配器设置属性
                mImagePickerAdapter?.setSelectMode(2)
            }
            4 -> {
                //适配器设置属性
                mImagePickerAdapter?.setSelectMode(2)
                mRvSelectScale = rootView.findViewById(R.id.rv_selected_scale)
                val params = llSelectPhotosContainer.layoutParams as LinearLayout.LayoutParams
                params.bottomMargin = 0
            }
            5 -> {
                //适配器设置属性
                mImagePickerAdapter?.setSelectMode(2)
                mRvSelectScale = rootView.findViewById(R.id.rv_selected_scale)
                val params = llSelectPhotosContainer.layoutParams as LinearLayout.LayoutParams
                params.bottomMargin = 0
            }
        }
        mImagePickerAdapter?.setOnItemClickListener(this)
        mRvImagePicker?.adapter = mImagePickerAdapter
        // The grid stays invisible behind the progress bar until onLoaded gets the scan results.
        mProgressBar?.visibility = View.VISIBLE
        mRvImagePicker?.visibility = View.INVISIBLE
        //底部选择图片列表
        mRvSelectImage = rootView.findViewById(R.id.rv_selected_photos)
        mRvSelectImage ?: return
        mImagesSelectAdapter = ImagesSelectAdapter(activity, MediaCacheManager.getInstance().getSelectedPaths())
        mRvSelectImage?.layoutManager = FixLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mRvSelectImage?.isNestedScrollingEnabled = false
        mRvSelectImage?.setHasFixedSize(true)
        mImagesSelectAdapter?.setOnImageFolderChangeListener(this)
        mRvSelectImage?.adapter = mImagesSelectAdapter
        val selDecoration = SelectImageDecoration(activity)
        mRvSelectImage?.addItemDecoration(selDecoration)

        // Runs only in modes 4 and 5. The preset ratio is "3:4" when getCropRatio is null, and the
        // stitch label when it is empty; every scale item whose title equals it is marked
        // selected.
        mRvSelectScale?.let {
            val linearLayoutManager = CenterLayoutManager(
                activity.application,
                LinearLayoutManager.HORIZONTAL, false
            )
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            mRvSelectScale?.layoutManager = linearLayoutManager
            mRvSelectScale?.isNestedScrollingEnabled = false
            mRvSelectScale?.setHasFixedSize(true)
            var lastShow = mPickerConfig?.getCropRatio() ?: "3:4"
            if (TextUtils.isEmpty(lastShow)) {
                lastShow = ScaleItemProvider.getStitchLabel()
            }
            val scales: MutableList<MediaScaleItem> = ScaleItemProvider.scaleItems
            //定位等于选中项
            for (scale in scales) {
                scale.isSelected = TextUtils.equals(
                    scale.title,
                    lastShow
                )
            }

            // toMutableList copies the list but not its items, so the isSelected flags set above
            // stay shared with ScaleItemProvider.scaleItems.
            mMediaScaleAdapter = MediaScaleAdapter(scales.toMutableList())
            mRvSelectScale?.setAdapter(mMediaScaleAdapter)
            val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(activity, 12f), DensityUtil.dp2px(activity, 6f))
            mRvSelectScale?.addItemDecoration(spaceDecoration)
            mMediaScaleAdapter?.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                mRvSelectScale?.smoothScrollToPosition(position)

                val scaleAdapter = mMediaScaleAdapter ?: return@setOnItemClickListener
                val mediaScales = scaleAdapter.data
                val selectedScale = mediaScales.firstOrNull { it.isSelected }
                // A click on the already selected item does nothing. Otherwise the old item is
                // cleared and the clicked one marked, and each change is redrawn with
                // notifyItemChanged.
                val lastPosition = mediaScales?.indexOf(selectedScale) ?: -1
                if (lastPosition == position) {
                    return@setOnItemClickListener
                }
                if (null != selectedScale && lastPosition >= 0) {
                    selectedScale.isSelected = false
                    mMediaScaleAdapter?.notifyItemChanged(lastPosition)
                }
                //选中项
                if (lastPosition == position) return@setOnItemClickListener
                val preShowScale = mediaScales?.get(position)
                preShowScale?.isSelected = true
                mMediaScaleAdapter?.notifyItemChanged(position)
                // Choosing the stitch label stores an empty crop ratio, which setup turns back
                // into the stitch label; any other title, such as "3:4", is stored as it is.
                val scaleContent = if (TextUtils.equals(
                        ScaleItemProvider.getStitchLabel(),
                        preShowScale?.title
                    )
                ) {
                    ""
                } else {
                    preShowScale?.title
                }
                mPickerConfig?.setCropRatio(scaleContent)
            }

        }
        mIvFolderArrow = rootView.findViewById(R.id.iv_gallery_arrow)
        initListener()
    }

    /**
     * Called from onLoaded while mMediaFileList holds folder 0's full list, so every selected path
     * missing from that list is dropped. The loop runs over a copy of the selection, so removing
     * paths does not change the list being walked.
     */
    fun updateSelectedImagesByAlbumChange() {
        if (mMediaFileList.isNullOrEmpty()) {
            return
        }
        // 选择了已经删除的照片，需要从选中列表中移除
        val needReloadSelectedImages = ArrayList<String>()
        MediaCacheManager.getInstance()?.let {
            needReloadSelectedImages.addAll(it.getSelectedPaths())
        }

        for (selectedPath in needReloadSelectedImages) {
            var find = false
            mMediaFileList?.run {
                for (value in this) {
                    if (value.getPath() == selectedPath) {
                        find = true
                        break
                    }
                }
            }

            if (!find) {
                MediaCacheManager.getInstance().remove(selectedPath)
            }
        }

        // 文件路径到修改时间的映射
        val pairResult =
            mMediaFileList?.associate {
                it.getPath() to it.dateModified.toString()
            }?.toMutableMap() as HashMap<String, String>
        mImagesSelectAdapter?.setSignatures(pairResult)
        // 重新更新选择区域的图片
        mImagesSelectAdapter?.notifyDataSetChanged()
        // The clone is pruned last, so that a later onResume restore matches the reduced
        // selection.
        filterNonexistentCloneSelectedPaths()
    }

    /**
     * Receives scan results, which may arrive off the main thread, and posts them to the UI
     * thread; if the fragment has no activity, the results are dropped.
     */
    private inner class MediaLoader constructor(private val fragment: ImagePickerFragment) :
        ScanCallback {
        override fun onScanFinished(mediaFolderList: List<MediaFolder>) {
            fragment.activity?.runOnUiThread {
                this@MediaLoader.onLoaded(mediaFolderList, this@ImagePickerFragment)
            }
        }

        private fun onLoaded(
            mediaFolderList: List<MediaFolder>,
            fragment: ImagePickerFragment
        ) {
            // The progress bar is hidden and the grid shown before the result is checked, so an
            // empty scan still ends the loading state while the grid keeps its previous contents.
            val progressBar = fragment.mProgressBar
            val recyclerView = fragment.mRvImagePicker
            val rlBottomLayout = fragment.mRlBottomLayout
            if (progressBar == null || recyclerView == null || rlBottomLayout == null) {
                return
            }
            progressBar.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            rlBottomLayout.visibility = View.VISIBLE

            if (mediaFolderList.isEmpty()
                || fragment.mMediaFileList == null || fragment.mImagePickerAdapter == null || fragment.mImageFoldersView == null) {
                return
            }

            if (fragment.mCurrentFolderPos >= mediaFolderList.size) {
                fragment.mCurrentFolderPos = 0
            }

            fragment.mMediaFileList?.clear()
            // The selection is checked against folder 0's full list, because this drops every
            // selected path that is missing from mMediaFileList.
            fragment.mMediaFileList?.addAll(mediaFolderList[0].mediaFileList)
            fragment.updateSelectedImagesByAlbumChange()

            // The grid is then refilled from the current folder with the video filter applied,
            // while mCurrentFolderPos is reset only when the reloaded folder list is shorter than it.
            val currentFolder = mediaFolderList[fragment.mCurrentFolderPos]
            fragment.mMediaFileList?.clear()
            fragment.mMediaFileList?.addAll(if (fragment.mIsOnlyVideo) currentFolder.onlyVideoFileList else currentFolder.mediaFileList)
            fragment.mImagePickerAdapter?.notifyDataSetChanged()

            // A copy is stored so that later changes by the scanner do not affect the folder
            // panel; onImageFolderChange and the video filter read this list by mCurrentFolderPos.
            fragment.mMediaFolderList = ArrayList(mediaFolderList)
            fragment.mImageFoldersView?.setFolders(fragment.mMediaFolderList)
            fragment.mImageFoldersView?.refresh()
            // Refreshes the counter and strip, because the selection may have lost deleted files.
            fragment.updateCommitButton()
        }
    }

    /**
     * 选择区域分割线
     */
    private class SelectImageDecoration(private val mActivity: Activity) :
        RecyclerView.ItemDecoration()

    fun onSelectedList(list: List<String>?) {
    }

    companion object {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): ImagePickerFragment {
            // Puts sectionNumber in the arguments bundle under ARG_SECTION_NUMBER.
            val fragment = ImagePickerFragment()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }
    }
}
