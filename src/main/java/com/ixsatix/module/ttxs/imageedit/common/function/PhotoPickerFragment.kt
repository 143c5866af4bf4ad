/*
 * Shows the device's photo albums as a grid of selectable resources, with a folder panel to switch
 * albums, a camera tile and a full-screen preview. setupData picks the image-only mode, starts an
 * album scan and registers a content observer that rescans on every album change. Each scan result
 * fills mMediaFolderList, restores the last chosen folder and copies its files into
 * mMediaFileList; updateImageMarkResource then rebuilds mResourceList for the adapter. Folder
 * picks, camera captures and preview results update these same lists. Choices are sent to an
 * ImageMarkResourceViewModel shared through the parent fragment, and every call on it is skipped
 * while it is null.
 */
package com.ixsatix.module.ttxs.imageedit.common.function

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.brucetoo.activityanimation.widget.MaterialProgressBar
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.imagepicker.data.MediaFolder
import com.ixsatix.module.imagepicker.picker.CameraPickerHelper
import com.ixsatix.module.imagepicker.picker.adapter.GridSpacingItemDecoration
import com.ixsatix.module.imagepicker.picker.adapter.ImageFoldersAdapter
import com.ixsatix.module.imagepicker.picker.panel.ImageFoldersView
import com.ixsatix.module.imagepicker.preview.ImagePreActivity
import com.ixsatix.module.ttxs.imageedit.background.image.BackgroundImageMenuFragment
import com.ixsatix.module.ttxs.imageedit.background.image.ImageMarkResourceViewModel
import com.ixsatix.module.ttxs.imageedit.background.image.ImageResourceWithElement
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.R

import java.io.File

import app.album.AlbumChangeListener
import app.album.AlbumContentObserver
import app.album.AlbumObserverRegistry
import com.ixsatix.painter.core.utils.HandlerUtils
import app.common.log.AppLogger as Logger
import background.BackgroundElementFactory
import app.picker.selection.PickerManager as ImageLoaderManager
import app.picker.selection.VideoSelector as MediaCacheManager
import app.media.util.VideoDurationUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as GifUtils
import app.media.util.PreviewCache
import com.ixsatix.foundations.sdk.core.ColorParser
import coroutine.ContinuationResumer

class PhotoPickerFragment : ImageMarkResourceFragment(),
    ImageFoldersAdapter.OnFolderChangeListener {

    private var mRvResource: ImageMarkResourceRecyclerView? = null
    private var mAlbumFoldersContainer: LinearLayout? = null
    internal var mImageFoldersView: ImageFoldersView? = null
    internal var mLlLoading: LinearLayout? = null
    /**
     * Grid data: index 0 is always the camera tile, followed by one entry per file of the current
     * folder. setAdapter replaces it with the category's own list, so later rebuilds mutate that
     * shared list.
     */
    private var mResourceList: MutableList<ImageMarkResourceBean> = ArrayList()
    /**
     * Files of the folder at mCurrentFolderPos; the grid entries are built from it in the same
     * order.
     */
    internal val mMediaFileList = ArrayList<MediaFile>()
    /**
     * Folder id -1 marks the "all" folder and -2 the video folder, as insertCameraPhoto looks them
     * up.
     */
    internal var mMediaFolderList: MutableList<MediaFolder> = ArrayList()
    internal var mImageMarkResourceViewModel: ImageMarkResourceViewModel? = null
    private val mCameraPickerHelper: CameraPickerHelper = CameraPickerHelper()
    private var albumContentObserver: AlbumContentObserver? = null

    /**
     * Kept so setupViews can push the value once the view model exists, in case setUserVisibleHint
     * runs before it.
     */
    private var mIsVisibleToUser = false

    /**
     * Index into mMediaFolderList of the folder now shown; reset to 0 and then restored on every
     * scan.
     */
    internal var mCurrentFolderPos = 0

    // 是否仅显示图片
    private var mOnlyShowImage = true

    /**
     * Each album change triggers a full rescan, posted to the main thread because startScannerTask
     * touches views and fragment state.
     */
    private val albumContentChangeListener = object : AlbumChangeListener {
        override fun onAlbumChanged(uri: Uri?) {
            Logger.d("PhotoPickerFragment", "onAlbumChanged")
            HandlerUtils.runOnMainThread {
                startScannerTask()
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_photo_pick
    }

    /**
     * The shared folder-open LiveData drives the folder panel, observed with this fragment as
     * lifecycle owner.
     */
    override fun bindViewModel() {
        super.bindViewModel()
        mImageMarkResourceViewModel?.getFolderOpenLiveData()?.observe(this) { isOpen ->
            if (isOpen) {
                openImagesFolder()
            } else {
                closeImagesFolder()
            }
        }
    }

    /**
     * Both views are set to GONE first, then their animations are cleared and restarted so a
     * running open animation cannot overlap the dismiss.
     */
    internal fun closeImagesFolder() {
        mAlbumFoldersContainer?.visibility = View.GONE
        mImageFoldersView?.visibility = View.GONE

        val fadeInAnim = AnimationUtils.loadAnimation(
            requireContext(),
            com.ixsatix.foundation.imagepicker.R.anim.fade_in
        )
        fadeInAnim.fillAfter = false
        val showAnim = AnimationUtils.loadAnimation(requireContext(),
            com.ixsatix.foundation.imagepicker.R.anim.slide_dismiss
        )
        showAnim.fillAfter = true
        mAlbumFoldersContainer?.let {
            it.clearAnimation()
            it.startAnimation(fadeInAnim)
        }
        mImageFoldersView?.let {
            it.clearAnimation()
            it.startAnimation(showAnim)
        }
    }

    /**
     * Builds a MediaFile for a newly captured file and prepends it to the folders it belongs in,
     * so the picker shows it without a rescan. The album is the name of the file's parent
     * directory: for /sdcard/DCIM/Camera/a.jpg it is "Camera", which matches a folder whose
     * folderName is "Camera".
     */
    private fun insertCameraPhoto(filePath: String): MediaFile {
        // 新拍摄图片需要刷新列表
        val mediaFile = MediaFile().apply {
            dateToken = System.currentTimeMillis()
            path = filePath
        }
        val isVideoFile = GifUtils.isVideo(filePath)
        if (isVideoFile) {
            mediaFile.setVideo(true)
            mediaFile.duration = VideoDurationUtils.getDuration(filePath)
        }
        val bucketName = File(filePath).parentFile?.name
        if (!mMediaFolderList.isEmpty()) {
            var allItemIndex = -1
            var allItemFolder: MediaFolder? = null

            var videoItemIndex = -1
            var videoItemFolder: MediaFolder? = null

            var bucketItemIndex = -1
            var bucketItemFolder: MediaFolder? = null

            // 遍历找到'所有'、'视频'和'与现在相同的相册名'所在位置
            for ((index, folder) in mMediaFolderList.withIndex()) {
                // The video folder is looked up only for video files, so for an image
                // videoItemIndex stays -1 and the loop never breaks early.
                if (folder.folderId == -1) {
                    allItemIndex = index
                    allItemFolder = folder
                } else if (isVideoFile && folder.folderId == -2) {
                    videoItemIndex = index
                    videoItemFolder = folder
                }
                // The name test runs for every folder, including the -1 and -2 ones, so one folder
                // may match as both "all" and bucket.
                if (TextUtils.equals(
                        folder.folderName,
                        bucketName
                    )
                ) {
                    bucketItemIndex = index
                    bucketItemFolder = folder
                }

                // Early exit only once all three positions are known.
                if (allItemIndex != -1 && videoItemIndex != -1 && bucketItemIndex != -1) {
                    break
                }
            }

            // mediaFile要添加到的文件夹
            if (null != bucketItemFolder && null != bucketItemFolder.mediaFileList) {
                val folderId = bucketItemFolder.folderId
                val folderName = bucketItemFolder.folderName
                mediaFile.folderId = folderId
                mediaFile.folderName = folderName

                // 更新folder的封面和data
                bucketItemFolder.folderCover = mediaFile.path
                // Index 0 keeps the newest capture first, and the folder cover becomes that
                // capture.
                bucketItemFolder.mediaFileList.add(0, mediaFile)
                if (isVideoFile) {
                    bucketItemFolder.getOnlyVideoFileList().add(0, mediaFile)
                } else {
                    bucketItemFolder.getOnlyImageFileList().add(0, mediaFile)
                }
            }

            // 更新"所有"文件夹
            if (null != allItemFolder && null != allItemFolder.mediaFileList) {
                allItemFolder.folderCover = mediaFile.path
                allItemFolder.mediaFileList.add(0, mediaFile)
                if (isVideoFile) {
                    allItemFolder.getOnlyVideoFileList().add(0, mediaFile)
                } else {
                    allItemFolder.getOnlyImageFileList().add(0, mediaFile)
                }
            }

            // 更新"视频"文件夹
            if (isVideoFile && null != videoItemFolder && null != videoItemFolder.mediaFileList) {
                videoItemFolder.folderCover = mediaFile.path
                videoItemFolder.mediaFileList.add(0, mediaFile)
                videoItemFolder.getOnlyVideoFileList().add(0, mediaFile)
            }

            // 更新mediaFileList（所有、视频、该相册）
            if (mCurrentFolderPos == allItemIndex || mCurrentFolderPos == videoItemIndex || mCurrentFolderPos == bucketItemIndex) {
                mMediaFileList.add(0, mediaFile)
            }
        } else {
            // folderList为空时，拍摄的照片也要保存到文件夹列表
            var itemFolder = MediaFolder(
                -1,
                getAppString(R.string.picker_all_media),
                mediaFile.path,
                ArrayList<MediaFile>().apply { add(mediaFile) }
            )
            // With no folders yet, an "all" folder (id -1) and an album folder (id 0) are created,
            // each seeded with the capture in its full and image-only lists.
            itemFolder.getOnlyImageFileList().add(mediaFile)
            mMediaFolderList.add(itemFolder)

            itemFolder = MediaFolder(
                0,
                bucketName,
                mediaFile.path,
                ArrayList<MediaFile>().apply { add(mediaFile) }
            )
            itemFolder.getOnlyImageFileList().add(mediaFile)
            mMediaFolderList.add(itemFolder)
        }
        return mediaFile
    }

    /**
     * 打开相册列表
     */
    private fun openImagesFolder() {
        mAlbumFoldersContainer?.visibility = View.VISIBLE
        mImageFoldersView?.visibility = View.VISIBLE

        val fadeOutAnim = AnimationUtils.loadAnimation(
            requireContext(),
            com.ixsatix.foundation.imagepicker.R.anim.fade_out
        )
        fadeOutAnim.fillAfter = false
        val showAnim = AnimationUtils.loadAnimation(
            requireContext(),
            com.ixsatix.foundation.imagepicker.R.anim.slide_show
        )
        showAnim.fillAfter = true
        mAlbumFoldersContainer?.let {
            it.clearAnimation()
            it.startAnimation(fadeOutAnim)
        }
        mImageFoldersView?.let {
            it.clearAnimation()
            it.startAnimation(showAnim)
        }
    }

    /**
     * Finds the tapped resource by linear search comparing file path with the resource preview.
     * The whole current file list is handed to the preview screen through PreviewCache, and
     * "imagePosition" tells it where to start. The result comes back under
     * REQUEST_SELECT_IMAGES_CODE.
     */
    fun onVisitClick(resource: ImageMarkResourceBean) {
        var index = 0
        for (mediaFile in mMediaFileList) {
            if (mediaFile.path == resource.getPreview()) {
                break
            }
            index++
        }

        MediaCacheManager.getInstance().clear()
        PreviewCache.getInstance().setMediaFiles(mMediaFileList)
        val intent = Intent(requireActivity(), ImagePreActivity::class.java)
        intent.putExtra("imagePosition", index)
        // Auto play is turned on only outside image-only mode.
        intent.putExtra("auto_play", !mOnlyShowImage)
        startActivityForResult(intent, REQUEST_SELECT_IMAGES_CODE)
    }

    /**
     * The returned observer is kept so unregisterAlbumObserver can pass the same instance back.
     */
    private fun registerAlbumObserver() {
        albumContentObserver = AlbumObserverRegistry.register(activity?.contentResolver,
            albumContentChangeListener)
    }

    /**
     * Bails out when the fragment has no context, then shows the loading view and configures the
     * shared picker. The camera entry is enabled, and preview only outside image-only mode. The
     * folder list comes back in a callback that ContinuationResumer.launchOnMain moves to the main
     * thread, and it is ignored once the activity is finishing.
     */
    private fun startScannerTask() {
        Logger.d("PhotoPickerFragment", "startScannerTask")
        context ?: return
        mLlLoading?.isVisible = true
        ImageLoaderManager.getInstance().getImageConfig()?.setShowCamera(true)?.setEnablePreview(!mOnlyShowImage)
        ImageLoaderManager.getInstance().startImagePicker(requireContext()) { folderList ->
            ContinuationResumer.launchOnMain {
                activity?.apply {
                    if (!isFinishing) {
                        mLlLoading?.isVisible = false
                        // An empty scan leaves the previous folders and files in place, but the
                        // panel and grid are still refreshed and the panel closed.
                        if (folderList.isNotEmpty()) {
                            mMediaFolderList.clear()
                            mMediaFolderList.addAll(folderList)
                            mCurrentFolderPos = 0

                            // 恢复上一次选择的目录位置
                            val resource = mImageMarkResourceViewModel?.getMarkResource()?.getLastFolderName()
                            // Restores the saved folder by name, keeping 0 when no name matches.
                            // Example: folders [All, Camera, Screenshots] with saved name
                            // "Screenshots" gives position 2.
                            if (resource != null) {
                                for ((index, item) in mMediaFolderList.withIndex()) {
                                    if (resource == item.folderName) {
                                        mCurrentFolderPos = index
                                        break
                                    }
                                }
                            }
                            mMediaFileList.clear()
                            // folderList and mMediaFolderList hold the same folders here, so
                            // either can be indexed.
                            mMediaFileList.addAll(folderList[mCurrentFolderPos].mediaFileList)

                            val folderName = mMediaFolderList[mCurrentFolderPos].folderName
                            // An empty name is neither saved nor shown, so the previous title and
                            // saved folder stay.
                            if (!TextUtils.isEmpty(folderName)) {
                                mImageMarkResourceViewModel?.getMarkResource()?.setLastFolderName(folderName)
                                mImageMarkResourceViewModel?.getTitleLiveData()?.value = folderName
                            }
                        }
                        mImageFoldersView?.setFolders(mMediaFolderList)
                        mImageFoldersView?.refresh()
                        updateImageMarkResource()
                        closeImagesFolder()
                    }
                }
            }
        }
    }

    private fun unregisterAlbumObserver() {
        // Called from onDestroy; clearing the field drops the reference to the registered
        // observer.
        AlbumObserverRegistry.unregister(activity?.contentResolver, albumContentObserver)
        albumContentObserver = null
    }

    /**
     * Rebuilds mResourceList from mMediaFileList: one camera tile followed by one media entry per
     * file, so 5 files give 6 entries. When hosted by BackgroundImageMenuFragment, the url of the
     * current background image marks the matching entry as selected. With no such url, no selected
     * flag is set. The same list is then given to the category and the adapter.
     */
    internal fun updateImageMarkResource() {
        val activeColor = if (parentFragment is BackgroundImageMenuFragment) {
            (parentFragment as? BackgroundImageMenuFragment)?.getCurrentBackgroundElement()?.imageElement?.url
        } else null

        mResourceList.clear()
        val cameraBean = ImageMarkResourceBean()
        // Display type 3 is the camera tile and 2 a media entry; handleResource branches on these
        // values.
        cameraBean.setDisplayType(3)
        mResourceList.add(cameraBean)

        mMediaFileList.forEach { mediaFile ->
            val imageMarkResourceBean = BackgroundElementFactory.createResource(mediaFile.path, 0)
            imageMarkResourceBean.setDisplayType(2)
            imageMarkResourceBean.setCategoryType(5)
            activeColor?.let {
                imageMarkResourceBean.setSelected(activeColor == imageMarkResourceBean.getPreview())
            }
            imageMarkResourceBean.setDuration(mediaFile.duration)
            // Each entry carries its video duration and a GIF flag from the file path.
            imageMarkResourceBean.setGif(GifUtils.isGif(mediaFile.path))
            mResourceList.add(imageMarkResourceBean)
        }
        mCategoryBean?.setList(mResourceList)
        mAdapter?.setNewData(mResourceList)
    }

    /**
     * Album content has no paging or delete mode, so these hooks do nothing.
     */
    override fun showLoadMoreLoading() {}
    override fun showLoadMoreEnd() {}
    override fun setDeleteMode(isDeleteMode: Boolean) {}

    /**
     * Handles two results: request code 2 for a camera capture read through mCameraPickerHelper,
     * and REQUEST_SELECT_IMAGES_CODE from the preview screen. Any result other than RESULT_OK is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            //获取图片路径
            if (requestCode == 2) {
                val filePath = mCameraPickerHelper.onActivityResult(requireActivity(), requestCode, resultCode, data)
                if (TextUtils.isEmpty(filePath)) {
                    return
                }
                val mediaFile = insertCameraPhoto(filePath!!)
                // insertCameraPhoto may already have prepended this same instance, so this check
                // prevents a second copy in the grid list.
                if (!mMediaFileList.contains(mediaFile)) {
                    mMediaFileList.add(0, mediaFile)
                }
                mImageFoldersView?.refresh()

                val resource = BackgroundElementFactory.createResource(mediaFile.path, 0)
                resource.setCategoryType(5)
                resource.setDisplayType(2)
                // Index 1 places the capture right after the camera tile, which is always at index
                // 0. The whole adapter is then refreshed.
                mResourceList.add(1, resource)
                mAdapter?.notifyDataSetChanged()

                // The capture is applied at once: the resource is posted, and the list LiveData is
                // set with the resource paired with an element built from its path.
                mImageMarkResourceViewModel?.getResourceLiveData()?.postValue(resource)
                mImageMarkResourceViewModel?.getListLiveData()?.let {
                    val item = ImageResourceWithElement(
                        resource
                    )
                    item.setElement(
                        BackgroundElementFactory.createElement(
                            resource.getPreview()
                        )
                    )
                    it.value = item
                }
            } else if (requestCode == REQUEST_SELECT_IMAGES_CODE) {
                // The preview screen returns a path and an add flag. Only an entry already in
                // mResourceList whose preview equals that path is applied, and nothing happens
                // otherwise.
                val preSelectPath = data?.getStringExtra("preSelectPath")
                val preSelectIsAdd = data?.getBooleanExtra("preSelectIsAdd", false)
                if (TextUtils.isEmpty(preSelectPath)) {
                    return
                }
                if (preSelectIsAdd == true) {
                    mResourceList.firstOrNull {
                        it.getPreview() == preSelectPath
                    }?.let {
                        mImageMarkResourceViewModel?.getResourceLiveData()?.postValue(it)
                        mImageMarkResourceViewModel?.getListLiveData()?.let { live ->
                            val item = ImageResourceWithElement(
                                it
                            )
                            item.setElement(
                                BackgroundElementFactory.createElement(
                                    it.getPreview()
                                )
                            )
                            live.value = item
                        }
                    }
                }
            }
        }
    }

    /**
     * Adopts the category's list as mResourceList so both point to the same data. Setting the
     * adapter here covers the case where the RecyclerView already exists.
     */
    override fun setAdapter(pagerAdapter: ImageMarkPagerAdapter, position: Int) {
        mAdapter = pagerAdapter.createAdapter(this, position)
        mRvResource?.setAdapter(mAdapter)
        mCategoryBean = pagerAdapter.getCategory(position)
        mCategoryBean?.let {
            mResourceList = it.getList()
        }
    }

    /**
     * Media entries (type 2) are applied to the shared view model, the camera tile (type 3)
     * launches capture from this fragment, and any other type is ignored.
     */
    fun handleResource(resource: ImageMarkResourceBean) {
        if (resource.getDisplayType() == 2) {
            val preview = resource.getPreview()
            val imageElementModel =
                BackgroundElementFactory.createElement(preview)
            mImageMarkResourceViewModel?.getResourceLiveData()?.postValue(resource)
            mImageMarkResourceViewModel?.getListLiveData()?.let {
                val item = ImageResourceWithElement(
                    resource
                )
                item.setElement(imageElementModel)
                it.value = item
            }
        } else if (resource.getDisplayType() == 3) {
            mCameraPickerHelper.launchCaptureFromFragment(this)
        }
    }

    /**
     * Positions outside the folder list are ignored. Otherwise the title and saved folder name are
     * updated, and the grid is rebuilt from the chosen folder before the panel closes.
     */
    override fun onImageFolderChange(container: View?, position: Int) {
        if (position >= mMediaFolderList.size || position < 0) {
            return
        }
        mCurrentFolderPos = position
        val curFolder = mMediaFolderList[position]
        val folderName = curFolder.folderName
        if (!TextUtils.isEmpty(folderName)) {
            mImageMarkResourceViewModel?.getMarkResource()?.setLastFolderName(folderName)
            mImageMarkResourceViewModel?.getTitleLiveData()?.value = folderName
        }
        mMediaFileList.clear()
        mMediaFileList.addAll(curFolder.mediaFileList)
        updateImageMarkResource()
        closeImagesFolder()
    }

    /**
     * The mode must be set before startScannerTask, which reads it to configure the picker's
     * preview.
     */
    override fun setupData() {
        super.setupData()
        // 是否仅显示图片
        mOnlyShowImage = parentFragment is BackgroundImageMenuFragment || activity is ImageEditorActivity
        startScannerTask()
        registerAlbumObserver()
    }

    /**
     * The value is stored as well as posted, since the view model may still be null at this point.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisibleToUser = isVisibleToUser
        mImageMarkResourceViewModel?.getVisibleLiveData()?.setValue(isVisibleToUser)
    }

    /**
     * The view model is scoped to the parent fragment so sibling fragments share it, and it stays
     * null without a parent.
     */
    override fun setupViews(rootView: View) {
        parentFragment?.let {
            mImageMarkResourceViewModel = ViewModelProvider(it).get(ImageMarkResourceViewModel::class.java)
        }
        mImageMarkResourceViewModel?.getVisibleLiveData()?.setValue(mIsVisibleToUser)
        mImageFoldersView = rootView.findViewById(R.id.album_folders)
        mImageFoldersView?.setBackgroundColor(getAppColor(R.color.color_F6F7F9))
        mAlbumFoldersContainer = rootView.findViewById(R.id.album_folders_container)
        mImageFoldersView?.setFolderChoseListener(this)
        mLlLoading = rootView.findViewById(R.id.ll_image_mark_category_resource_loading)
        // The progress bar and its rim both get a 3dp stroke.
        rootView.findViewById<MaterialProgressBar>(R.id.pb_image_mark_category_resource_loading)?.let {
            val width = DensityUtil.dp2px(it.context, 3f)
            it.setBarWidth(width)
            it.setRimWidth(width)
            it.setBarColor(ColorParser.parseColor("#33383E"))
            it.setRimColor(ColorParser.parseColor("#E2E4E6"))
        }
        // Four-column grid whose spacing arguments are converted from dp to pixels. The cache
        // keeps up to 60 item views off-screen.
        mRvResource = rootView.findViewById<ImageMarkResourceRecyclerView>(R.id.rv_image_mark_resource)?.apply {
            layoutManager = GridLayoutManager(requireContext(), 4)
            setHasFixedSize(true)
            setItemViewCacheSize(60)
            addItemDecoration(
                GridSpacingItemDecoration(
                    4, DensityUtil.dp2px(
                        requireContext(),
                        1F
                    ), DensityUtil.dp2px(
                        requireContext(),
                        45F
                    ), false
                )
            )
        }
        // Covers the case where setAdapter ran before the views existed; mAdapter is null if it
        // has not run yet.
        mRvResource?.adapter = mAdapter
    }

    /**
     * Stops the album observer so album changes no longer trigger rescans once the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterAlbumObserver()
    }

    companion object {
        /**
         * Request code for the preview screen, matched in onActivityResult.
         */
        private const val REQUEST_SELECT_IMAGES_CODE = 0x03
    }
}
