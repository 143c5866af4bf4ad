/*
 * Renders a PainterInfo design into one full-size ARGB bitmap and saves it as PNG or JPEG, to a
 * directory or the album. doExport reuses a cached result path when there is one; otherwise
 * internalExport draws each layout through a translated, clipped canvas, loads its elements in
 * batches on renderer executors, and draws the results in list order. It then draws an optional
 * cover and calls saveBitmap. Loader threads share processedCount and slowestElement, and the
 * timing fields are filled in the order doExport → saveBitmap → doExport to split draw time from
 * save time.
 */
package com.ixsatix.painter.editor.export.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import com.ixsatix.analytics.android.sdk.analyticsa.PainterEditorWindLogUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.painter.core.exception.DataException
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener
import com.ixsatix.painter.core.paint.renderer.ElementRenderer
import com.ixsatix.painter.core.threadpool.RendererThreadManager
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.export.BasePainterInfoExporter
import com.ixsatix.painter.editor.export.ExportCallback
import com.ixsatix.painter.editor.export.ExportLogBean
import com.ixsatix.painter.editor.export.ExportResult
import com.ixsatix.painter.editor.export.PainterInfoExportBean
import com.google.gson.Gson
import storage.PathProvider
import com.ixsatix.painter.core.utils.DebugSwitch
import com.ixsatix.painter.editor.util.ElementFilter2
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import com.ixsatix.painter.editor.renderer.ElementLoadResult
import app.common.log.AppLogger as Logger
import com.ixsatix.painter.core.paint.RenderCanvas
import com.ixsatix.painter.editor.export.statistic.ExportMetrics
import com.ixsatix.painter.editor.export.statistic.SlowestElementRecord
import com.ixsatix.painter.editor.export.BitmapSaver
import app.common.toast.ToastUtils
import app.common.coroutine.BitmapUtils
import coroutine.resumeSafely
import utils.runScoped
import utils.runScopedUnit
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

/**
 *
 * @desc 设计稿导出（位图），设计稿是否有透明像素 -> 使用PNG/JPEG导出.
 */
class PainterInfoImageExporter(
    mExportBean: PainterInfoExportBean,
    mExportListener: ExportCallback,
    mExportLogBean: ExportLogBean
) : BasePainterInfoExporter(mExportBean, mExportListener, mExportLogBean) {

    companion object {
        private const val TAG = "PainterInfoImageExporter"
        /**
         * Upper bound on how many element loads run at once before the batch is drawn.
         */
        private const val BATCH_SIZE = 10

        /**
         * Running total of width × height over a batch; the element that reaches it closes the
         * batch. For example, two 5000×3000 elements add up to 30,000,000, so that batch holds
         * only those two.
         */
        private const val IMAGE_SIZE_LIMIT = 25000000L
    }

    /**
     * Set in internalExport before any drawing and used as the progress divisor. The progress
     * methods only run inside a batch, so a zero count never reaches the division.
     */
    private var totalElementCount: Int = 0
    /**
     * Atomic because loadElementSync increments it on renderer executor threads. It counts every
     * element whose load started, including failures, across all layouts, and is never reset.
     */
    private var processedCount = AtomicInteger(0)

    /**
     * Snapshot of processedCount taken after each batch is drawn, so the load-phase progress can
     * tell drawn elements from merely loaded ones.
     */
    private var drawnCount = 0

    /**
     * Written only through the synchronized updateSlowestElement, because loads finish on several
     * threads.
     */
    private var slowestElement: SlowestElementRecord? = null

    /**
     * -1 means not yet set. startTime and exportEndTime are set in doExport, and drawEndTime is
     * set in saveBitmap.
     */
    private var startTime = -1L
    private var drawEndTime = -1L
    private var exportEndTime = -1L

    private fun calculateArea(element: BaseElement): Long {
        return (element.width * element.height).toLong()
    }

    /**
     * Uses the same ElementFilter2 check as drawLayout, so the progress total matches the elements
     * that are actually loaded.
     */
    private fun countDrawableElements(painterInfo: PainterInfo): Int {
        var count = 0
        painterInfo.layouts.forEach { layout ->
            layout.elements.filterNot {
                ElementFilter2.shouldSkip(it, painterInfo)
            }.size.let { count += it }
        }
        return count
    }


    /**
     * success or failure
     */
    override suspend fun doExport(): ExportResult = runScoped {
        startTime = System.currentTimeMillis()
        // 已有缓存的导出结果
        val cachedFilePath = getCachedFilePath()
        // On a cache hit the file is only copied to the album, and progress jumps straight to 100.
        // The draw part of the time cost is reported as 0.
        if (cachedFilePath != null) {
            saveToAlbum(cachedFilePath)

            exportListener.setCached(true)
            exportListener.onProgress(100)

            exportEndTime = System.currentTimeMillis()
            return@runScoped ExportResult.Success(cachedFilePath, ExportMetrics.TimeCost(0, exportEndTime - startTime))
        }
        val painterInfo = exportBean.painterInfo
        exportListener.setCached(false)

        // Checked before Bitmap.createBitmap, which rejects non-positive sizes with an exception.
        if (painterInfo.width <= 0 || painterInfo.height <= 0) {
            return@runScoped ExportResult.Failure("painterInfo width and height must be not 0")
        }
        if (!painterInfo.hasElements()) {
            return@runScoped ExportResult.Failure("element list must be not null or empty")
        }

        // saveBitmap sets drawEndTime, so the TimeCost below splits start→save-begin (drawing)
        // from save-begin→end (encoding and writing). A failure gets no time cost, but it still
        // carries the slowest element.
        val result = internalExport()
        if (result is ExportResult.Success) {
            // 缓存导出的路径
            cacheExportPath(result.path)

            exportEndTime = System.currentTimeMillis()
            result.setTimeCost(ExportMetrics.TimeCost(drawEndTime - startTime, exportEndTime - drawEndTime))
        }
        result.setSlowestElement(slowestElement)
        result
    }

    override fun getRequiredSpace(): Int = 20

    private suspend fun internalExport(): ExportResult {
        val canvas = RenderCanvas(Canvas())
        val painterInfo = exportBean.painterInfo
        // The whole design is allocated at once at 4 bytes per pixel; a 2000×3000 design needs
        // 24,000,000 bytes.
        val bitmap = Bitmap.createBitmap(painterInfo.width, painterInfo.height, Bitmap.Config.ARGB_8888)
        canvas.canvas.setBitmap(bitmap)

        totalElementCount = countDrawableElements(painterInfo)

        // draw each layout and its elements
        painterInfo.layouts.forEach { layout ->
            drawLayout(canvas, layout)
        }

        // Layouts are drawn one after another in list order, so later layouts paint over earlier
        // ones.
        return drawCoverAndSave(canvas, bitmap)
    }

    /**
     * The canvas is saved, translated to the layout origin and clipped to the layout size, so
     * element coordinates are layout-relative and cannot spill outside the layout. The restore at
     * the end returns the canvas to its untranslated state before the next layout.
     */
    private suspend fun drawLayout(canvas: RenderCanvas, layout: PainterInfo.Layout) = withContext(Dispatchers.Default) {
        canvas.canvas.mode = 1
        val layoutLeft = layout.left
        val layoutTop = layout.top
        canvas.canvas.save()

        canvas.canvas.translate(layoutLeft, layoutTop)
        canvas.canvas.clipRect(0F, 0F, layout.width, layout.height)

        val painterInfo = exportBean.painterInfo
        val needDrawElements = layout.elements.filterNot {
            ElementFilter2.shouldSkip(it, painterInfo)
        }
        loadAndDrawElements(canvas, needDrawElements)
        canvas.canvas.restore()
    }

    /**
     * 加载并绘制元素的方法
     * 每个元素都在异步线程加载，收集一个批次的加载结果后集中绘制
     * 一个批次最多 BATCH_SIZE 个元素，元素总面积达到 IMAGE_SIZE_LIMIT 时提前结束当前批次
     */
    @Suppress("LongMethod")
    private suspend fun loadAndDrawElements(canvas: RenderCanvas, needDrawElements: List<BaseElement>) = withContext(Dispatchers.Default) {
        // Walks the list in batches. With 23 small elements the batches are 0–9, 10–19 and 20–22.
        // If the area limit is reached at index 3, the batch is 0–3 and the next one starts at 4.
        var currentIndex = 0
        val totalElements = needDrawElements.size

        while (currentIndex < totalElements) {
            val startTime = System.currentTimeMillis()

            // 限制批次大小
            val batchSize = BATCH_SIZE
            val end = minOf(currentIndex + batchSize, totalElements)
            val loadJobs = mutableListOf<Deferred<ElementLoadResult>>()
            var totalBatchSize = 0L

            // 填充批次，总面积达到 IMAGE_SIZE_LIMIT 时结束
            var i = currentIndex
            while (i < end) {
                val element = needDrawElements[i]
                // A new dispatcher wraps the executor chosen for this element, so each load runs
                // on that executor rather than on Dispatchers.Default.
                val dispatcher = createRendererDispatcher(element)
                // All loads in the batch start before any await, so they run concurrently.
                // loadElement turns every non-cancellation error into a Failure, so await only
                // throws on cancellation.
                val job = async(dispatcher) {
                    loadElement(element)
                }
                loadJobs.add(job)

                // 计算当前元素的面积并累加到总面积
                val elementSize = calculateArea(element)
                totalBatchSize += elementSize

                i++

                // 如果累计的总大小超过限制，结束当前批次
                if (totalBatchSize >= IMAGE_SIZE_LIMIT) {
                    // The element that crossed the limit stays in this batch; the outer loop
                    // resumes from i.
                    break
                }
            }

            currentIndex = i

            // 等待当前批次的图片加载完成
            val loadResults = loadJobs.map { it.await() }
            Logger.debug(TAG, "当前元素索引: ${processedCount.get()}")

            // Example with totalElementCount = 20 and batches of 10: after the first load
            // (0+10)*50/20 = 25. After the first draw 10*100/20 = 50. After the second load
            // (10+20)*50/20 = 75, and the second draw gives 100, which is sent as 99.
            notifyProgressChangedAfterLoadElement()

            Logger.debug(TAG, "loadElement 耗时：${System.currentTimeMillis() - startTime}ms")

            // 绘制成功加载的图片
            val drawStartTime = System.currentTimeMillis()
            // Results are drawn in element order, not load-completion order, which keeps the
            // stacking order of the design. Failed loads are simply skipped.
            for (result in loadResults) {
                if (result is ElementLoadResult.Success) {
                    drawElement(canvas, result.renderer)
                }
            }

            notifyProgressChangedAfterDrawElement()
            Logger.debug(TAG, "drawElement 耗时：${System.currentTimeMillis() - drawStartTime}ms")
        }
    }


    @Suppress("TooGenericExceptionCaught")
    private fun showDebugError(element: BaseElement, e: Throwable) {
        // Only called when DebugSwitch is enabled; it shows the element and message as a toast.
        ToastUtils.show(
            """
                Debug模式
                ${element}元素绘制异常!! ${e.message}
                具体信息请查看log
            """.trimIndent()
        )
    }

    /**
     *  加载元素并记录加载耗时
     */
    private suspend fun loadElement(element: BaseElement): ElementLoadResult {

        Logger.debug(TAG, "loadElement current thread id: ${Thread.currentThread().id}")
        Logger.debug(TAG, "loadElement 是否主线程: ${Looper.myLooper() == Looper.getMainLooper()}")

        val startTime = System.currentTimeMillis()
        // CancellationException is rethrown so that cancelling the export stops the batch. Any
        // other error becomes a logged Failure. The duration is recorded in both cases.
        return try {
            loadElementSync(element)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            logExportFailure(element, e.message)
            ElementLoadResult.Failure(e.message)
        }.also {
            val endTime = System.currentTimeMillis()
            val duration = endTime - startTime
            updateSlowestElement(element, duration)
        }
    }

    private fun createRendererDispatcher(element: BaseElement): ExecutorCoroutineDispatcher {
        val executor = RendererThreadManager.getInstance(true).getExecutor(element)
        return executor.asCoroutineDispatcher()
    }

    /**
     * draw Element, a failure while drawing is logged
     *
     * @param canvas   Canvas
     * @param renderer renderer
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun drawElement(canvas: RenderCanvas, renderer: ElementRenderer<*>) {
        val element = renderer.elementModel ?: run {
            logExportFailure(null, "element == null")
            return
        }

        // The renderer is released in finally, whether drawing succeeded or threw. A drawing error
        // is logged and the remaining elements are still drawn.
        try {
            renderer.drawElementWhenLoadSuccess(canvas)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            if (DebugSwitch.isEnabled()) showDebugError(element, e)
            logExportFailure(element, e.message)
        } finally {
            renderer.release()
        }
    }

    /**
     * 绘制封面并保存位图
     */
    private suspend fun drawCoverAndSave(canvas: RenderCanvas, bitmap: Bitmap): ExportResult {
        exportListener.setCoverConfig(exportBean.exportCoverConfig)
        val cover = exportBean.exportCoverConfig
        // With no cover, or an empty cover path, the bitmap is saved as is.
        if (cover == null || TextUtils.isEmpty(cover.imagePath)) {
            return saveBitmap(bitmap)
        }
        // 绘制封面时，发生异常要兜底保存合成的素材
        canvas.canvas.mode = 1
        val imagePath = cover.imagePath
        try {
            val coverBitmap = BitmapFactory.decodeFile(imagePath)
            val left = cover.left
            val top = cover.top
            val right = left + cover.width
            val bottom = top + cover.height
            // The cover is scaled into left/top plus width/height. For example, left 10, top 20,
            // width 100 and height 50 give the rect (10, 20, 110, 70). The null source rect means
            // the whole cover image is used.
            val rect = RectF(left, top, right, bottom)
            canvas.canvas.drawBitmap(coverBitmap, null, rect, null)
        } catch (e: Throwable) {
            try {
                e.printStackTrace()
                PainterEditorWindLogUtils.exportWatermarkDrawFail(e.message, Gson().toJson(cover))
            } catch (logError: Throwable) {
                saveBitmap(bitmap)
                throw logError
            }
        }
        // 绘制封面完成自动保存
        return saveBitmap(bitmap)
    }

    private fun saveBitmap(bitmap: Bitmap): ExportResult {
        // Marks the end of drawing, which doExport uses to split the time cost.
        drawEndTime = System.currentTimeMillis()

        val hasAlpha = BitmapUtils.hasTransparency(bitmap)
        // "jpg" always gives JPEG. "image" gives PNG only when the bitmap has transparent pixels
        // and JPEG otherwise. Any other type gives PNG.
        val pair = when (exportBean.exportType) {
            "jpg" -> ".jpg" to Bitmap.CompressFormat.JPEG
            "image" -> if (hasAlpha) {
                ".png" to Bitmap.CompressFormat.PNG
            } else {
                ".jpg" to Bitmap.CompressFormat.JPEG
            }
            else -> ".png" to Bitmap.CompressFormat.PNG
        }
        var outputFilePath: String? = null
        var isSaveSuccess = false
        // On Android Q and later, album exports go straight through BitmapWriter.saveToGallery
        // under a timestamp file name and return at once, without the disk check or the fallback
        // below.
        if (exportBean.isExportToAlbum && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val file = System.currentTimeMillis().toString() + pair.first
            val saveResult = BitmapWriter.saveToGallery(bitmap, file, pair.second)
            return if (saveResult is BitmapWriter.ImageDecodeResult.FileImageResult) {
                ExportResult.Success(saveResult.path)
            } else {
                ExportResult.Failure("bitmap save fail")
            }
        }
        // 尝试直接写到目标文件夹
        outputFilePath = exportBean.exportDir + System.currentTimeMillis() + pair.first
        val fileType = pair.second
        checkDiskSpace()
        // First attempt: write directly to exportDir under a timestamp name.
        isSaveSuccess = BitmapSaver.save(bitmap, outputFilePath, fileType)
        // 直接写失败，尝试间接写
        if (!isSaveSuccess) {
            // 如果保存相册，间接存到临时路径然后 copy 到目标路径，然后再手动刷媒体库
            if (exportBean.isExportToAlbum) {
                // Fallback for album exports only: write to the temp directory, then copy into the
                // parent directory of the intended path. On success the copy's path becomes the
                // result; on failure both the flag and the path are cleared.
                val tempOutputFilePath = PathProvider.getInstance().tempPath + System.currentTimeMillis() + pair.first
                isSaveSuccess = BitmapSaver.save(bitmap, tempOutputFilePath, fileType)
                if (isSaveSuccess) {
                    val directory = FileUtils.getParentDir(outputFilePath)
                    // 把 temp 文件复制到目标目录
                    val copyResult = BitmapSaver.copyTo(tempOutputFilePath, directory)
                    if (copyResult.success) {
                        outputFilePath = copyResult.path
                        isSaveSuccess = true
                    } else {
                        isSaveSuccess = false
                        outputFilePath = null
                    }
                }
            }
        }

        if (!isSaveSuccess) return ExportResult.Failure("bitmap save fail")
        // resImagePath is null
        val resImagePath = outputFilePath ?: return ExportResult.Failure("bitmap save failisSaveSuccess is true, but resImagePath is null")
        // Registers the file with the album for the direct-write and copy paths, since those do
        // not go through saveToGallery.
        if (exportBean.isExportToAlbum) AlbumUtils.addToAlbum(IxsatixApplication.getContext(), resImagePath)
        return ExportResult.Success(resImagePath)
    }

    /**
     * 更新最慢元素
     */
    @Synchronized
    private fun updateSlowestElement(element: BaseElement, duration: Long) {
        // Keeps the maximum duration seen so far. On a tie the earlier element is kept.
        if (slowestElement == null) slowestElement = SlowestElementRecord(duration, element)
        else if (duration > slowestElement!!.cost) {
            slowestElement!!.cost = duration
            slowestElement!!.element = element
        }
    }

    /**
     * Suspends until the listener reports back. processedCount is incremented before loading, so
     * failures count toward progress. On failure the cache is disabled and the renderer is
     * released here; on success the renderer is handed to drawElement, which releases it after
     * drawing.
     */
    private suspend fun loadElementSync(element: BaseElement): ElementLoadResult = suspendCancellableCoroutine {
        processedCount.incrementAndGet()
        val renderer = element.createRenderer()
        renderer.setElementSync(true, element, object : ElementLoadListener {
            override fun onLoadFail(e: DataException) {
                setCacheEnabled(false)
                renderer.release()
                logExportFailure(element, e.message)
                it.resumeSafely(ElementLoadResult.Failure(e.message))
            }

            override fun onLoadSuccess() {
                it.resumeSafely(ElementLoadResult.Success(renderer))
            }
        })
    }

    private suspend fun notifyProgressChanged(progress: Float) = runScopedUnit {
        // 100 is never sent from here; it is turned into 99.
        val localProgress = if (progress == 100F) 99F else progress
        exportListener.onProgress(localProgress.toInt())
    }

    private suspend fun notifyProgressChangedAfterLoadElement() = runScopedUnit {
        val progress = ((drawnCount + processedCount.get()) * 50F / totalElementCount)
        notifyProgressChanged(progress)
    }

    private suspend fun notifyProgressChangedAfterDrawElement() = runScopedUnit {
        // Only whole batches move drawnCount, so drawing progress advances once per batch.
        drawnCount = processedCount.get()
        val progress = (drawnCount * 100F / totalElementCount)
        notifyProgressChanged(progress)
    }

    /**
     * A null element logs null class and id values and an empty image URL.
     */
    private fun logExportFailure(element: BaseElement?, failMsg: String?) =
        PainterEditorWindLogUtils.imagePainterinfoElementExportFail(
            exportLogBean.taskId,
            element?.javaClass?.simpleName,
            element?.identify?.toString(),
            failMsg ?: "",
            exportLogBean.endTime?.toString(),
            exportLogBean.startTime?.toString(),
            exportLogBean.templateId,
            exportLogBean.source,
            getImageUrl(element)
        )

    private fun getImageUrl(element: BaseElement?): String {
        // Only ImageBoxElementModel has a URL to log; a null URL and every other element type give
        // an empty string.
        return if (element is ImageBoxElementModel) element.url ?: "" else ""
    }
}
