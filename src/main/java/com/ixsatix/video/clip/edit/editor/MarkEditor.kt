/*
 * Places a watermark image on the video as an engine render task, stored under a random
 * per-instance id so every call finds and updates the same task, or creates it from the decoded
 * bitmap. The image, margins and maximum bounds depend on the app type. fitTransform scales the
 * watermark to a target size and feeds updateTransform and applyToEngine. showMarkAndAwait runs
 * applyToEngine inside an engine batch update and suspends until the engine reports completion.
 */
package com.ixsatix.video.clip.edit.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.AppType
import com.ixsatix.video.clip.base.AppTypeUtils
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.xplayer.XAffineTransform
import com.ixsatix.xplayer.XBoxTransform
import com.ixsatix.xplayer.callback.XPlayerPerformBatchUpdatesCallback
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import render.TextRenderable

class MarkEditor(private val engine: VideoEngine) {
    /**
     * Key into engine.tasks; each method looks up the task under this id first and creates an
     * image task with it only when no TextRenderable is found there.
     */
    private val editorId = UUID.randomUUID().toString()

    /**
     * A single instance that every fitTransform call mutates and returns, so a caller holding an
     * earlier result sees it change.
     */
    private val renderTransform: XBoxTransform by lazy {
        XBoxTransform().apply {
            transform = XAffineTransform()
            imageTransform = XAffineTransform()
        }
    }

    /**
     * Decoded on first access; both task creation and the size computation in fitTransform read
     * this bitmap.
     */
    val bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(IxsatixApplication.c().resources, getWatermarkResId())
    }

    private fun getWatermarkResId(): Int = when (AppTypeUtils.getAppType()) {
        AppType.FocoDesign, AppType.FocoVideo -> R.drawable.ic_watermark_foco
        else -> R.drawable.ic_watermark_ixsatix
    }

    private fun getBottomMargin(): Float = when (AppTypeUtils.getAppType()) {
        AppType.FocoDesign, AppType.FocoVideo -> DensityUtils.dp(14).toFloat()
        else -> DensityUtils.dp(8).toFloat()
    }

    private fun getRightMargin(): Float = when (AppTypeUtils.getAppType()) {
        AppType.FocoDesign, AppType.FocoVideo -> DensityUtils.dp(22).toFloat()
        else -> DensityUtils.dp(8).toFloat()
    }

    /**
     * Reference size the watermark is laid out in; fitTransform divides the target size by it to
     * get the scale.
     */
    private fun getMaxWatermarkBounds(): RectF = when (AppTypeUtils.getAppType()) {
        AppType.FocoDesign, AppType.FocoVideo -> RectF(Rect(0, 0, DensityUtils.dp(310), DensityUtils.dp(594)))
        else -> RectF(Rect(0, 0, DensityUtils.dp(194), DensityUtils.dp(344)))
    }

    // Scales the watermark to the given size and anchors it to the bottom-right corner.
    private fun fitTransform(width: Float, height: Float): XBoxTransform {
        // The smaller ratio wins so the watermark keeps its proportions: with the default 194x344
        // dp bounds and a 388x1032 dp target, min(2, 3) = 2, so the bitmap is drawn at twice its
        // size.
        val scale = min(width / getMaxWatermarkBounds().width(), height / getMaxWatermarkBounds().height())
        renderTransform.apply {
            this@apply.width = this@MarkEditor.bitmap.width * scale
            this@apply.height = this@MarkEditor.bitmap.height * scale
            this@apply.left = 0f
            this@apply.top = 0f
            this@apply.bClip = true
            imageTransform.a = scale
            imageTransform.d = scale
            // These offsets put the scaled box in the bottom-right corner, with the margins scaled
            // like the image; at scale 2 the default 8 dp right margin becomes 16 dp.
            transform.tx = width - this@apply.width - getRightMargin() * scale
            transform.ty = height - this@apply.height - getBottomMargin() * scale
        }
        return renderTransform
    }

    fun updateTransform(width: Float, height: Float) {
        val task = engine.tasks[editorId] as? TextRenderable ?: engine.createImageTask(editorId, bitmap)
        task.setTransform(fitTransform(width, height))
    }

    fun setDuration2(duration: Long) {
        val task = engine.tasks[editorId] as? TextRenderable ?: engine.createImageTask(editorId, bitmap)
        task.setDuration(duration)
    }

    fun setViewport(viewport: RectF) {
        val task = engine.tasks[editorId] as? TextRenderable ?: engine.createImageTask(editorId, bitmap)
        task.setViewport(viewport)
    }

    /**
     * Sets every task property in one pass, starting at time zero; unlike the single-property
     * setters, it also applies visibility and layer.
     */
    fun applyToEngine(visible: Boolean, viewport: RectF, duration: Long, width: Float, height: Float) {
        val task = engine.tasks[editorId] as? TextRenderable ?: engine.createImageTask(editorId, bitmap)

        task.apply {
            setStart(0L)
            setViewport(viewport)
            setDuration(duration)
            setTransform(fitTransform(width, height))
            setVisible(visible)
            setLayer(1_000_001)
        }
    }

    /**
     * Suspends until the engine calls back after the batch; the Boolean the continuation resumes
     * with is not returned to the caller.
     */
    suspend fun showMarkAndAwait(visible: Boolean, viewport: RectF, duration: Long, width: Float, height: Float) {
        suspendCoroutine<Boolean> { continuation ->
            val callback = CompletionCallback(continuation = continuation)
            engine.performBatchUpdates({
                applyToEngine(visible, viewport, duration, width, height)
            }, null, callback)
        }
    }

    private class CompletionCallback(private val continuation: Continuation<Boolean>) : XPlayerPerformBatchUpdatesCallback{
        /**
         * Resumes whatever the bitmap argument is, including null.
         */
        override fun onComplete(bitmap: Bitmap?) {
            continuation.resume(true)
        }
    }
}
