/*
 * Connects web editor requests to native features: matting, erasure, similar materials, the
 * material store, watermark processing, media preview, drafts, AI mosaic, and image splicing with
 * export. Feature pages that return a result later store the caller's callback in a field. An
 * EventBus subscriber on the main thread completes that callback once and then nulls it, and a web
 * container destroyed event clears all of them. A splice request is validated on the caller's
 * thread, composed on a single splice thread, and then written to the cache directory by a
 * two-thread export pool. Every splice result is posted back to the main thread through
 * mainHandler.
 */
package com.ixsatix.webeditor.gnb.services

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import app.activity.TopActivityManager as AnimationCapability
import com.ixsatix.dam.shadow.GDCloudStorageCapacityStatus
import flutter.bridge.FlutterBridge
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.FileUtils
import app.bridge3.EmptyResult as TransitionCapability
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.greenrobot.eventbus.EventBus
import material.result.ErasureResultEvent
import event.ImageProcessResultEvent
import material.result.MaterialStoreResult as MaterialStoreResultEvent
import material.result.SimilarMaterialResult as SimilarMaterialResultEvent
import webevent.WebContainerDestroyedEvent
import storage.PathProvider
import java.io.File
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executors
import metadata.ImageMetadata
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.bridge2.BridgeDispatcher
import app.reply.BridgeReply as CallbackError

/**
 * 编辑器通用能力实现
 */
class GNBEditorFeatureServiceObserverImpl : TransitionCapability {
    /**
     * Set by processWatermark2 and consumed once by onGetProcessedImageResultResult. Only one
     * watermark request can be pending, because a new call replaces an unanswered callback.
     */
    private var processedImageCallback: ((imageUpdated: Boolean?, path: String?, width: Number?, height: Number?, error: CallbackError?) -> Unit)? =
        null
    /**
     * Shared by openMaterialStore2 and openMaterialStoreWithParams, so only the most recent store
     * request receives the next MaterialStoreResult event.
     */
    private var materialStoreCallback: ((String?, String?, String?, CallbackError?) -> Unit)? = null
    /**
     * Set by openSimilarMaterial. onSimilarMaterialResult invokes it with materialId, type and
     * title, in that order.
     */
    private var similarMaterialCallback: ((String?, String?, String?, CallbackError?) -> Unit)? =
        null
    /**
     * Set by openImageInpaint and completed by onErasureResultEvent.
     */
    private var erasureCallback: ((path: String?, error: CallbackError?) -> Unit)? = null
    /**
     * Posts splice and export results from the worker threads back to the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single thread, so splice requests run one at a time in submission order and only one
     * composed bitmap is being built at once.
     */
    private val spliceExecutor =
        Executors.newSingleThreadExecutor { runnable -> newSpliceThread(runnable) }
    /**
     * Two threads, so two exports can write at the same time and their callbacks may return in a
     * different order from the requests.
     */
    private val exportExecutor =
        Executors.newFixedThreadPool(2) { runnable -> newExportThread(runnable) }


    init {
        EventBus.getDefault().register(this)
    }

    /**
     * 解析二维路径数据，每个子项为路径字符串（可为 JSON 数组）或字符串列表。
     */
    private fun normalizePathMatrix(rawMatrix: List<Any?>): List<List<String>>? {
        if (rawMatrix.isEmpty()) {
            return null
        }
        val result = ArrayList<List<String>>()
        // Each entry becomes one row. For example, "a.png", "[\"b.jpg\",\"c.jpg\"]" and a list
        // holding "d.png" give the rows [a.png], [b.jpg, c.jpg] and [d.png].
        for (entry in rawMatrix) {
            val normalized = when (entry) {
                is String -> parsePathEntry(entry)
                is List<*> -> toPathList(entry)
                else -> null
            }
            // One invalid row rejects the whole matrix instead of being dropped, so the layout is
            // never silently changed.
            if (normalized == null) {
                return null
            }
            result.add(normalized)
        }
        return result
    }

    /**
     * 将单条路径字符串转换为路径列表，JSON 数组格式的字符串会被解析为多条路径。
     */
    private fun parsePathEntry(entry: String): List<String>? {
        // Only a string that both starts with "[" and ends with "]" is parsed as JSON. Any other
        // string, such as "a.png", becomes a one-element row.
        if (!entry.startsWith("[") || !entry.endsWith("]")) {
            return listOf(entry)
        }
        val arrays: List<String> = JsonUtils.getInstance().fromJsonArray(entry, String::class.java)
            ?: return null
        // An empty JSON array, or an array holding an empty string, rejects the row.
        if (arrays.isEmpty()) {
            return null
        }
        for (item in arrays) {
            if (item.isEmpty()) {
                return null
            }
        }
        return arrays
    }

    /**
     * 将动态类型数组转换为字符串列表，确保元素均为非空字符串。
     */
    private fun toPathList(values: List<*>): List<String>? {
        if (values.isEmpty()) {
            return null
        }
        val result = ArrayList<String>()
        for (value in values) {
            // Non-String elements, including nulls, are skipped here, and the size check below
            // catches them. For example, ["a.png", 3] collects one item against two inputs and
            // returns null.
            if (value is String) {
                result.add(value)
            }
        }
        if (result.size != values.size) {
            return null
        }
        for (item in result) {
            if (item.isEmpty()) {
                return null
            }
        }
        return result
    }

    /**
     * 将任务切换到主线程执行，已在主线程则直接执行。
     */
    private fun runOnMainThread(action: () -> Unit) {
        // Already on the main thread the action runs inline, so the callback may fire before
        // runOnMainThread returns. Otherwise it is queued on mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }

    /**
     * 校验路径合法性并获取图片后缀；只要包含 jpg/jpeg 即返回 jpg，否则为 png。
     */
    private fun preprocessPaths(paths: List<String>): SplicePreprocessResult? {
        if (paths.isEmpty()) {
            return null
        }
        // The flag never resets, so one JPEG among PNGs makes the whole output JPEG. For example,
        // [a.png, b.jpg] gives "jpg".
        var isJpeg = false
        var originalAIGC: Map<String, Any>? = null
        for (path in paths) {
            // A missing file rejects every path. Extensions are lowercased, so "B.JPG" is
            // accepted, while a missing extension becomes an empty string and falls into the
            // rejecting branch.
            if (!FileUtils.exists(path)) {
                return null
            }
            val ext = FileUtils.getExtension(path)?.lowercase(Locale.ROOT) ?: ""
            when (ext) {
                "jpg", "jpeg" -> isJpeg = true

                "png" -> {
                }

                else -> return null
            }
            // Metadata is read for each path until one yields a Map under "AIGC". Only that first
            // map is kept for writing back.
            if (originalAIGC == null) {
                val meta = ImageMetadata.readMetadata(path)
                if (meta.isNotEmpty() && meta.containsKey("AIGC")) {
                    val rawAIGC = meta["AIGC"]
                    if (rawAIGC is Map<*, *>) {
                        originalAIGC = rawAIGC as Map<String, Any>
                    }
                }
            }
        }
        // imageType is either "jpg" or "png". Both processSplice and spliceBitmaps branch on it.
        return SplicePreprocessResult(
            imageType = if (isJpeg) "jpg" else "png",
            originalAIGC = originalAIGC
        )
    }

    /**
     * 释放并清理所有业务回调引用。
     */
    private fun clearCallbacks() {
        // Results that arrive after this find a null field, and the subscribers return without
        // doing anything.
        erasureCallback = null
        materialStoreCallback = null
        processedImageCallback = null
        similarMaterialCallback = null
    }

    /**
     * 构造拼接专用的守护线程。
     */
    private fun newSpliceThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, "gnb-image-splice")
        // Daemon threads do not keep the process's JVM alive on their own.
        thread.isDaemon = true
        return thread
    }

    /**
     * 生成导出文件路径，若目录不存在则尝试创建，失败时返回 null。
     */
    private fun createExportPath(suffix: String): String? {
        try {
            // The cache path string is used as a prefix.
            val exportDir = PathProvider.getInstance().cachePath
            val dir = File(exportDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            if (!dir.exists() || !dir.isDirectory) {
                return null
            }
            // The name is plain concatenation with no separator added. With cachePath "/cache/",
            // time 123 and ".png" it is "/cache/123.png", so the file lands inside the directory
            // only when cachePath ends with a separator.
            val exportPath = exportDir + System.currentTimeMillis() + suffix
            // The file is created empty here, before the export thread writes the image into it.
            FileUtils.createFile(File(exportPath))
            return exportPath
        } catch (exception: Exception) {
            // Any exception yields null, which processSplice reports as a failure to create the
            // export directory.
            exception.printStackTrace()
            return null
        }
    }

    /**
     * 逐张解码并按行拼接二维图片，每张图片绘制后立即回收。
     */
    private fun spliceBitmaps(paths: List<List<String>>, isJpeg: Boolean): Bitmap? {
        if (paths.isEmpty()) {
            return null
        }
        var resultBitmap: Bitmap? = null
        try {
            // The first pass reads only image bounds, so the canvas size is known before any pixel
            // data is allocated.
            val rowWidths = ArrayList<Int>()
            val rowHeights = ArrayList<Int>()
            for (row in paths) {
                if (row.isEmpty()) {
                    return null
                }
                var rowWidth = 0
                var rowHeight = 0
                // Widths add up along a row and the height is the tallest image. For example, row
                // one [100x50, 200x80] gives 300x80, row two [150x60] gives 150x60, and the output
                // is 300x140.
                for (path in row) {
                    val size = decodeImageSize(path) ?: return null
                    rowWidth += size.width
                    rowHeight = maxOf(rowHeight, size.height)
                }
                rowWidths.add(rowWidth)
                rowHeights.add(rowHeight)
            }
            val outputWidth = rowWidths.maxOrNull() ?: return null
            val outputHeight = rowHeights.sum()
            // RGB_565 has no alpha channel and uses 2 bytes per pixel, against 4 for ARGB_8888.
            val config = if (isJpeg) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888
            resultBitmap = Bitmap.createBitmap(outputWidth, outputHeight, config)
            val canvas = Canvas(resultBitmap)
            // Areas no image covers stay visible, such as columns 150 to 300 of row two in the
            // example above. They are filled black for JPEG and stay transparent in the ARGB_8888
            // PNG canvas.
            if (isJpeg) {
                canvas.drawColor(Color.BLACK)
            }
            var offsetY = 0
            // One options object with the canvas config is reused for every full decode.
            val decodeOptions = BitmapFactory.Options().apply {
                inPreferredConfig = config
            }
            // Images are placed left to right from x 0 and top-aligned within a row, so shorter
            // images leave a gap below them.
            paths.forEachIndexed { rowIndex, row ->
                var offsetX = 0
                for (path in row) {
                    // A file whose bounds decoded but whose pixels do not aborts the whole splice,
                    // and the partial canvas is recycled first.
                    val bitmap = BitmapFactory.decodeFile(path, decodeOptions)
                    if (bitmap == null) {
                        if (!resultBitmap.isRecycled) {
                            resultBitmap.recycle()
                        }
                        return null
                    }
                    canvas.drawBitmap(bitmap, offsetX.toFloat(), offsetY.toFloat(), null)
                    offsetX += bitmap.width
                    // Each source bitmap is recycled right after drawing, so only one decoded
                    // source is held at a time next to the canvas.
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                }
                // The next row starts below the tallest image of this row, not below the image
                // just drawn.
                offsetY += rowHeights[rowIndex]
            }
            return resultBitmap
        } catch (exception: Exception) {
            exception.printStackTrace()
            // On an exception, the partly drawn canvas is released before returning null.
            if (resultBitmap != null && !resultBitmap.isRecycled) {
                resultBitmap.recycle()
            }
            return null
        }
    }

    /**
     * 仅解码图片边界以读取尺寸。
     */
    private fun decodeImageSize(path: String): ImageSize? {
        val options = BitmapFactory.Options().apply {
            // In bounds-only mode decodeFile returns no bitmap and only fills outWidth and
            // outHeight. An unreadable file leaves them non-positive, which returns null.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, options)
        return if (options.outWidth > 0 && options.outHeight > 0) {
            ImageSize(options.outWidth, options.outHeight)
        } else {
            null
        }
    }

    /**
     * 投递 AI 马赛克生成结果。
     */
    private fun deliverResult(
        callback: (String, CallbackError?) -> Unit,
        resultContent: String
    ) {
        // The mosaic result is always delivered with a null error.
        callback(resultContent, null)
    }

    /**
     * 校验路径并拼接图片，成功后提交导出任务。
     */
    private fun processSplice(
        flattenPaths: List<String>,
        pathsMatrix: List<List<String>>,
        callback: (String?, CallbackError?) -> Unit
    ) {
        // This runs on the splice thread, and each failure below is posted to the main thread.
        val preprocessResult = preprocessPaths(flattenPaths)
        if (preprocessResult == null) {
            runOnMainThread {
                callback(null, CallbackError("资源路径不存在或包含非图片"))
            }
            return
        }
        // The "jpg" type picks both the RGB_565 canvas here and JPEG compression below.
        val bitmap = spliceBitmaps(pathsMatrix, preprocessResult.imageType == "jpg")
        if (bitmap == null) {
            runOnMainThread {
                callback(null, CallbackError("图片拼接失败"))
            }
            return
        }
        val extensionAndFormat = if (preprocessResult.imageType == "jpg") {
            ".jpg" to Bitmap.CompressFormat.JPEG
        } else {
            ".png" to Bitmap.CompressFormat.PNG
        }
        val cacheExportPath = createExportPath(extensionAndFormat.first)
        if (cacheExportPath.isNullOrEmpty()) {
            // No export task will take this bitmap, so it is recycled here.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            runOnMainThread {
                callback(null, CallbackError("导出目录创建失败"))
            }
            return
        }
        // Ownership of the bitmap passes to the export task, which recycles it. The splice thread
        // is then free for the next request while the file is written.
        exportExecutor.execute {
            exportBitmap(bitmap, cacheExportPath, extensionAndFormat, preprocessResult, callback)
        }
    }

    /**
     * 写入新图片并在条件满足时写回原始 AIGC 信息。
     */
    private fun exportBitmap(
        bitmap: Bitmap,
        cacheExportPath: String,
        extensionAndFormat: Pair<String, Bitmap.CompressFormat>,
        preprocessResult: SplicePreprocessResult,
        callback: (String?, CallbackError?) -> Unit
    ) {
        // Stays false when saving throws, so an exception is reported as a write failure.
        var result = false
        try {
            result = AlbumUtils.saveBitmap(bitmap, cacheExportPath)
            if (result) {
                val originalAIGC = preprocessResult.originalAIGC
                // The AIGC map is written back only when it is non-empty. If writing the metadata
                // fails, the whole export counts as failed even though the image file was saved.
                if (!originalAIGC.isNullOrEmpty()) {
                    result = ImageMetadata.writeMetadata(
                        cacheExportPath,
                        preprocessResult.originalAIGC,
                        preprocessResult.imageType
                    )
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            // Recycled whether the save succeeded, failed or threw.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        // Success hands the cache file path to the caller. Every failure gets the same error
        // message.
        runOnMainThread {
            if (result) {
                callback(cacheExportPath, null)
            } else {
                callback(null, CallbackError("将图片写入文件失败"))
            }
        }
    }

    /**
     * 构造导出专用的守护线程。
     */
    private fun newExportThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, "gnb-image-export")
        thread.isDaemon = true
        return thread
    }

    /**
     * 检测组织用户的云存储空间是否已满。
     */
    private fun isStorageFull(): Boolean {
        val isOrg =
            ShadowManager.getUserBridge().isOrg
        val capacityStatus =
            ShadowManager.getDAMBridge().cacheCapacityStatus
        // Only organization users can be blocked. A personal user always gets false, whatever the
        // capacity status.
        return isOrg && (capacityStatus === GDCloudStorageCapacityStatus.Full)
    }

    /**
     * 处理图片拼接请求，按二维路径矩阵拼接图片并导出到缓存目录。
     */
    override fun editorFeatureProviderDidSpliceAndExport(paths: List<String>, callback: (String?, CallbackError?) -> Unit) {
        // Validation errors are returned synchronously on the caller's thread. Only the file
        // checks and the splicing run on the executors.
        if (paths.isEmpty()) {
            callback(null, CallbackError("未传递路径"))
            return
        }
        val pathsMatrix = normalizePathMatrix(paths)
        if (pathsMatrix == null) {
            callback(null, CallbackError("路径格式错误"))
            return
        }
        val flattenPaths = pathsMatrix.flatten()
        if (flattenPaths.isEmpty()) {
            callback(null, CallbackError("未传递路径"))
            return
        }
        // The matrix fixes the layout, and the flattened list is used only to check files and
        // choose the format.
        spliceExecutor.execute {
            processSplice(flattenPaths, pathsMatrix, callback)
        }
    }

    /**
     * 打开AI消除页面
     *
     * @param url:      原图地址
     * @param callback: 回调函数
     */
    override fun openImageInpaint(
        url: String,
        callback: (path: String?, error: CallbackError?) -> Unit
    ) {
        // The top activity may be null, and it is passed on unchecked.
        val activity = AnimationCapability.instance.getTopActivity()
        val params = HashMap<String, Any>(4)
        params["url"] = url
        params["hideStatusBar"] = 0
        params["pageId"] = "erasure"
        FlutterBridge.getInstance().openUri(activity, "/image_inpaint", params)
        // The callback is stored after the page is opened and is completed later by
        // onErasureResultEvent.
        erasureCallback = callback
    }

    /**
     * 打开相似元素页面
     *
     * @param materialType: 物料类型
     * @param materialId:   物料id
     * @param categoryId:   类目id
     * @param callback:     回调函数
     */
    override fun openSimilarMaterial(
        materialType: String,
        materialId: String,
        categoryId: String,
        callback: (type: String?, id: String?, category: String?, error: CallbackError?) -> Unit
    ) {
        val activity = AnimationCapability.instance.getTopActivity()
        val photoEditBridge = ShadowManager.getPhotoEditBridge()
        photoEditBridge.openSimilarMaterialPage(
            activity,
            materialType,
            categoryId,
            materialId
        )
        // This replaces any similar-material callback that has not been answered.
        this.similarMaterialCallback = callback
    }

    /**
     * 监听获取素材结果
     *
     * @param event 素材结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSimilarMaterialResult(event: SimilarMaterialResultEvent) {
        // A local copy is used, so the null check and the invoke see the same callback.
        val callback: ((String?, String?, String?, CallbackError?) -> Unit)? =
            this.similarMaterialCallback
        if (callback == null) {
            return
        }
        if (event.isSuccess) {
            callback.invoke(event.materialId, event.type, event.title, null)
        } else {
            // Both failure and cancellation reach the caller as the error "cancel".
            callback.invoke(null, null, null, CallbackError("cancel"))
        }
        // Clearing the field means one event completes one request. Later events with nothing
        // pending are ignored.
        this.similarMaterialCallback = null
    }

    /**
     * Web 容器销毁时清空回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebContainerDestroyed(event: WebContainerDestroyedEvent) {
        // Drops every pending callback, so results for a destroyed web page are never delivered.
        this.clearCallbacks()
    }

    /**
     * 打开一键智能抠图页面
     *
     * @param url:       图片地址
     * @param businessMatting: 业务标识
     * @param mattingId: 外层传递的抠图id
     * @param callback:  回调函数
     */
    override fun editorFeatureProviderDidMattingImage(
        url: String,
        businessMatting: Boolean,
        mattingId: Number?,
        callback: (url: String?, path: String?, imageKey: String?, error: CallbackError?) -> Unit
    ) {
        // Checks run in order: empty URL, then missing or finishing activity, then full storage.
        // Each one answers immediately and does not open the page.
        if (url.isEmpty()) {
            callback(null, null, null, CallbackError("输入的抠图地址为空"))
            return
        }
        val activity = AnimationCapability.instance.getTopActivity()
        if (activity == null || activity.isFinishing) {
            callback(null, null, null, CallbackError("当前页面为空或已销毁"))
            return
        }
        if (this.isStorageFull()) {
            // This error carries a numeric code in addition to the message.
            callback(null, null, null, CallbackError("存储空间不足", 36002105))
            return
        }
        ShadowManager.getPhotoMattingBridge().gnbOpenOneStepMattingPage(
            activity,
            url,
            businessMatting,
            mattingId?.toInt() ?: 0
        ) { orgImageKey: String?, userId: Long, rgbPath: String?, resultMattingId: Int ->
            if (businessMatting) {
                // In business mode the result goes out through BridgeDispatcher, with null key or
                // path replaced by "". The callback gets only empty strings as a completion
                // signal.
                BridgeDispatcher.editorFeature
                    .postBusinessMattingResultEvent(
                        orgImageKey ?: "",
                        userId.toString(),
                        rgbPath ?: "",
                        resultMattingId
                    )
                callback("", "", "", null)
            } else {
                // A missing key or path still ends with a null error and empty strings, so callers
                // must treat empty strings as "no result".
                if (orgImageKey.isNullOrEmpty() || rgbPath.isNullOrEmpty()) {
                    callback("", "", "", null)
                } else {
                    // The three values are the image key, the user id as text and the RGB path, in
                    // that order.
                    callback(orgImageKey, userId.toString(), rgbPath, null)
                }
            }
        }
    }

    /**
     * 打开编辑器抠图页面
     *
     * @param url:       图片地址
     * @param mattingId: 外层传递的抠图id，为空时按0处理
     * @param callback:  回调函数
     */
    override fun editorFeatureProviderDidEditMattingImage(
        url: String,
        mattingId: String,
        callback: (url: String?, path: String?, imageKey: String?, error: CallbackError?) -> Unit
    ) {
        if (url.isEmpty()) {
            callback(null, null, null, CallbackError("输入的抠图地址为空"))
            return
        }
        val activity = AnimationCapability.instance.getTopActivity()
        if (activity == null || activity.isFinishing) {
            callback(null, null, null, CallbackError("当前页面为空或已销毁"))
            return
        }
        // An empty id becomes 0. A non-numeric id is reported through the callback as an error.
        val id = if (mattingId.isEmpty()) 0L else mattingId.toLongOrNull()
        // toLongOrNull does not trim, so "42" gives 42, while " 42" and "12a" both give null.
        if (id == null) {
            callback(null, null, null, CallbackError("抠图id格式错误"))
            return
        }
        ShadowManager.getPhotoMattingBridge()
            .gnbOpenMattingPage(activity, url, id) { orgImageKey: String?, userId: Long, rgbPath: String? ->
                if (orgImageKey.isNullOrEmpty() || rgbPath.isNullOrEmpty()) {
                    callback("", "", "", null)
                } else {
                    callback(orgImageKey, userId.toString(), rgbPath, null)
                }
            }
    }

    /**
     * 保存草稿
     *
     * @param callback: 回调函数
     */
    override fun saveDraft(callback: (error: CallbackError?) -> Unit) {
        val photoEditBridge = ShadowManager.getPhotoEditBridge()
        photoEditBridge.saveWebDraft()
        // The callback runs right after saveWebDraft is requested, always with a null error.
        callback(null)
    }

    /**
     * 清空草稿
     *
     * @param callback: 回调函数
     */
    override fun clearDraft2(callback: (error: CallbackError?) -> Unit) {
        val photoEditBridge = ShadowManager.getPhotoEditBridge()
        photoEditBridge.clearDraft()
        // Like saveDraft, this reports success immediately, without waiting for the draft to be
        // cleared.
        callback(null)
    }

    /**
     * 打开物料商店
     *
     * @param materialType: 物料类型
     * @param callback:     回调函数
     */
    override fun openMaterialStore2(
        materialType: String,
        callback: (type: String?, id: String?, category: String?, error: CallbackError?) -> Unit
    ) {
        val activity = AnimationCapability.instance.getTopActivity()
            ?: return
        val params: MutableMap<String, Any> = HashMap()
        params["material_type"] = materialType
        params["page_id"] = "material_store"
        ShadowManager.getPlatformBridge().openMaterialStore(activity, params)
        // This overwrites any earlier pending store callback, including one from
        // openMaterialStoreWithParams.
        materialStoreCallback = callback
    }

    /**
     * AI生成马赛克
     *
     * @param url         图片地址
     * @param width       宽度
     * @param height      高度
     * @param callback    回调函数
     */
    override fun generateAiMosaic(
        url: String,
        width: Number,
        height: Number,
        callback: (data: String, error: CallbackError?) -> Unit
    ) {
        val photoEditBridge =
            ShadowManager.getPhotoEditBridge()
        val activity = AnimationCapability.instance.getTopActivity()
        // Width and height are truncated by toInt before being passed, so 99.9 becomes 99.
        photoEditBridge.generateAiMosaicPaths(
            activity,
            url,
            width.toInt(),
            height.toInt()
        ) { s: String -> deliverResult(callback, s) }
    }

    /**
     * 监听获取素材结果
     *
     * @param event 素材结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMaterialStoreResult(event: MaterialStoreResultEvent) {
        // Same one-shot pattern as onSimilarMaterialResult: materialId, type and title on success,
        // and "cancel" otherwise.
        if (materialStoreCallback == null) {
            return
        }
        if (event.isSuccess) {
            materialStoreCallback!!.invoke(
                event.materialId,
                event.type,
                event.title,
                null
            )
        } else {
            materialStoreCallback!!.invoke(null, null, null, CallbackError("cancel"))
        }
        this.materialStoreCallback = null
    }

    /**
     * 监听图片处理结果
     *
     * @param event 图片处理结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetProcessedImageResultResult(event: ImageProcessResultEvent) {
        if (processedImageCallback == null) {
            return
        }
        // The error argument is always null, and failure shows only through isSuccess being false
        // in the first argument.
        processedImageCallback!!.invoke(
            event.isSuccess, event.path, event.width,
            event.height, null
        )
        this.processedImageCallback = null
    }

    /**
     * 处理水印图
     * type
     * watermarkUpload：上传一张水印图
     * watermarkClearBackground：去除水印图背景
     * watermarkLogo：处理上传的水印logo图
     * @param callback: 回调函数
     */
    override fun processWatermark2(
        sourceType: String,
        path: String?,
        callback: (imageUpdated: Boolean?, path: String?, width: Number?, height: Number?, error: CallbackError?) -> Unit
    ) {
        val photoEditBridge = ShadowManager.getPhotoEditBridge()
        val activity = AnimationCapability.instance.getTopActivity()

        // 根据不同类型执行不同的操作
        when (sourceType) {
            "watermarkUpload" -> {
                // An upload starts from no source image, so an empty path is passed with the flag
                // set to true.
                photoEditBridge.processWatermark(activity, "", true)
            }
            "watermarkClearBackground" -> {
                // A null path is passed as an empty string.
                photoEditBridge.processWatermark(activity, path ?: "", false)
            }
            "watermarkLogo" -> {
                photoEditBridge.openAlbumAndCrop(activity)
            }
            else -> {
                // 处理未知类型
                callback(false, null, 0, 0, CallbackError("无此类型"))
                return
            }
        }
        processedImageCallback = callback
    }

    /**
     * 预览图片或视频
     *
     * @param paths: 图片或视频的路径列表
     * @param callback: 回调函数
     */
    override fun previewMedia(paths: List<String>, callback: (error: CallbackError?) -> Unit) {
        if (paths.isEmpty()) {
            callback(CallbackError("未传递路径"))
            return
        }
        // Every path must exist before anything opens. The first missing one stops the check with
        // an error.
        for (path in paths) {
            if (!FileUtils.exists(path)) {
                callback(CallbackError("资源路径不存在"))
                return
            }
        }
        val activity = AnimationCapability.instance.getTopActivity()
        ShadowManager.getPlatformBridge().startMediaPreviewActivity(activity, paths)
        // Success is reported as soon as the preview activity is requested.
        callback(null)
    }

    /**
     * 打开物料商店，允许携带可选参数并返回素材选择结果
     *
     * @param materialType: 素材类型标识
     * @param params: 可选参数，允许为空，值为空的参数会被忽略
     * @param callback: 回调函数
     */
    override fun openMaterialStoreWithParams(
        materialType: String,
        params: Map<String, Any?>?,
        callback: (head: String?, logotype: String?, font_style: String?, error: CallbackError?) -> Unit
    ) {
        // With no top activity the callback is neither called nor stored.
        val activity = AnimationCapability.instance.getTopActivity() ?: return
        val storeParams = HashMap<String, Any>()
        storeParams["material_type"] = materialType
        storeParams["page_id"] = "material_store"
        // Caller entries are copied after the fixed keys, so a caller "material_type" or "page_id"
        // overrides them. Null values are skipped.
        params?.forEach { (key, value) ->
            if (value != null) {
                storeParams[key] = value
            }
        }
        ShadowManager.getPlatformBridge().openMaterialStore(activity, storeParams)
        // The callback goes into the shared store field, so onMaterialStoreResult fills its three
        // values with materialId, type and title.
        this.materialStoreCallback = callback
    }


    /**
     * 路径拼接预处理结果。
     */
    private data class SplicePreprocessResult(
        val imageType: String,
        val originalAIGC: Map<String, Any>?
    )

    /**
     * 图片尺寸。
     */
    private data class ImageSize(val width: Int, val height: Int)

    /**
     * 监听获取擦除图片结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onErasureResultEvent(event: ErasureResultEvent) {
        if (erasureCallback == null) {
            return
        }
        /**
         * A failed erasure passes a null path and a null error, so callers can tell cancellation
         * only by the null path.
         */
        if (event.isSuccess) {
            erasureCallback!!.invoke(event.path, null)
        } else {
            erasureCallback!!.invoke(null, null)
        }
        this.erasureCallback = null
    }

}
