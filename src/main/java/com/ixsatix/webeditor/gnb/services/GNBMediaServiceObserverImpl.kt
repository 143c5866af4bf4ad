/*
 * Connects the media service interface to an image picker through two flows. The half-screen flow
 * adds a picker fragment to the resumed activity and compresses each item as soon as it is
 * selected. On confirm, it swaps each original path for its compressed copy from compressedPaths.
 * The full-screen flow starts a picker activity and compresses the whole selection after
 * confirmation, finishing that activity when compression ends. Both flows turn file paths into
 * asset models with MIME type, width, height and duration, and use the flags dismissed and
 * responded so each request's callback fires at most once.
 */
package com.ixsatix.webeditor.gnb.services

import activity.ActivityStack
import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import callback.ImagePickCallback
import com.ixsatix.event.api.DesignMobileEventApi
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.FileUtils2
import com.ixsatix.foundations.sdk.core.GifUtils
import com.ixsatix.foundations.sdk.core.MimeTypeUtils
import com.ixsatix.github.penfeizhou.placeholder.Unused
import com.ixsatix.gnb.models.GNBAlbumStyleParamsModel
import com.ixsatix.gnb.models.GNBChooseMediaParamsModel
import com.ixsatix.gnb.models.GNBMediaAssetModel
import com.ixsatix.gnb.models.GNBMediaFileInfoModel
import com.ixsatix.gnb.services.GNBMediaServiceObserver
import com.ixsatix.gui.flutter.gui.GUILoading
import com.ixsatix.module.ttxs.photoedit.shadow.ShadowPhotoEditBridge
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webeditor.R
import com.ixsatix.webeditor.gnb.ui.GNBImagePickHalFragment
import com.github.penfeizhou.animation.apng.decode.e_2
import com.valdelix.util.GDMediaUtil
import coroutine.ContinuationResumer
import errors.PickError
import filter.MediaTypeFilter
import handler.HandlerUtils
import kotlinx.coroutines.delay
import launcher.ImagePicker
import media.MediaKindUtils
import picker.MediaCacheManager
import picker.PickerConfig
import toast.ToastUtils
import java.io.File

/**
 * Holds state shared across calls, so the flags are reset at the start of each pick request rather
 * than per callback.
 */
class GNBMediaServiceObserverImpl : GNBMediaServiceObserver {

    /**
     * Set when the half-screen fragment is shown and cleared once that flow reports. Compress
     * failures and dialog cancels use it to make the picker refresh.
     */
    var pickFragment: GNBImagePickHalFragment? = null
    /**
     * At most one dialog is kept: showCompressDialog dismisses any previous one before creating a
     * new dialog.
     */
    var loading: GUILoading? = null
        private set
    /**
     * Maps an original selected path to its compressed file. onCompressSuccess writes to it and
     * resolveSelectedPaths reads from it.
     */
    val compressedPaths = mutableMapOf<String, String>()

    // Guards the album-style pick callback against being answered twice
    private var dismissed = false

    // Guards the full-screen pick callback against being answered twice
    private var responded = false

    /**
     * Compress listener for the full-screen flow. Each terminal outcome checks responded, reports
     * once and then finishes the picker activity, so the picker stays open until compression ends.
     */
    class CompressCallback(
        private val impl: GNBMediaServiceObserverImpl,
        private val callback: (List<GNBMediaAssetModel>?, PickError?) -> Unit,
        private val activity: Activity,
    ) : ShadowPhotoEditBridge.OnBridgeCompressCallback {
        /**
         * Conversion runs before the guard, so a late success after a cancel still reads file
         * sizes but reports nothing.
         */
        override fun onSuccess(paths: List<String>) {
            val result = impl.convertPaths(paths)
            if (impl.responded) return
            callback.invoke(result, null)
            impl.responded = true
            activity.finish()
        }

        override fun onFail(msg: String?) {
            if (impl.responded) return
            callback.invoke(null, PickError("压缩失败"))
            impl.responded = true
            activity.finish()
        }

        /**
         * The full-screen flow shows no progress dialog, so progress is only logged.
         */
        override fun onProgress(progress: Int) {
            Log.e("GNBMediaService", "progress: $progress")
        }

        override fun onCancel() {
            if (impl.responded) return
            callback.invoke(null, PickError("取消压缩"))
            impl.responded = true
            activity.finish()
        }
    }

    /**
     * Cancel handler for the full-screen picker; unlike the half-screen cancel, it reports an
     * error instead of an empty list.
     */
    private fun notifyCancelled(callback: (List<GNBMediaAssetModel>?, PickError?) -> Unit) {
        if (responded) return
        callback.invoke(null, PickError("取消"))
        responded = true
    }

    /**
     * pickFragment is assigned even when the resumed activity is not a FragmentActivity, in which
     * case the safe-call chain adds nothing. commitNowAllowingStateLoss attaches the fragment
     * synchronously, even after state has been saved.
     */
    private fun showPickFragment(config: PickerConfig) {
        val fragment = GNBImagePickHalFragment.create(config)
        pickFragment = fragment
        (ActivityStack.instance.resumedActivity() as? FragmentActivity)
            ?.supportFragmentManager
            ?.beginTransaction()
            ?.add(android.R.id.content, fragment)
            ?.commitNowAllowingStateLoss()
    }

    /**
     * Cancelling the dialog stops the compressor off the main thread, drops the path from
     * MediaCacheManager and refreshes the picker. The compressed file for that item is therefore
     * not used.
     */
    private fun showCompressDialog(path: String) {
        loading?.dismiss()
        loading = GUILoading(ActivityStack.instance.currentActivity()).apply {
            setText("素材压缩中")
            setCancelDelay(3000L)
            setShowCancel(true)
            setProgress(true)
            setOnCancelListener {
                ContinuationResumer.launchInBackground {
                    ShadowManager.getPhotoEditBridge().cancelCompressor()
                }
                MediaCacheManager.getInstance().remove(path)
                pickFragment?.notifyChange()
                dismissLoading()
            }
            show()
        }
    }

    /**
     * The APNG type needs a duration above 50 as well as the APNG check. For example, duration 120
     * gives "image/apng", while duration 50 falls back to MimeTypeUtils, and a null result becomes
     * "".
     */
    private fun convertPaths(paths: List<String>): List<GNBMediaAssetModel> {
        return paths.map { path ->
            val size = getImageSize(path)
            val duration = getMediaDuration(path)
            val mimeType = if (FileUtils2.isApng(path) && duration > 50) {
                "image/apng"
            } else {
                MimeTypeUtils.getMimeType(path) ?: ""
            }
            GNBMediaAssetModel(path, mimeType, size[0], size[1], duration)
        }
    }

    private fun dismissLoading() {
        loading?.dismiss()
        loading = null
    }

    /**
     * Extension-based fallback used only when MimeTypeUtils gives nothing. The match is
     * case-sensitive, so "a.JPG" yields "", and a name with no dot also yields "". The !! throws
     * if no file name can be derived.
     */
    private fun getMimeType(path: String): String {
        val name = FileUtils.getFileName(path)!!
        val dotIndex = name.lastIndexOf('.')
        if (dotIndex == -1) return ""
        return when (name.substring(dotIndex + 1)) {
            "jpg", "jpeg" -> "image/jpg"
            "png" -> if (FileUtils2.isApng(path)) "image/apng" else "image/png"
            "webp" -> "image/webp"
            "gif" -> "image/gif"
            "mp4" -> "video/mp4"
            else -> ""
        }
    }

    /**
     * The checks run in order: GIF first, then video, then APNG. Anything else has duration 0. The
     * video value is GDMediaUtil's result divided by 1000, for example 15000 becomes 15.
     */
    private fun getMediaDuration(path: String): Long {
        return when {
            FileUtils2.isGif(path) -> GifUtils.getDuration(path).toLong()
            FileUtils2.isVideo(path) -> GDMediaUtil.getMediaDuration(path) / 1000
            FileUtils2.isApng(path) -> e_2.a(path).toLong()
            else -> 0L
        }
    }

    /**
     * Returns [width, height]. The !! makes a failed lookup throw to the caller instead of
     * returning a placeholder size.
     */
    private fun getImageSize(path: String): IntArray = when {
        FileUtils2.isVideo(path) -> FileUtils2.getVideoSize(path)!!
        else -> AlbumUtils.getImageSize(IxsatixApplication.getContext(), path)!!
    }

    // =========================================================================
    // Callbacks
    // =========================================================================

    private fun onPhotosPicked(
        callback: (List<GNBMediaAssetModel>?, PickError?) -> Unit,
        maxPixels: Int,
        activity: Activity,
        paths: List<String>?,
    ) {
        // An empty or null selection is reported as an error without compressing. Otherwise, all
        // paths are compressed in one batch, and CompressCallback delivers the result.
        if (paths.isNullOrEmpty()) {
            if (responded) return
            callback.invoke(null, PickError("选中图片列表为空"))
            responded = true
            return
        }
        ShadowManager.getPhotoEditBridge().compressMediaPaths(
            paths, maxPixels, CompressCallback(this, callback, activity)
        )
    }

    /**
     * This is the half-screen cancel path despite its name. It collapses the picker height, waits
     * 100 ms and reports an empty list with no error. The dismissed check after the delay lets a
     * result that arrived first win.
     */
    private fun showPickFragmentAfterDelay(callback: (List<GNBMediaAssetModel>?, PickError?) -> Unit) {
        ContinuationResumer.launchOnMain {
            DesignMobileEventApi.instance.notifyHalfScreenPickHeight(0)
            delay(100)
            if (dismissed) return@launchOnMain
            callback.invoke(emptyList(), null)
            dismissed = true
            pickFragment = null
        }
    }

    /**
     * Example: selected ["/a.jpg", "/b.jpg"] with "/a.jpg" mapped to "/c/a.jpg" reports "/c/a.jpg"
     * and "/b.jpg". Items whose compression was cancelled or failed keep their original path.
     */
    private fun resolveSelectedPaths(
        callback: (List<GNBMediaAssetModel>?, PickError?) -> Unit,
        selectedPaths: List<String>,
    ) {
        ContinuationResumer.launchOnMain {
            DesignMobileEventApi.instance.notifyHalfScreenPickHeight(0)
            // Prefer the compressed file for every path that was compressed on selection
            val convertedPaths = selectedPaths.map { compressedPaths[it] ?: it }
            // Conversion happens before the delay, so file reads are not repeated if dismissed
            // turns true meanwhile.
            val result = convertPaths(convertedPaths)
            delay(100)
            if (dismissed) return@launchOnMain
            callback.invoke(result, null)
            dismissed = true
            pickFragment = null
        }
    }

    /**
     * The dialog is created lazily on the first progress event for a path, then only updated.
     */
    private fun updateCompressProgress(path: String, progress: Int) {
        if (loading == null) showCompressDialog(path)
        loading?.updateProgress(progress)
    }

    /**
     * Only the first converted path is used, since selection compresses a single path. The event
     * API is told about the selected item, and the original-to-compressed mapping is stored for
     * the confirm step.
     */
    private fun onCompressSuccess(paths: List<String>, originalPath: String) {
        val firstPath = convertPaths(paths).firstOrNull()
        if (firstPath != null) {
            DesignMobileEventApi.instance.notifyHalfScreenPickerSelect(
                firstPath.path, firstPath.type, firstPath.width, firstPath.height, firstPath.duration
            )
            compressedPaths[originalPath] = firstPath.path
        }
        dismissLoading()
    }

    // =========================================================================
    // GNBMediaServiceObserver implementation
    // =========================================================================

    override fun mediaProviderDidChooseMedia(
        model: GNBChooseMediaParamsModel?,
        callback: (List<GNBMediaAssetModel>?, PickError?) -> Unit,
    ) {
        mediaProviderDidChooseMediaWithAlbumStyle(model, null, callback)
    }

    override fun mediaProviderDidChooseMediaWithAlbumStyle(
        model: GNBChooseMediaParamsModel?,
        albumStyleModel: GNBAlbumStyleParamsModel?,
        callback: (List<GNBMediaAssetModel>?, PickError?) -> Unit,
    ) {
        // Reset for every request, including ones that go on to the full-screen flow, which uses
        // responded instead.
        dismissed = false
        // A "full" request skips all half-screen setup and hands its raw fields to
        // chooseMediaFullScreen.
        if (model?.type == "full") {
            chooseMediaFullScreen(
                model.count, model.mediaType, model.showCamera,
                model.maxWidth, model.maxHeight, callback
            )
            return
        }

        // Defaults when the model or a field is null: one item, camera shown, images only, and a
        // 2000 by 2000 limit.
        val count = model?.count?.toInt() ?: 1
        val showCamera = model?.showCamera ?: true
        val mediaType = model?.mediaType ?: "image"
        val hasImage = mediaType == "image" || mediaType == "mix"
        val hasVideo = mediaType == "video" || mediaType == "mix"
        val maxWidth = model?.maxWidth?.toFloat() ?: 2000f
        val maxHeight = model?.maxHeight?.toFloat() ?: 2000f

        // Uses the same launch codes as chooseMediaFullScreen: 0 for single pick and 2 for multi
        // pick.
        val launchType = if (count == 1) 0 else 2
        val config = PickerConfig.create(launchType)
            .showCamera(showCamera)
            .mediaFilter(MediaTypeFilter(hasVideo))
            .videoMultiSelect(false)
            .maxCount(count)
            .showImage(hasImage)
            .imageSelectable(hasImage)
            .showVideo(hasVideo)
            .maxVideoDuration(60000L)
            .itemSelectListener(object : ImagePickCallback {
                override fun onItemSelect(
                    activity: Activity?,
                    selectedItems: List<String>?,
                    isSelected: Boolean,
                    path: String?,
                ) {
                    if (path == null) return
                    // The limit is a pixel count, not separate sides; 2000 by 2000 gives
                    // 4,000,000.
                    val maxPixels = (maxWidth * maxHeight).toInt()
                    // Each item is compressed as soon as it is selected
                    ShadowManager.getPhotoEditBridge().compressMediaPaths(
                        listOf(path), maxPixels,
                        object : ShadowPhotoEditBridge.OnBridgeCompressCallback {
                            override fun onSuccess(paths: List<String>) {
                                // Compress callbacks are moved to the main thread because
                                // compressedPaths, loading and the event API are used there.
                                HandlerUtils.runOnMainThread { onCompressSuccess(paths, path) }
                            }

                            // A failed item is removed from the picker cache and the picker is
                            // refreshed, so its original path is not swapped for a compressed file
                            // on confirm.
                            override fun onFail(msg: String?) {
                                ContinuationResumer.launchOnMain {
                                    dismissLoading()
                                    MediaCacheManager.getInstance().remove(path)
                                    ToastUtils.show(msg)
                                    pickFragment?.notifyChange()
                                }
                            }

                            override fun onProgress(progress: Int) {
                                HandlerUtils.runOnMainThread { updateCompressProgress(path, progress) }
                            }

                            // Only closes the dialog; the cache removal for a user cancel happens
                            // in the dialog's own cancel listener.
                            override fun onCancel() {
                                ContinuationResumer.launchOnMain { dismissLoading() }
                            }
                        }
                    )
                }

                override fun onItemUnSelect(
                    activity: Activity?,
                    selectedItems: List<String>?,
                    isSelected: Boolean,
                    path: String?,
                ) {
                }
            })
            .cancelListener { showPickFragmentAfterDelay(callback) }
            .resultListener { _, selectedPaths -> resolveSelectedPaths(callback, selectedPaths) }

        // Half-screen options apply only when a style model is given. hideSelectedStyle inverts
        // showSelectedStyle, so a missing value keeps the selected style visible.
        albumStyleModel?.let { style ->
            config.halfScreen(true)
                .draggable(style.draggable ?: true)
                .height(style.height?.toInt())
                .showCancelButton(style.showCancelButton ?: true)
                .showConfirmButton(style.showConfirmButton ?: true)
                .hideSelectedStyle(!(style.showSelectedStyle ?: true))
        }

        // The fragment is always added on the main thread, whatever thread called this method.
        ContinuationResumer.launchOnMain { showPickFragment(config) }
    }

    override fun chooseMediaFullScreen(
        count: Number?,
        mediaType: String?,
        showCamera: Boolean?,
        maxWidth: Number?,
        maxHeight: Number?,
        callback: (List<GNBMediaAssetModel>?, PickError?) -> Unit,
    ) {
        // Reset first so the guarded callbacks below and in CompressCallback can fire for this
        // request.
        responded = false
        val activity = ActivityStack.instance.currentActivity()
        // With no live activity to start the picker from, an error is reported at once.
        if (activity == null || activity.isFinishing) {
            if (responded) return
            callback.invoke(null, PickError("当前页面为空或已销毁"))
            responded = true
            return
        }

        val count = count?.toInt() ?: 1
        val mediaType = mediaType ?: "image"
        val showCamera = showCamera ?: true
        // For example, 1080 by 1920 gives 2,073,600 pixels, passed whole to the compressor.
        val maxPixels = ((maxWidth?.toFloat() ?: 2000f) * (maxHeight?.toFloat() ?: 2000f)).toInt()
        val hasImage = mediaType == "image" || mediaType == "mix"
        val hasVideo = mediaType == "video" || mediaType == "mix"
        val videoOnly = mediaType == "video"
        val context: Context = IxsatixApplication.getContext()

        // Single pick turns off multi mode and the bottom bar and shows a title. Multi pick shows
        // the bottom bar with a hint and allows several videos only when videos are offered.
        val config = if (count == 1) {
            PickerConfig.create(0)
                .showCamera(showCamera)
                .mediaFilter(MediaTypeFilter(hasVideo))
                .videoMultiSelect(false)
                .maxCount(1)
                .showImage(hasImage)
                .imageSelectable(hasImage)
                .showVideo(hasVideo)
                .enablePreview(false)
                .multiMode(false)
                .maxVideoDuration(60000L)
                .enableOriginal(false)
                .showBottomBar(false)
                .title(
                    if (videoOnly) context.resources.getString(R.string.picker_video)
                    else context.resources.getString(R.string.picker_photo)
                )
                .titleColor(context.resources.getColor(R.color.white))
                .cancelText(context.resources.getString(R.string.picker_cancel))
        } else {
            val hint = when (mediaType) {
                "video" -> "请选择视频"
                "mix" -> "请选择图片/视频"
                else -> "请选择图片"
            }
            PickerConfig.create(2)
                .showCamera(showCamera)
                .mediaFilter(MediaTypeFilter(hasVideo))
                .videoMultiSelect(hasVideo)
                .maxCount(count)
                .showImage(hasImage)
                .imageSelectable(hasImage)
                .showVideo(hasVideo)
                .enablePreview(false)
                .multiMode(true)
                .maxVideoDuration(60000L)
                .enableOriginal(false)
                .showBottomBar(true)
                .hintText(hint)
                .cancelText(context.resources.getString(R.string.picker_cancel))
        }

        // The result listener receives the picker activity so CompressCallback can finish it after
        // compressing.
        config.resultListener { pickActivity, paths -> onPhotosPicked(callback, maxPixels, pickActivity, paths) }
            .cancelListener { notifyCancelled(callback) }

        // Started from the current activity with request code 0; results come back through the
        // listeners, not onActivityResult.
        ImagePicker.from(config).start(activity, 0)
    }

    override fun getMediaFileInfo(
        filePath: String,
        callback: (GNBMediaFileInfoModel?, PickError?) -> Unit,
    ) {
        // An empty path and a missing file are reported the same way, before any media probing.
        if (filePath.isEmpty() || !FileUtils.exists(filePath)) {
            callback.invoke(null, PickError("参数错误"))
            return
        }
        val scheme = MediaKindUtils.getMediaKind(filePath)
        // Images report their file extension, for example "png"; other kinds report the media kind
        // as given.
        val type = if (scheme == "image") FileUtils.getFileExtension(filePath) ?: "" else scheme
        val mimeType = MimeTypeUtils.getMimeType(filePath).let { if (it.isNullOrEmpty()) getMimeType(filePath) else it }
        val size = getImageSize(filePath)
        val duration = getMediaDuration(filePath)
        callback.invoke(
            GNBMediaFileInfoModel(type, mimeType, size[0], size[1], duration, File(filePath).length()),
            null
        )
    }

    override fun saveMedia(
        mediaPath: String,
        mediaType: String,
        callback: (Boolean?, PickError?) -> Unit,
    ) {
        // Empty arguments and a missing file share one error, checked before the type.
        if (mediaPath.isEmpty() || mediaType.isEmpty() || !FileUtils.exists(mediaPath)) {
            callback.invoke(null, PickError("参数错误"))
            return
        }
        // Only the listed image types or any "video/" type pass; for example, "video/mp4" is
        // accepted and "image/bmp" is rejected.
        val supported = mediaType in listOf(
            "image/png", "image/jpeg", "image/jpg", "image/gif", "image/webp"
        ) || mediaType.startsWith("video/")
        if (!supported) {
            callback.invoke(null, PickError("mediaType类型不支持"))
            return
        }
        // The path alone is passed to BitmapWriter. A non-success result reports its failure
        // message, or "" when it is not a Failure.
        val result = BitmapWriter.write(mediaPath)
        when (result) {
            is BitmapWriter.Result.Success -> callback.invoke(true, null)
            else -> callback.invoke(null, PickError((result as? BitmapWriter.Result.Failure)?.message() ?: ""))
        }
    }
}
