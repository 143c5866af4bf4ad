/*
 * Exports a list of beans one after another in a single coroutine on the activity's lifecycle
 * scope, picking an image or video exporter for each bean by its export type. Success paths and
 * timing records are gathered across beans. A failed bean is logged and skipped, and only when
 * every bean has failed does the run end in onFail. Per-bean progress is scaled into one overall
 * percentage. When the job ends, whether completed, failed or cancelled, reset drops the list,
 * listener and stats and marks the exporter finished.
 */
package com.ixsatix.painter.editor.export

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixsatix.analytics.android.sdk.analyticsa.PainterEditorWindLogUtils
import com.ixsatix.foundations.sdk.utils.DeviceUtils
import com.ixsatix.painter.core.paint.ExportCoverConfig
import com.ixsatix.painter.editor.export.image.PainterInfoImageExporter
import com.ixsatix.painter.editor.export.video.PainterInfoVideoExporter
import coroutine.launchTask
import exportlog.ExportLogReporter
import exportlog.ExportTiming
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/**
 * 管理一组模板导出的管理类，分别导出，始终回调不中断。
 */
class PainterInfoListExporter(
    exportBeanList: List<PainterInfoExportBean>?,
    listener: ExportListener?,
    private var stats: ExportLogBean?
) {

    var exportBeanList: List<PainterInfoExportBean>? = exportBeanList
        private set
    var listener: ExportListener? = listener
        private set

    private var job: Job? = null
    private var finished = false
    /**
     * True when no stats were passed in; in that case each bean gets a fresh ExportLogBean, and
     * the stats field is replaced with it.
     */
    private val ownsStats = stats == null

    private val resultPaths = mutableListOf<String>()
    private val resultRecords = mutableListOf<ExportTiming.Record>()
    private val failedIndexes = mutableListOf<Int>()

    /**
     * Treats each bean as 100 units of overall progress; for example, with 3 beans, index 1 at 50
     * gives (50 + 100) * 100 / 300 = 50.
     */
    private fun computeProgress(progress: Int, index: Int): Int {
        val count = exportBeanList?.size ?: 0
        if (count == 0) return 100
        return ((progress + index * 100f) * 100f / (count * 100f)).toInt()
    }

    private fun reportProgress(progress: Int, index: Int) {
        val progressAll = computeProgress(progress, index)
        listener?.onProgress(progressAll)
    }

    private fun reset() {
        job = null
        exportBeanList = null
        listener = null
        stats = null
        finished = true
    }

    private fun createCallback(index: Int): ExportCallback {
        return BeanExportCallback(index)
    }

    private suspend fun exportSingle(index: Int, bean: PainterInfoExportBean) {
        val isImage = ExportTypes.isImageType(bean.exportType)

        val callback = createCallback(index)
        val time = System.currentTimeMillis()

        // A caller-supplied stats object is shared by all beans and has only its index updated,
        // while an owned one is recreated for each bean.
        val stats = (if (ownsStats) null else stats) ?: ExportLogBean().also { this.stats = it }
        stats.index = index

        val result = if (isImage) {
            PainterInfoImageExporter(bean, callback, stats).doExport()
        } else {
            PainterInfoVideoExporter(bean, callback, stats).doExport()
        }

        val costTime = System.currentTimeMillis() - time

        handleResult(bean.exportType, result, costTime, index)
    }

    private fun getTotalCount(): Int {
        // Falls back to 1 when the list is null, so the all-failed check below still has a
        // positive total.
        return exportBeanList?.size ?: 1
    }

    private fun handleResult(type: String, result: ExportResult, costTime: Long, index: Int) {
        ExportLogReporter.report(type, result, costTime, stats)

        if (result is ExportResult.Success) {
            resultPaths.add(result.path)
            // A success without timing gets a record of the measured cost and -1, so resultRecords
            // always has one entry per success path.
            if (result.record == null) {
                result.record = ExportTiming.Record(costTime, -1)
            }
            result.record?.let { resultRecords.add(it) }
        } else if (result is ExportResult.Failure) {
            logFailure(result.message, index, type)

            failedIndexes.add(index)
            // 全部导出失败时才中断
            if (failedIndexes.size == getTotalCount()) {
                throw RuntimeException(result.message)
            }
        }
    }

    /**
     * 埋点仍旧统计所有的失败信息
     */
    private fun logFailure(message: String?, index: Int, type: String?) {
        val screenWidth = DeviceUtils.getScreenWidth()
        val screenHeight = DeviceUtils.getScreenHeight()
        val screenPixelW = DeviceUtils.getScreenPixelWidth()
        val screenPixelH = DeviceUtils.getScreenPixelHeight()
        PainterEditorWindLogUtils.imagePainterinfoExportFail(
            stats?.source,
            type,
            -1.0,
            null,
            message ?: "",
            screenWidth.toDouble(),
            screenHeight.toDouble(),
            screenPixelW.toDouble(),
            screenPixelH.toDouble(),
            stats?.templateId?.toString(),
            stats?.designId?.toString(),
            index,
            stats?.isBatch ?: true,
            null,
        )
    }

    fun cancel() {
        job?.cancel()
    }

    fun start(activity: FragmentActivity) {
        val beanList = exportBeanList
        if (beanList.isNullOrEmpty()) {
            // An empty or null list fails at once, and no job is started.
            listener?.onFail("mExportBeanList is null or empty")
            return
        }
        job = activity.lifecycleScope.launchTask {
            var currentIndex = 0
            try {
                for ((index, bean) in beanList.withIndex()) {
                    currentIndex = index
                    exportSingle(index, bean)
                }

                listener?.onComplete(resultPaths, resultRecords)
            } catch (e: Throwable) {
                // Coroutine cancellation surfaces as this exception type, so cancel() ends in
                // onCancel rather than onFail.
                if (e is CancellationException) {
                    listener?.onCancel(e.message)
                } else {
                    listener?.onFail(e.message)

                    // 埋点仍旧统计所有的失败信息
                    exportBeanList?.get(currentIndex)?.takeIf { !failedIndexes.contains(currentIndex) }?.let {
                        logFailure(e.message, currentIndex, it.exportType)
                    }
                }
            }
        }
        // After reset clears the listener, any late callbacks from an exporter are dropped.
        job?.invokeOnCompletion {
            reset()
        }
    }

    private inner class BeanExportCallback(
        private val index: Int,
    ) : ExportCallback {

        override fun onFinish(success: Boolean) {
            // 多个导出任务，仅回调第一个即可
            if (index == 0) {
                listener?.onFinish(success)
            }
        }

        override fun onCoverConfig(config: ExportCoverConfig?) {
            listener?.onCoverConfig(index, config)
        }

        override fun onProgress(progress: Int) {
            reportProgress(progress, index)
        }
    }
}
