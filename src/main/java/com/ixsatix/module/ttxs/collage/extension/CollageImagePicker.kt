/*
 * Picks photos and videos for the collage editor, compresses them and opens the editor.
 * openMultiChooseGallery configures the picker, and its select listener passes the chosen paths to
 * compressSelectedPaths. compressSelectedPaths wraps each file in an Observable through
 * compressToObservable and compressFile, runs them on the IO scheduler and updates a progress
 * dialog on the main thread. It then returns a map of results keyed by source path. The listener
 * maps these results to output paths, opens the Flutter collage editor route and logs tab events
 * through trackFunTabAction, remembering the previous ratio and path maps across repeated
 * selections.
 */
package com.ixsatix.module.ttxs.collage.extension

import android.app.Activity
import android.graphics.BitmapFactory
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.damfs.DAMFileItemModel
import flutter.bridge.FlutterBridge
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.module.ttxs.collage.shadow.ShadowCollageEditorBridge
import com.ixsatix.module.ttxs.imageedit.compress.CompressCallback
import com.ixsatix.module.ttxs.imageedit.compress.CompressFileResolver
import com.ixsatix.module.ttxs.imageedit.compress.VideoCompressor
import com.ixsatix.module.ttxs.imageedit.util.ImagePathMapper
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.shadowinterface.manager.ShadowManager
import analytics.AnalyticsReporter
import io.reactivex.Observable
import io.reactivex.Observer
import coroutine.ContinuationResumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.common.storage.KeyValueStore as SharedPreferencesManager
import app.common.log.AppLogger as Logger
import app.picker.selection.PickerConfig
import tracker.PageTracker
import picker.ImagePicker
import app.common.toast.ToastUtils
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 压缩用户选择的图片和视频
 * @param activity Activity
 * @param selectPaths List<String>
 * @param callback Function1<Map<String, CompressResult>, Unit>
 */
fun compressSelectedPaths(activity: Activity, selectPaths: List<String>, callback: (Map<String, CompressResult>) -> Unit) {
    // showDialog ends up true only when the deduplicated selection is a single image or GIF, and
    // in that case no loading dialog is created. Any other selection, including a video or several
    // files, gets one.
    var showDialog = false

    // Duplicates are dropped so each file is compressed once. Results are keyed by source path, so
    // the caller can still look up every entry of its own list.
    val selectPathSets = HashSet<String>()
    for (path in selectPaths) {
        selectPathSets.add(path)
    }

    if (selectPathSets.size == 1) {
        val singleFilePath = selectPathSets.first()
        if (FileUtils2.isImage(singleFilePath) || FileUtils2.isGif(singleFilePath)) {
            // 如果只是一个文件，并且是图片文件，则不显示进度Dialog
            showDialog = true
        }
    }

    var loadingDialog: ImageEditLoadingDialog? = null

    if (!showDialog) {
        loadingDialog = ImageEditLoadingDialog(activity, R.string.collage_compressing_dialog, true).apply {
            setCancelDelay(2000)
            setShowCancel(true)
            // Cancelling walks every selected path. It calls the image compressor's cancel for
            // each image or GIF and the video compressor's cancel for each video, so both kinds
            // stop when the selection is mixed.
            setOnCancelListener {
                for (path in selectPathSets) {
                    if (FileUtils2.isImage(path) || FileUtils2.isGif(path)) {
                        CompressFileResolver.cancel()
                    } else if (FileUtils2.isVideo(path)) {
                        VideoCompressor.cancel()
                    }
                }
            }
            show()
        }
    }

    val results = mutableMapOf<String, CompressResult>()
    val sources = mutableListOf<Observable<Any>>()

    // totalSize sums the source sizes of videos only, because only video compression reports real
    // progress. fileSize accumulates the source sizes of videos that have finished.
    var totalSize = 0L
    var fileSize = 0L

    for (path in selectPathSets) {
        if (FileUtils2.isVideo(path)) {
            totalSize += FileUtils.getFileSize(path)
        }

        sources.add(compressToObservable(path))
    }

    var disposable: Disposable? = null

    // Each source runs on the IO scheduler and the merged stream is observed on the main thread,
    // so results, the dialog and the callback are handled there. merge completes only after every
    // source has completed.
    Observable.merge(sources)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(next: Any) {
                Logger.d("quill", "onNext:$next")
                when(next) {
                    is CompressResult -> {
                        // A failed or cancelled video keeps its source path as dstPath, so it is
                        // still a video path and still counts toward the finished size.
                        if (FileUtils2.isVideo(next.dstPath)) {
                            fileSize += FileUtils.getFileSize(next.srcPath)
                            // The finished part uses the finished file's source size against the summed
                            // source sizes. For example, with 10 MB of source video and a finished
                            // source of 4 MB, the dialog shows 40%.
                            val percent = fileSize.toFloat() / totalSize
                            loadingDialog?.setPercent((percent * 100).toInt())
                        }

                        results[next.srcPath] = next

                        // Disposing stops the merged stream, so no further events or onComplete
                        // arrive. The callback then gets only the results collected so far.
                        if (next.isCancelled) {
                            disposable?.dispose()
                            callback(results)
                        }
                    }
                    is CompressProgress -> {
                        // With no videos selected totalSize stays 0, and this guard skips the
                        // division.
                        if (totalSize > 0) {
                            // The running file adds its share of its source size to the finished
                            // sources. For example, with a 3 MB finished source and a 5 MB source
                            // at 40% out of a 10 MB total, the dialog shows (3 + 2) / 10 = 50%.
                            val percent = (fileSize.toFloat() + next.fileSize * next.percent / 100f) / totalSize
                            loadingDialog?.setPercent((percent * 100).toInt())
                        }
                    }
                }
            }

            // On normal completion the callback receives one result per deduplicated path, and
            // only then is the dialog dismissed.
            override fun onComplete() {
                Logger.d("quill", "onComplete")
                callback(results)
                loadingDialog?.run {
                    if (isShowing()) {
                        dismiss()
                    }
                }
            }

            // On error only the dialog is dismissed; the callback is not invoked from here.
            override fun onError(e: Throwable) {
                Logger.d("quill", "onError:${e.message}")
                loadingDialog?.run {
                    if (isShowing()) {
                        dismiss()
                    }
                }
            }
        })
}

/**
 * Wraps one file's compression in an Observable whose work starts when it is subscribed, on the IO
 * scheduler. Null progress, which image compression always sends, is dropped, so only video
 * progress reaches the dialog. The stream completes right after the result is emitted.
 */
private fun compressToObservable(srcPath: String): Observable<Any> {
    return Observable.create<Any> { emitter ->
        compressFile(File(srcPath), object : CompressListener {
            override fun onProgress(progress: CompressProgress?) {
                if (progress != null) {
                    emitter.onNext(progress)
                }
            }
            override fun onResult(result: CompressResult) {
                emitter.onNext(result)
                emitter.onComplete()
            }
        })
    }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
}

// CompressResult.status：0 成功，1 取消，2 失败
private fun compressFile(file: File, listener: CompressListener?) {
    // HEIC and HEIF are detected by extension, ignoring case, and converted to a JPEG first. The
    // JPEG is the file that gets compressed, but srcPath stays the original path, so lookups by
    // the selected path still match. If conversion fails, the result is a failure whose dstPath is
    // the untouched source.
    if (file.absolutePath.endsWith(".heic", true) || file.absolutePath.endsWith(".heif", true)) {
        val tmpFile = convertHeicToJpeg(file.absolutePath)
        if (tmpFile != null) {
            compressImageFile(tmpFile.absolutePath, file.absolutePath, listener)
        } else {
            val result = CompressResult().apply {
                srcPath = file.absolutePath
                dstPath = file.absolutePath
                status = 2
            }
            listener?.onResult(result)
        }
    } else if (FileUtils2.isImage(file.absolutePath) || FileUtils2.isGif(file.absolutePath)) {
        compressImageFile(file.absolutePath, file.absolutePath, listener)
    } else if (FileUtils2.isVideo(file.absolutePath)) {
        // The source size is read once here and attached to every progress event. This lets the
        // dialog weigh this video's percentage against the total.
        val fileSize = FileUtils.getFileSize(file.absolutePath)
        VideoCompressor.compressVideo(file.absolutePath, 2048000, 15, object : CompressCallback {
            override fun onSuccess(path: String) {
                val result = CompressResult().apply {
                    srcPath = file.absolutePath
                    dstPath = path
                    status = 0
                }
                listener?.onResult(result)
            }

            override fun onFail(reason: String?) {
                Logger.d("CollageImagePicker", "onCancel compressCopy video onFail")
                val result = CompressResult().apply {
                    srcPath = file.absolutePath
                    dstPath = file.absolutePath
                    status = 2
                }
                listener?.onResult(result)
            }

            override fun onProgress(progress: Int) {
                val compressProgress = CompressProgress().apply {
                    this.fileSize = fileSize
                    this.percent = progress
                }
                listener?.onProgress(compressProgress)
            }

            override fun onCancel() {
                Logger.d("CollageImagePicker", "onCancel compressCopy video onCanceled")
                val result = CompressResult().apply {
                    srcPath = file.absolutePath
                    dstPath = file.absolutePath
                    status = 1
                }
                listener?.onResult(result)
            }
        })
    } else {
        // Files that are neither HEIC, image, GIF nor video are reported as failed, with dstPath
        // equal to the source, so the caller still gets a path for them.
        Logger.d("CollageImagePicker", "onFail - 当前设备不支持的图片/视频格式!")
        val result = CompressResult().apply {
            srcPath = file.absolutePath
            dstPath = file.absolutePath
            status = 2
        }
        listener?.onResult(result)
    }
}

/**
 * compressSource is the file actually compressed, and originalPath is the key reported as srcPath.
 * The two differ only for converted HEIC files. Progress is forwarded as null, so image
 * compression never moves the dialog's percentage.
 */
private fun compressImageFile(compressSource: String, originalPath: String, listener: CompressListener?) {
    CompressFileResolver.compress(compressSource, 9000000, object : CompressCallback {
        override fun onProgress(progress: Int) {
            listener?.onProgress(null)
        }

        override fun onSuccess(path: String) {
            val result = CompressResult().apply {
                srcPath = originalPath
                dstPath = path
                status = 0
            }
            listener?.onResult(result)
        }

        // On failure or cancel, dstPath falls back to compressSource, which for a HEIC file is the
        // converted JPEG.
        override fun onFail(reason: String?) {
            val result = CompressResult().apply {
                srcPath = originalPath
                dstPath = compressSource
                status = 2
            }
            listener?.onResult(result)
        }

        override fun onCancel() {
            val result = CompressResult().apply {
                srcPath = originalPath
                dstPath = compressSource
                status = 1
            }
            listener?.onResult(result)
        }
    })
}

/**
 * 统一异步转换heic，任务结束后一次性回调
 */
fun convertHeic(itemModels: List<DAMFileItemModel>, callback: () -> Unit) {
    // Each HEIC item's localUrl is replaced in place by the value AlbumUtils.convertHeic returns;
    // other items are left as they are. The callback runs once, through
    // ContinuationResumer.resume, after the whole list has been processed.
    ContinuationResumer.launch {
        itemModels.forEach {
            if (AlbumUtils.isHeicFile(File(it.localUrl))) {
                it.localUrl = AlbumUtils.convertHeic(it.localUrl, it.localUrl)
            }
        }
        ContinuationResumer.resume { callback.invoke() }
    }
}

fun convertHeicToJpeg(imagePath: String): File? {
    try {
        // The JPEG is placed in the source's own directory, named through resolveOutputFile with
        // the .copy.jpg suffix. If that file already exists, it is returned without decoding
        // again, so selecting the same HEIC again reuses the earlier conversion.
        val workspace = FileUtils.getParentDir(imagePath)
        val file = CompressFileResolver.resolveOutputFile(imagePath, ".copy.jpg", workspace, null)
        if (null != file && file.exists()) {
            return file
        }
        val bitmap = BitmapFactory.decodeFile(imagePath)
        // Returns null when no output file could be resolved, when saving fails, or when any
        // exception is thrown.
        val result = file != null && AlbumUtils.saveBitmap(bitmap, file)
        return if (result) file else null
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * 打开多选相册
 */
fun Activity.openMultiChooseGallery(selectedPaths: ArrayList<String>?, mode: ShadowCollageEditorBridge.CollageMode) {
    // Delegates with templateId 0.
    openMultiChooseGallery(selectedPaths, mode, 0)
}

/**
 * 打开多选相册
 *
 * @param templateId 模板ID
 */
fun Activity.openMultiChooseGallery(selectedPaths: ArrayList<String>?, mode: ShadowCollageEditorBridge.CollageMode, templateId: Long) {
    // These three values are captured by the select listener and outlive a single selection. A
    // later selection in the same picker can therefore be compared with the previous one for the
    // re-selection events below.
    var makeCount = 0
    var previousPathMaps = listOf<Map<String, Any>>()
    var previousRatio = ""

    // The saved scale defaults to 3:4. Splice mode uses an empty ratio instead, which the tracking
    // below reports as the long-image case.
    val currentRatio = SharedPreferencesManager.get("CollagePreference").getString("media_scale", "3:4") ?: "3:4"
    val ratio = if (mode == ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_SPLICE) {
        ""
    } else {
        currentRatio
    }

    // The duration limits convert to 120000 ms per video and 600000 ms in total.
    val pickerConfig = PickerConfig
        .create(if (mode == ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_SPLICE) 5 else 4)
        .setCropRatio(ratio)
        .setSpanCount(9)
        .setEnablePreview(true)
        .setEnableCrop(true)
        .setTitle(resources.getString(R.string.picker_select_picture_or_video_puzzle))
        .setShowHeader(true)
        .setEnableRotate(true)
        .setMaxVideoDuration(TimeUnit.SECONDS.toMillis(120))
        .setMaxTotalDuration(TimeUnit.MINUTES.toMillis(10))
        .setSelectedPaths(selectedPaths)

    // 默认模式下沿用上次保存时使用的模板模式
    val realModel = if (mode == ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_DEFAULT) {
        // Default mode switches to free mode only when the stored value equals FREE's toString.
        // This value is read from the default store, not from CollagePreference. The layout
        // default and any other value keep default mode.
        val storageMode = SharedPreferencesManager.getInstance().getString("lastSaveUseTemplateMode", "layout")
        if (ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_FREE.toString() == storageMode) {
            ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_FREE
        } else {
            ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_DEFAULT
        }
    } else {
        mode
    }


    pickerConfig.setSelectListener { context, selectPaths ->
        val activity = context as Activity
        compressSelectedPaths(activity, selectPaths) { results ->

            var hasError = false
            var hasCancel = false
            var noImage = false

            // Each item counts as failed or as cancelled but not both, since failure is checked
            // first. A failure only shows a toast; failed items keep their source path as dstPath
            // and still go to the editor.
            results.forEach {
                if (it.value.isFailed) {
                    hasError = true
                } else if (it.value.isCancelled) {
                    hasCancel = true
                }
            }

            if (hasError) {
                ToastUtils.show(IxsatixApplication.getContext(), R.string.collage_video_resource_error)
            }

            val dstPaths = mutableListOf<String>()
            // dstPaths follows the picker's order rather than the map's, so a path listed twice
            // appears twice. Paths without a result, as after an early cancel, are skipped.
            selectPaths.forEach { path ->
                val result = results[path]
                if (null != result) {
                    dstPaths.add(result.dstPath)
                }
            }

            noImage = dstPaths.isEmpty()

            // The editor opens only when nothing was cancelled and at least one path came back.
            if (!hasCancel && !noImage) {
                ShadowManager.getIxsatixPlatformBridge().closeCollageActivity()
                val params = HashMap<String, Any>()
                val currPathMaps = ImagePathMapper.toPathMaps(dstPaths)
                // The ratio is read from the config at this point rather than reusing the ratio
                // computed above.
                val currRatio = pickerConfig.cropRatio
                params["select_path"] = dstPaths
                params["path_map"] = currPathMaps
                params["tool_mode"] = realModel.toString()
                params["image_scale"] = currRatio
                params["hide_status_bar"] = false
                params["templet_id"] = templateId
                AnalyticsReporter.getInstance().setReferPage(PageTracker.getCurrentPage())
                AnalyticsReporter.getInstance().setPageName("拼图拼视频编辑器")
                FlutterBridge.getInstance().openUri(this@openMultiChooseGallery, "/collage_editor", params)
                // For example, the first opening of the editor logs only 制作 with 首次选图页. If the
                // next selection changes the ratio from 3:4 to empty and picks different files, it
                // logs 制作, 拼长图 and 选图, all with 重新选图页.
                trackFunTabAction("制作", if (makeCount > 0) "重新选图页" else "首次选图页")
                if (makeCount > 0) {
                    if (previousRatio != currRatio) {
                        if (currRatio == "") {
                            trackFunTabAction("拼长图", "重新选图页")
                        } else {
                            trackFunTabAction("比例", "重新选图页")
                        }
                    }
                    if (previousPathMaps != currPathMaps) {
                        trackFunTabAction("选图", "重新选图页")
                    }
                }
                // The count and the previous values change only when the editor was opened, so a
                // cancelled or empty pass leaves the comparison base as it was.
                makeCount++
                previousPathMaps = currPathMaps
                previousRatio = currRatio
            }

        }
    }

    // Everything after the picker starts happens in the select listener above, each time it
    // delivers a selection.
    ImagePicker
        .from(pickerConfig)
        .start(this, 0)
}

fun trackFunTabAction(
    firstFuncTab: String,
    tabLocation: String,
) {
    // Sends one event with a fixed name, id and editor type; only the tab name and its location
    // vary between calls.
    GdDataWrapper.newWrapper()
        .eventName("editor_fun_tab_action")
        .eventId(21036)
        .fill("editor_type", "拼图拼视频编辑器")
        .fill("first_fun_tab", firstFuncTab)
        .fill("tab_location", tabLocation)
        .result()
        .track()
}
