/*
 * Runs batch compression over every path in a bean inside a coroutine and reports the outcome
 * through a CompressCallback. start launches compressMulti, which calls the subclass's
 * compressItem for each index in turn. Each call gets a fresh ProgressForwarder, and all of them
 * share one started flag, so onStart fires at most once per batch while progress is weighted
 * across items. A failed item falls back to its original path unless it was canceled, which ends
 * the batch. When the job completes, state is cleared at once if no callback is set, or after a
 * delay on the main looper otherwise; cancel drops any pending clear and cancels the job.
 */
package com.ixsatix.module.ttxs.imageedit.compress

import android.os.Handler
import android.os.Looper
import coroutine.ContinuationResumer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import app.common.log.AppLogger as Logger

/**
 * Abstract compression task supporting multi-item batch compression.
 *
 * Subclasses implement [compressItem] to process a single image.
 * Progress is aggregated across all items via [ProgressForwarder].
 */
abstract class BaseCompressTask<T : CompressBean>(
    compressBean: T?,
    callback: CompressCallback?,
) {
    companion object {
        private const val TAG = "BaseCompressTask"
        /**
         * Delay between job completion and the posted clearState when a callback is still set.
         */
        private const val CALLBACK_RELEASE_DELAY_MS = 300L
    }

    private var compressBean: T? = compressBean

    var callback: CompressCallback? = callback
        private set

    private val handler = Handler(Looper.getMainLooper())
    private var pendingRunnable: Runnable? = null
    private var job: Job? = null

    // --- Per-item callback interface ---

    interface ItemListener {
        fun onItemStart(index: Int)
        fun onProgress(index: Int, percent: Int)
    }

    // --- Template method (to be implemented by subclasses) ---

    abstract suspend fun compressItem(
        compressBean: T,
        index: Int,
        listener: ItemListener,
    ): ItemResult

    // --- Start / Cancel ---

    open fun start() {
        val bean = compressBean
        if (bean == null) {
            // No job is launched here, so the failure reaches the callback on the caller's thread.
            deliverResult("mCompressBean == null", canceled = false)
            return
        }

        job = ContinuationResumer.launch {
            try {
                when (val result = compressMulti(bean)) {
                    is BatchResult.Success -> notifySuccessList(result.paths)
                    is BatchResult.Failure -> {
                        // A failed batch is turned into an exception so the catch below sends
                        // canceled batches to onCancel and all others to onFail.
                        if (result.canceled) throw CancellationException(result.message)
                        throw Exception(result.message)
                    }
                }
            } catch (exception: Exception) {
                // On the JVM, kotlinx's CancellationException is this same class, so cancelling
                // the job also ends up in onCancel.
                val canceled = exception is CancellationException
                if (canceled) Logger.info(TAG, "compress be canceled")
                // A null message becomes the text "null".
                deliverResult(exception.message.toString(), canceled)
            }
        }

        job?.invokeOnCompletion {
            val saved = callback
            if (saved != null) {
                // Any earlier clear is dropped. The new runnable captures the current callback and
                // clears state only if that same callback is still set when it runs.
                pendingRunnable?.let { handler.removeCallbacks(it) }
                val cb = callback
                pendingRunnable = Runnable { if (this.callback == cb) clearState() }
                pendingRunnable?.let { handler.postDelayed(it, CALLBACK_RELEASE_DELAY_MS) }
            } else {
                // With no callback to protect, state is cleared right away on whatever thread
                // completes the job.
                clearState()
            }
        }
    }

    open fun cancel() {
        // Cancelling the job runs the completion handler again, which may post a fresh clear.
        pendingRunnable?.let { handler.removeCallbacks(it) }
        pendingRunnable = null
        job?.cancel()
    }

    // --- Multi-item loop ---

    private suspend fun compressMulti(
        bean: T,
    ): BatchResult {
        val resultPaths = ArrayList<String>()
        val paths = bean.imagePaths
        // A single flag is shared by every forwarder in this batch, so onStart is not repeated for
        // later items.
        val started = Ref.BooleanRef()

        for (index in paths.indices) {
            val listener = ProgressForwarder(started, this, paths)
            when (val itemResult = compressItem(bean, index, listener)) {
                is ItemResult.Success -> resultPaths.add(itemResult.path)
                is ItemResult.Failure -> {
                    // An item canceled as a coroutine ends the whole batch as canceled. So does
                    // any failure once bean.isCanceled is set, and the item's message is kept in
                    // that case.
                    if (itemResult.canceled) return BatchResult.Failure("compress be canceled", true)
                    if (bean.isCanceled) return BatchResult.Failure(itemResult.message, true)
                    // Any other failure keeps the input path, so the result holds one path per
                    // input, in input order.
                    resultPaths.add(paths[index])
                }
            }
        }

        // An empty path list still succeeds, with an empty list.
        return BatchResult.Success(resultPaths)
    }

    // --- Callback forwarding ---

    private fun deliverResult(errorMessage: String, canceled: Boolean) {
        if (canceled) callback?.onCancel() else callback?.onFail(errorMessage)
    }

    private fun notifySuccessList(list: List<String>) {
        callback?.onSuccess(list)
        // The single-path overload gets only the first path, and is skipped for an empty list.
        if (list.isNotEmpty()) callback?.onSuccess(list[0])
    }

    private fun clearState() {
        pendingRunnable?.let { handler.removeCallbacks(it) }
        pendingRunnable = null
        job = null
        compressBean = null
        callback = null
    }

    // --- Progress forwarder ---

    private class ProgressForwarder(
        private val started: Ref.BooleanRef,
        private val task: BaseCompressTask<*>,
        private val paths: List<String>,
    ) : ItemListener {
        override fun onItemStart(index: Int) {
            // Only the first onItemStart in the batch reaches callback.onStart.
            if (!started.element) {
                task.callback?.onStart()
                started.element = true
            }
        }

        override fun onProgress(index: Int, progress: Int) {
            val total = paths.size.toFloat()
            // Each item owns 100/total points. For example, with 4 paths, index 2 and progress 50,
            // the value is 2/4*100 + 0.25*50 = 62.5, which truncates to 62.
            val weighted = (index / total * 100f + 1f / total * progress).toInt()
            task.callback?.onProgress(weighted)
        }
    }
}
