/*
 * Runs one exporter in a coroutine and turns its outcome into callbacks: start launches doExport,
 * then reports through the optional end callback, the exporter's listener and tracking. A job
 * handle is kept only while the coroutine is alive so that cancel can stop it; cancellation
 * surfaces as a CancellationException from doExport and is routed to onCancel instead of onFail.
 */
package com.ixsatix.painter.editor.export

import com.ixsatix.analytics.android.sdk.analyticsa.PainterEditorWindLogUtils
import com.ixsatix.foundations.sdk.utils.DeviceInfoUtils
import coroutine.ContinuationResumer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import tracker.ExportTracker

/**
 * 图片导出任务
 */
class PainterInfoExportTask(
    /**
     * 任务ID
     */
    val taskId: String,
    /**
     * 导出者
     */
    val exporter: BasePainterInfoExporter
) {

    /**
     * Coroutine Job
     */
    private var job: Job? = null

    /**
     * 导出开始时置为 false，导出结束后置为 true
     */
    private var running: Boolean = false

    /**
     * 是否完成
     */
    private var completed: Boolean = false


    fun isRunning(): Boolean {
        return this.running
    }

    fun setRunning(isRunning: Boolean) {
        this.running = isRunning
    }

    fun isCompleted(): Boolean {
        return completed
    }

    fun setCompleted(isCompleted: Boolean) {
        this.completed = isCompleted
    }

    /**
     * 取消任务
     */
    fun cancel() {
        // Before start, or after the job completes, job is null and this does nothing.
        job?.cancel()
    }

    /**
     * 启动任务
     * @param callback 结束回调，参数表示是否被取消
     */
    fun start(callback: ((Boolean) -> Unit)?) {
        job = ContinuationResumer.launch {
            var isCancel = false
            var finished = false
            setRunning(false)
            try {
                val start = System.currentTimeMillis()
                // Suspends until the subclass finishes; a throw here skips the success path and
                // goes straight to the catch block.
                val result: ExportResult? = exporter.doExport()
                val duration = System.currentTimeMillis() - start
                setRunning(true)
                isCancel = false
                // This is set before the callback, so a throw from the callback or from
                // reportResult lands in the catch block and is dropped there.
                finished = true
                // The end callback gets false and fires before the listener hears of success or
                // failure.
                callback?.invoke(isCancel)
                reportResult(result, duration)
            } catch (e: Throwable) {
                if (finished) return@launch
                setRunning(true)
                // Throws from doExport end here; a throw after the callback has fired is not
                // reported again. Only CancellationException goes to onCancel.
                isCancel = e is CancellationException
                callback?.invoke(isCancel)
                if (e is CancellationException) {
                    exporter.exportListener.onCancel(e.message)
                } else {
                    exporter.exportListener.onFail(e.message)
                }
            }
        }
        // The handler is registered after launch; if the coroutine has already finished, it runs
        // at once, so job is still cleared.
        job?.invokeOnCompletion {
            clearJob()
        }
    }


    private fun clearJob() {
        this.job = null
    }

    private fun reportResult(result: ExportResult?, duration: Long) {
        exporter.exportBean.exportType.also { sourceType ->
            val logBean = exporter.exportLogBean
            // Every finished result is tracked, including null; the export type string is passed
            // as the source type.
            ExportTracker.track(sourceType, result, duration, logBean)

            //有错误，回调错误日志
            if (result is ExportResult.Failure) {
                // A Failure calls onFail and logs the error with the current storage and memory
                // sizes; a null result calls no listener method.
                exporter.exportListener.onFail(result.errorMessage)
                PainterEditorWindLogUtils.imagePainterinfoExportFail(
                    logBean.trackKey,
                    sourceType,
                    -1.0,
                    null,
                    result.errorMessage ?: "",
                    DeviceInfoUtils.getTotalStorageSize().toDouble(),
                    DeviceInfoUtils.getAvailableStorageSize().toDouble(),
                    DeviceInfoUtils.getTotalMemorySize().toDouble(),
                    DeviceInfoUtils.getAvailableMemorySize().toDouble(),
                    logBean.finalUrl?.toString(),
                    logBean.editorSessionId?.toString(),
                    logBean.docGroupCutout,
                    logBean.templateType,
                    null
                )
            } else if (result is ExportResult.Success) {
                exporter.exportListener.onSuccess(result.data)
            }
        }
    }

    companion object

}
