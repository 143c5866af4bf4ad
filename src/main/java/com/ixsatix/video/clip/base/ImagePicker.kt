/*
 * Opens the picker in several setups, one per editing feature, and after a selection copies each
 * picked file into the materials directory, shrinking large still images and videos above HD
 * before the caller gets the paths. Every entry point except the music picker ends in `compress`.
 * It shows a loading dialog on the main thread, does the file work on the IO dispatcher while
 * driving a percent display, then dismisses the dialog and calls back with the cached paths or the
 * caught error. It finishes the picker activity afterwards only when asked. The caption picker
 * needs a network connection first.
 */
package com.ixsatix.video.clip.base

import analytics.Analytics
import android.app.Activity
import com.bumptech.glide.Glide
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.cacheKeyWithExtension
import com.ixsatix.video.clip.edit.service.MediaService
import app.picker.selection.PickerConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import picker.ImagePicker
import app.common.toast.ToastUtils

/**
 * 已选择图片/视频后自动结束页面
 */
private fun onPickedAutoFinishCompress(
    callback: (Activity, List<String>, Throwable?) -> Unit,
    activity: Activity?,
    list: List<String>?
) {
    // `!!` throws if the picker reports a null activity or list; the picker is finished after the
    // callback returns.
    compress(activity!!, list!!, true, callback)
}

/**
 * 画中画
 */
fun Activity.openPipVideoPicker(
    callback: (Activity, List<String>, Throwable?) -> Unit
) {
    // Single-pick picker with camera and preview; a selection is compressed and the picker is then
    // closed.
    ImagePicker.from(
        PickerConfig.create(0)
            .setMaxCount(1)
            .setEnablePreview(true)
            .setShowHeader(true)
            .setEnableDrag(true)
            .setTitle(getString(R.string.video_clip_pip_choose_video))
            .setTitleTextColor(resources.getColor(R.color.white))
            .setCancelText(getString(R.string.video_cancel))
            .setShowCamera(true)
            .setSelectListener { activity, list ->
                onPickedVideosCompress(callback, activity as Activity, list)
            }).start(this, 0)
}

/**
 * 已选择后压缩并结束页面
 */
private fun onPickedVideosCompress(
    callback: (Activity, List<String>, Throwable?) -> Unit,
    activity: Activity?,
    list: List<String>?
) {
    // Same flow as the image picker: compress, call back, then finish the picker activity.
    compress(activity!!, list!!, true, callback)
}

/**
 * 视频音乐
 */
fun Activity.openMusicVideoPicker(callback: (Activity, List<String>) -> Unit) {
    // Music source picker: no camera and no header, and the picked file is handed over without
    // compression.
    ImagePicker.from(
        PickerConfig.create(0)
            .setMaxCount(1)
            .setShowHeader(false)
            .setEnableDrag(true)
            .setTitle(getString(R.string.video_music_video))
            .setTitleTextColor(resources.getColor(R.color.white))
            .setCancelText(getString(R.string.video_cancel))
            .setShowCamera(false)
            .setHintText(getString(R.string.video_music_music_extraction_title))
            .setSelectListener { activity, list ->
                onMusicVideoPicked(callback, activity as Activity, list)
            }).start(this, 0)
}

/**
 * 视频音乐：已选择媒体后继续后续流程并结束页面
 */
private fun onMusicVideoPicked(
    callback: (Activity, List<String>) -> Unit,
    activity: Activity?,
    list: List<String>?
) {
    // The callback receives the original picked paths, not cached copies, and runs while the
    // picker activity is still open; it is finished right after.
    callback.invoke(activity!!, list!!)
    activity.finish()
}

/**
 * 视频字幕
 */
fun Activity.openCaptionVideoPicker(
    callback: (Activity, List<String>, Throwable?) -> Unit
) {
    // Multi-select video picker for captions; its selections go through a network check before
    // compression.
    ImagePicker.from(
        PickerConfig.create(2)
            .setSpanCount(40)
            .setEnableCrop(true)
            .setShowHeader(false)
            .setEnableDrag(true)
            .setShowCamera(false)
            .setHintText(resources.getString(R.string.video_edit_select_videos_to_create_captions))
            .setCancelText(getString(R.string.video_cancel))
            .setShowSelectedBar(true)
            .setSelectListener { activity, list ->
                onCaptionVideosPicked(callback, activity as Activity, list)
            }).start(this, 0)
}

/**
 * 视频字幕：已选择视频后检查网络并继续后续流程
 */
private fun onCaptionVideosPicked(
    callback: (Activity, List<String>, Throwable?) -> Unit,
    activity: Activity?,
    list: List<String>?
) {
    val app = IxsatixApplication.getContext()
    // Without a network only a toast is shown: the callback is not invoked and the picker stays
    // open.
    if (!NetworkUtils.isNetworkAvailable(app)) {
        ToastUtils.show(R.string.video_network_error)
    } else {
        // autoFinished is false here, so closing the picker is left to the callback.
        compress(activity!!, list!!, false, callback)
    }
}

/**
 * 智能消除
 */
fun Activity.openSmartRemoveVideoSelect(
    callback: (Activity, List<String>, Throwable?) -> Unit
) {
    // Single-pick video picker with a duration cap; selections are compressed without closing the
    // picker.
    ImagePicker.from(
        PickerConfig.create(0)
            .setMaxCount(1)
            .setShowHeader(false)
            .setEnableDrag(true)
            .setTitle(getString(R.string.video_music_video))
            .setTitleTextColor(resources.getColor(R.color.white))
            .setCancelText(getString(R.string.video_cancel))
            .setShowCamera(false)
            .setMaxVideoDuration(31000L)
            .setHintText(
                getString(R.string.select_video_tips)
            )
            .setSelectListener { activity, list ->
                onSmartRemoveVideosPicked(callback, activity as Activity, list)
            }).start(this, 0)
}

/**
 * 智能消除：视频时长超出限制时上报toast
 * @param openerActivity 打开选择器的activity对象
 * @param activity 选择器回调的activity对象
 * @param isLimit 视频时长是否超出限制
 * @param limitText 选择器回调的文案
 */
private fun showSmartRemoveToast(
    openerActivity: Activity,
    activity: Activity,
    isLimit: Boolean,
    limitText: String
) {
    // 超出限制异常toast上报
    if (isLimit) {
        // The event name joins the "toast_" prefix with a localized string, so it differs by app
        // language; nothing is tracked when isLimit is false.
        Analytics.track(
            "toast_${openerActivity.getString(R.string.video_max_duration_tips)}",
            "素材选择页"
        )
    }
}

/**
 * Smart-remove selections are compressed, and the picker stays open for the callback to handle.
 */
private fun onSmartRemoveVideosPicked(
    callback: (Activity, List<String>, Throwable?) -> Unit,
    activity: Activity?,
    list: List<String>?
) {
    compress(activity!!, list!!, false, callback)
}

/**
 * 选择完图片和视频后的压缩逻辑
 */
private fun compress(
    activity: Activity,
    selectPaths: List<String>,
    autoFinished: Boolean,
    callback: (Activity, List<String>, Throwable?) -> Unit
) {
    // Declared before launch so the cancel listener can reach the job that the launch call
    // returns.
    var job: Job? = null
    // GlobalScope keeps this coroutine independent of the activity's lifecycle; running on Main
    // keeps dialog and callback calls on the UI thread.
    job = GlobalScope.launch(Dispatchers.Main) {
        val dialog = LoadingDialog(
            activity,
            com.ixsatix.module.ttxs.photoedit.R.string.compress_elment,
            1
        )
        dialog.setCancelable(false)
        dialog.setDelayTime(2000)
        dialog.setOnCancelListener {
            job?.cancel()
        }
        dialog.show()
        // Any throwable fails the whole batch: the result is an empty list plus the error, even if
        // earlier files were already written.
        val pair = withContext(Dispatchers.IO) {
            try {
                // Each target path comes from the source path's cache key inside the materials
                // dir, so picking the same file again maps to the same target, which lets
                // compressMediaFile reuse an existing video.
                val cachePaths = selectPaths.map {
                    File(Config.getMaterialsDir(), it.cacheKeyWithExtension()).absolutePath
                }.toMutableList()
                selectPaths.forEachIndexed { i, it ->
                    val src = File(it)
                    val tar = File(cachePaths[i])
                    // Runs on every progress report; each call checks the written target for HEIC,
                    // and a converted, different non-empty path replaces that entry.
                    compressMediaFile(src, tar) { progress ->
                        val normalizedPath = normalizeImagePath(cachePaths[i])
                        if (!normalizedPath.isNullOrEmpty() && !normalizedPath.contentEquals(cachePaths[i])) {
                            cachePaths[i] = normalizedPath
                        }
                        GlobalScope.launch(Dispatchers.Main) {
                            // i is the index of the file being processed and progress is its
                            // fraction, so with 2 files and the second at 0.5 this gives (1 + 0.5)
                            // / 2 * 100 = 75.
                            dialog.setPercent(((i + progress) / selectPaths.size * 100).toInt())
                        }
                    }
                }
                // Returns the target paths, including any HEIC replacements, paired with no error.
                cachePaths to null
            } catch (e: Throwable) {
                e.printStackTrace()
                emptyList<String>() to e
            }
        }
        // The dialog is dismissed before the callback, and the activity is finished only after the
        // callback has run.
        dialog.dismiss()
        callback.invoke(activity, pair.first, pair.second)
        if (autoFinished) {
            activity.finish()
        }
    }
}

/**
 * 压缩大尺寸的媒体文件（为1080p）
 */
suspend fun compressMediaFile(
    src: File,
    tar: File,
    listener: ((Float) -> Unit)?
) {
    // Non-GIF images larger than 1080 wide or 1920 tall are scaled by the larger ratio so both
    // sides fit; 4000x3000 gives scale max(3.70, 1.56) = 3.70, about 1080x810.
    if (FileUtils2.isImage(src.absolutePath) && !FileUtils2.isGif(src.absolutePath)) {
        val size = FileUtils2.getImageSize(src.absolutePath)
        val maxSize = 1080
        if (size[0] > maxSize || size[1] > 1920) {
            val scale = maxOf(size[0] / maxSize.toFloat(), size[1] / 1920f)
            val width = size[0] / scale
            val height = size[1] / scale
            // Glide's get() blocks until the bitmap is ready, so this must run off the main
            // thread; compress calls it from the IO dispatcher.
            val b = Glide.with(IxsatixApplication.getContext())
                .asBitmap()
                .load(src.absolutePath)
                .submit(width.toInt(), height.toInt())
                .get()
            // Written at quality 90 and reported complete; the source copy below is skipped.
            FileUtils.saveBitmapWithQuality(b, tar.absolutePath, 90)
            listener?.invoke(1f)
            return
        }
    } else if (FileUtils2.isVideo(src.absolutePath)) {
        // 视频
        if (
            (tar.exists() && isOverHdResolution(tar.absolutePath)) ||
            (!tar.exists() && isOverHdResolution(src.absolutePath))
        ) {
            // 需要压缩
            compressVideo(src.absolutePath, tar.absolutePath, listener)
            return
        } else if (tar.exists() && !isOverHdResolution(tar.absolutePath)) {
            // 无需压缩但已存在对应规格文件
            listener?.invoke(1f)
            return
        }
    }
    // Reached by small images, GIFs, other files and videos within HD that have no target yet;
    // overwrites any existing target.
    src.copyTo(tar, true)
    listener?.invoke(1f)
}

private suspend fun compressVideo(
    filePath: String,
    targetPath: String,
    progress: ((Float) -> Unit)?
) {
    val size = FileUtils2.getVideoSize(filePath)
    val maxSize = 1920f
    val minSize = 1080f
    // Landscape videos are fit inside 1920x1080 and portrait ones inside 1080x1920; 3840x2160
    // gives max(2, 2) = 2, so 1920x1080.
    val scale = if (size[0] > size[1]) {
        maxOf(size[0] / maxSize, size[1] / minSize)
    } else {
        maxOf(size[0] / minSize, size[1] / maxSize)
    }

    // Rotation is passed to the transcoder together with the scaled size.
    val degree = FileUtils2.getVideoRotation(filePath)
    val width = scaledEvenSize(size[0], scale)
    val height = scaledEvenSize(size[1], scale)
    // Transcodes at 30 fps, forwarding each progress fraction to the caller's listener.
    transcodeVideo(
        filePath,
        targetPath,
        width,
        height,
        degree,
        30,
        { progress?.invoke(it) }
    )
    // Sends a final 1f whatever the service last reported.
    progress?.invoke(1f)
}

/**
 * Null or empty input is returned unchanged.
 */
private fun normalizeImagePath(path: String?): String? {
    if (path.isNullOrEmpty()) {
        return path
    }
    // HEIC files are converted using the same path as source and target; the caller accepts the
    // result only if it is non-empty and differs from the input.
    return if (AlbumUtils.isHeicFile(File(path))) {
        AlbumUtils.convertHeic(path, path)
    } else {
        path
    }
}

private suspend fun transcodeVideo(
    filePath: String,
    targetPath: String,
    width: Int,
    height: Int,
    degree: Int,
    frameRate: Int,
    listener: (Float) -> Unit
): Boolean {
    // Delegates to the service with unchanged arguments and returns its Boolean result.
    return MediaService.compressVideo(
        filePath,
        targetPath,
        width,
        height,
        degree,
        frameRate,
        listener
    )
}

// 按比例缩放后取偶数尺寸
private fun scaledEvenSize(size: Int, scale: Float): Int {
    // Truncates, then drops an odd value to the even number below, e.g. 1081 / 1.0 gives 1080, and
    // 1001 becomes 1000.
    val scaled = (size / scale).toInt()
    return if (scaled % 2 != 0) scaled - 1 else scaled
}

private fun isOverHdResolution(filePath: String): Boolean {
    // Compares pixel count, not each side: 2560x800 is 2,048,000 pixels, under 2,073,600, so it is
    // not over HD.
    val size = FileUtils2.getVideoSize(filePath)
    return size[0] * size[1] > 1920 * 1080
}


/**
 * 打开图片/视频选择器
 * */
fun Activity.openVideoPicker(
    maxCount: Int = 40,
    selectedList: ArrayList<String>? = null,
    showVideoThumb: Boolean = true,
    callback: (Activity, List<String>, Throwable?) -> Unit
) {
    // Multi-select picker that can preselect selectedList; showVideoThumb decides whether the
    // picker is finished after the callback.
    ImagePicker
        .from(
            PickerConfig.create(2)
                // A count of 0 sets no limit of the caller's own: the picker's default of 40.
                .setSpanCount(if (maxCount > 0) maxCount else 40)
                .setEnableCrop(true)
                .setEnablePreview(true)
                .setHintText(resources.getString(R.string.video_pick_empty_hint))
                .setShowHeader(true)
                .setShowCamera(true)
                .setEnableDrag(true)
                .setSelectedPaths(selectedList)
                .setShowSelectedBar(true)
                .setSelectListener { activity, list ->
                    onPickedCompressWithFlag(showVideoThumb, callback, activity as Activity, list)
                }).start(this, 0)
}

/**
 * 已选择图片/视频并指定是否自动结束页面
 */
private fun onPickedCompressWithFlag(
    finishPage: Boolean,
    callback: (Activity, List<String>, Throwable?) -> Unit,
    activity: Activity?,
    list: List<String>?
) {
    compress(activity!!, list!!, finishPage, callback)
}

/**
 * 打开单选的媒体选择器
 * */
fun Activity.openPickerWithFinishFlag(
    showVideoThumb: Boolean,
    callback: (Activity, List<String>, Throwable?) -> Unit
) {
    // Single pick with no camera; showVideoThumb only toggles drag, and the picker always closes
    // after compression.
    ImagePicker
        .from(
            PickerConfig.create(1)
                .setMaxCount(1)
                .setShowHeader(true)
                .setEnableDrag(showVideoThumb)
                .setShowCamera(false)
                .setSelectListener { activity, list ->
                    onPickedVideosAutoFinish(callback, activity as Activity, list)
                }).start(this, 0)
}

/**
 * 已选择后自动结束页面
 */
private fun onPickedVideosAutoFinish(
    callback: (Activity, List<String>, Throwable?) -> Unit,
    activity: Activity?,
    list: List<String>?
) {
    compress(activity!!, list!!, true, callback)
}

/**
 * 视频选择，使用传入的提示文案
 */
fun Activity.openVideoPickerWithHint(
    hintText: String,
    callback: (Activity, List<String>, Throwable?) -> Unit
) {
    // Like the music picker but with the caller's hint text, and it compresses without closing the
    // picker.
    ImagePicker.from(
        PickerConfig.create(0)
            .setMaxCount(1)
            .setShowHeader(false)
            .setEnableDrag(true)
            .setTitle(getString(R.string.video_music_video))
            .setTitleTextColor(resources.getColor(R.color.white))
            .setCancelText(getString(R.string.video_cancel))
            .setShowCamera(false)
            .setHintText(hintText)
            .setSelectListener { activity, list ->
                onHintVideosPicked(callback, activity as Activity, list)
            }).start(this, 0)
}

/**
 * 已选择视频后继续压缩流程
 */
private fun onHintVideosPicked(
    callback: (Activity, List<String>, Throwable?) -> Unit,
    activity: Activity?,
    list: List<String>?
) {
    compress(activity!!, list!!, false, callback)
}

/**
 * 打开图片选择框
 * */
fun Activity.openImagePicker(
    callback: (Activity, List<String>, Throwable?) -> Unit
) {
    // Single-pick picker with drag disabled and no camera; after compression the picker is
    // finished.
    ImagePicker
        .from(
            PickerConfig.create(1)
                .setMaxCount(1)
                .setShowHeader(true)
                .setEnableDrag(false)
                .setShowCamera(false)
                .setSelectListener { activity, list ->
                    onPickedAutoFinishCompress(callback, activity as Activity, list)
                }).start(this, 0)
}
