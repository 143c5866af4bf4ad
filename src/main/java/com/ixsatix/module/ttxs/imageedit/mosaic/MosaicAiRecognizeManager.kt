/*
 * Runs AI detection of mosaic areas on background images given by URL, singly or as a sequential
 * batch, on a coroutine recorded as the current job. Each image is loaded through Glide at a
 * capped pixel count, copied, and handed to the ShadowPhotoMosaicBridge recognizer. Its callbacks
 * fill resultCache, post ImageUrlChangedEvent and then resume the waiting coroutine. pendingUrls
 * and resultCache keep a URL from being loaded twice, so a repeat call is answered from the cache,
 * and batch state is cleared when the current job ends.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic

import org.greenrobot.eventbus.EventBus
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.module.ttx.photomosaic.RecognizeCallback
import com.ixsatix.module.ttx.photomosaic.ShadowPhotoMosaicBridge
import coroutine.ContinuationResumer
import events.ImageUrlChangedEvent
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger

/**
 * 马赛克 AI 识别管理器
 *
 *
 * 功能：
 * 1. 链接去重 - 相同链接不重复请求 AI 接口
 * 2. 单条识别 - recognize()
 * 3. 批量识别 - recognizeMultiple()，顺序调用 doRecognize()
 * 4. 结果缓存 - 已检测过的 URL 不再重复检测
 */
object MosaicAiRecognizeManager {

    /**
     * URLs whose load has started. They are removed only when loading fails or is cleared, or when
     * the recognizer found nothing, so a URL whose areas were found is never requested again and
     * later calls get the cached result instead.
     */
    private val pendingUrls = HashSet<String>()
    /**
     * The job from the latest recognize or recognizeMultiple call; completion handlers compare it
     * by identity so an older job finishing cannot clear a newer job's state.
     */
    private var recognizeJob: Job? = null

    /** 批量识别数据列表 */
    private val multipleBeans = ArrayList<MosaicAiRecognizeBean>()
    private var completionCallback: (() -> Unit)? = null

    /** url → 检测结果缓存 */
    private val resultCache = HashMap<String?, RecognizeResult>()

    /**
     * The coroutine waiting in suspendCancellableCoroutine ends on cancellation, after which the
     * completion handler runs reset.
     */
    fun cancelRecognize() {
        recognizeJob?.cancel()
    }

    private fun reset() {
        multipleBeans.clear()
        completionCallback = null
        recognizeJob = null
    }

    fun getCachedResult(url: String?): RecognizeResult? = resultCache[url]

    /**
     * Starts a job that replaces recognizeJob without cancelling the earlier one; callBack gets
     * the result and callbackWhenCompleted runs once this image is done or skipped. The completion
     * handler takes the same object lock.
     */
    @Synchronized
    fun recognize(
        bgUrl: String?, width: Float, height: Float,
        callBack: ((RecognizeResult?) -> Unit)? = null,
        callbackWhenCompleted: (() -> Unit)? = null
    ) {
        val job = ContinuationResumer.launchOnMain {
            recognizeSuspend(bgUrl, width, height, callBack, callbackWhenCompleted)
        }
        recognizeJob = job
        // Runs on normal end and on cancellation, clearing batch state.
        job?.invokeOnCompletion { synchronized(this) { if (recognizeJob === job) reset() } }
    }

    @Synchronized
    fun recognizeMultiple(
        list: List<MosaicAiRecognizeBean>,
        callback: (() -> Unit)?
    ) {
        // Copied so the caller changing its list later does not affect the running batch.
        multipleBeans.clear()
        multipleBeans.addAll(list)
        completionCallback = callback
        val job = ContinuationResumer.launchOnMain {
            recognizeAllBeans()
            // Reached only after every bean has been processed in order, since each
            // recognizeSuspend call suspends until its image is finished.
            callback?.invoke()
        }
        recognizeJob = job
        job?.invokeOnCompletion { synchronized(this) { if (recognizeJob === job) reset() } }
    }

    private suspend fun recognizeAllBeans() {
        // Iterates a snapshot because reset or a new recognizeMultiple call can clear
        // multipleBeans while this loop is suspended; each bean's list position becomes its
        // callbackIndex.
        multipleBeans.toList().forEachIndexed { index, bean ->
            recognizeSuspend(
                bean.bgUrl, bean.width, bean.height,
                bean.callBack, callbackIndex = index
            )
        }
    }

    /** AI 检测核心，suspendCancellableCoroutine 等待 onComplete 后才恢复 */
    private suspend fun recognizeSuspend(
        bgUrl: String?,
        bgWidth: Float,
        bgHeight: Float,
        callBack: ((RecognizeResult?) -> Unit)? = null,
        completeCallBack: (() -> Unit)? = null,
        callbackIndex: Int = 1
    ) {
        // Every path below must resume cont, directly or through notifyCompletion, or the calling
        // job stays suspended.
        suspendCancellableCoroutine<Unit> { cont ->
            if (bgUrl == null || TextUtils.equals(bgUrl, "") || bgWidth <= 0f || bgHeight <= 0f) {
                // A missing URL or a non-positive size ends the call at once, without a result
                // callback.
                completeCallBack?.invoke()
                ContinuationResumer.resumeSafely(cont, Unit)
                return@suspendCancellableCoroutine
            }

            // A URL already started is not loaded again: listeners are notified and callBack
            // receives the cached result, which is null while the first load is still running.
            if (pendingUrls.contains(bgUrl)) {
                EventBus.getDefault().post(ImageUrlChangedEvent(bgUrl))
                callBack?.invoke(getCachedResult(bgUrl))
                completeCallBack?.invoke()
                ContinuationResumer.resumeSafely(cont, Unit)
                return@suspendCancellableCoroutine
            }
            pendingUrls.add(bgUrl)

            val targetSize = scaleToLimit(bgWidth.toInt(), bgHeight.toInt())
            val targetWidth = targetSize[0]
            val targetHeight = targetSize[1]

            Glide.with(IxsatixApplication.getContext())
                .asBitmap()
                .load(bgUrl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(object : CustomTarget<Bitmap>(targetWidth, targetHeight) {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        if (bitmap.isRecycled) {
                            pendingUrls.remove(bgUrl)
                            completeCallBack?.invoke()
                            notifyCompletion(cont)
                            return
                        }

                        // The recognizer gets its own mutable ARGB_8888 copy rather than the
                        // bitmap Glide handed to this target.
                        val safeBitmap = bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true)
                        doRecognize(safeBitmap, bgUrl, bgWidth, bgHeight, callBack, completeCallBack, cont, callbackIndex)
                    }

                    // A failed load frees the URL so it can be requested again.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        pendingUrls.remove(bgUrl)
                        completeCallBack?.invoke()
                        ContinuationResumer.resumeSafely(cont, Unit)
                    }

                    // Frees the URL and resumes as well, so a cleared request does not leave the
                    // coroutine suspended.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        pendingUrls.remove(bgUrl)
                        completeCallBack?.invoke()
                        ContinuationResumer.resumeSafely(cont, Unit)
                        Logger.log("MosaicAiRecognizeManager", "glide-onLoadCleared")
                    }
                })
        }
    }

    /** AI 接口调用的封装，结果存入 resultCache */
    private fun doRecognize(
        safeBitmap: Bitmap?,
        bgUrl: String?,
        bgWidth: Float, bgHeight: Float,
        callBack: ((RecognizeResult?) -> Unit)?,
        completeCallBack: (() -> Unit)?,
        cont: CancellableContinuation<Unit>?,
        callbackIndex: Int
    ) {
        // Without a bitmap or URL nothing can be recognized, so the URL is freed and the caller
        // resumed immediately.
        if (safeBitmap == null || TextUtils.isEmpty(bgUrl)) {
            pendingUrls.remove(bgUrl)
            completeCallBack?.invoke()
            notifyCompletion(cont)
            return
        }

        val shadowBridge = ShadowManager.get(ShadowPhotoMosaicBridge::class.java)
        val context = IxsatixApplication.getContext()
        shadowBridge.doRecognize(context, safeBitmap, bgWidth, bgHeight, object : RecognizeCallback {
            override fun onTotalDetected(totalDetectRectFs: List<RectF>) {
                // Whole-image detections are cached with the batch index, and the event tells
                // listeners that this URL's result changed.
                val result = RecognizeResult(true, totalDetectRectFs, callbackIndex)
                resultCache[bgUrl] = result
                EventBus.getDefault().post(ImageUrlChangedEvent(bgUrl))
                callBack?.invoke(result)
            }

            override fun onChatDetected(chatRectFs: List<RectF>) {
                // Chat-area results use the two-argument RecognizeResult constructor and replace
                // any earlier cached result for this URL.
                val result = RecognizeResult(false, chatRectFs)
                resultCache[bgUrl] = result
                EventBus.getDefault().post(ImageUrlChangedEvent(bgUrl))
                callBack?.invoke(result)
            }

            override fun onComplete() {
                // An image on which nothing was found ends with an empty result and is no longer
                // pending: a later call recognizes it again rather than waiting for it for ever.
                val result = resultCache.getOrPut(bgUrl) { RecognizeResult(true, emptyList(), callbackIndex) }
                if (result.rects.isEmpty()) pendingUrls.remove(bgUrl)
                completeCallBack?.invoke()
                notifyCompletion(cont)
            }
        })
    }

    private fun notifyCompletion(cont: CancellableContinuation<Unit>?) {
        cont?.let {
            ContinuationResumer.resumeSafely(it, Unit)
        }
    }

    /** 按像素上限计算缩放后的宽高 */
    private fun scaleToLimit(width: Int, height: Int): IntArray {
        // Finds the smallest integer divisor that brings the pixel count to at most 4,000,000. For
        // 4000 × 3000 (12,000,000 pixels), scale 1 is too large and scale 2 gives 3,000,000, so
        // 2000 × 1500 is returned. Sizes already within the limit come back unchanged.
        val maxPixels = 4_000_000
        var scale = 1
        while ( (width * height) / (scale * scale) > maxPixels) scale++
        return intArrayOf(width / scale, height / scale)
    }

    /**
     * One batch item: the image URL, its size and the callback that receives its result.
     */
    data class MosaicAiRecognizeBean(
        val bgUrl: String?, val width: Float, val height: Float,
        val callBack: ((RecognizeResult?) -> Unit)?
    )
}
