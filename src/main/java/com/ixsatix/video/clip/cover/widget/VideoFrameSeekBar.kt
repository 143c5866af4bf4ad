/*
 * Draws video frames as equal cells across the view's width, with a one-cell-wide block on top
 * whose left edge sits at progress times the free width. Touching or dragging centres the block on
 * the finger and reports progress (0..1) with isTouched true. Lifting or cancelling reports the
 * last value with false. Frame files are decoded during drawing, and each decoded bitmap is kept
 * in its VideoFrame.
 */
package com.ixsatix.video.clip.cover.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixsatix.video.clip.base.DensityUtils

/**
 * The cover panel's strip of frames with a slide block over it: dragging the block picks a time,
 * handed on as a fraction (0..1) of the strip.
 */
class VideoFrameSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** One cell of the strip: a frame file, a bitmap, or a solid colour. */
    class VideoFrame private constructor(val path: String?, var bitmap: Bitmap?, val color: Int) {
        /**
         * A cell built from a path draws in black until its file decodes, and it stays black if
         * decoding gives no bitmap.
         */
        constructor(path: String?) : this(path, null, Color.BLACK)
        constructor(bitmap: Bitmap) : this(null, bitmap, Color.BLACK)
        constructor(color: Int) : this(null, null, color)
    }

    private var frames: List<VideoFrame> = emptyList()
    private var seekListener: ((Float, Boolean) -> Unit)? = null
    private var progress = 0f
    var slideVisibility = true
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val blockPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = DensityUtils.dp(2f).toFloat()
    }
    private val cell = RectF()
    private val src = Rect()

    fun setVideoFrames(list: List<VideoFrame>) {
        frames = list
        // Puts the block back at the start without calling the seek listener.
        progress = 0f
        invalidate()
    }

    /** New frames for the strip; the block stays where it is. */
    fun updateFrames(list: List<VideoFrame>) {
        frames = list
        invalidate()
    }

    fun setSlideBlocVisibility(visible: Boolean) {
        slideVisibility = visible
        invalidate()
    }

    fun setSeekListener(listener: (progress: Float, isTouched: Boolean) -> Unit) {
        seekListener = listener
    }

    /**
     * One cell per frame across the full width: 1000 px and 10 frames give 100 px cells.
     */
    private fun cellWidth(): Float = if (frames.isEmpty()) 0f else width / frames.size.toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = cellWidth()
        frames.forEachIndexed { index, frame ->
            cell.set(index * w, 0f, (index + 1) * w, height.toFloat())
            // A file is decoded on the first draw that needs it and stored in its frame, so later
            // draws reuse the bitmap.
            val bitmap = frame.bitmap ?: frame.path?.let { BitmapFactory.decodeFile(it) }?.also { frame.bitmap = it }
            if (bitmap == null) {
                paint.color = frame.color
                canvas.drawRect(cell, paint)
            } else {
                // Centre crop: the largest part of the bitmap with the cell's aspect.
                val scale = minOf(bitmap.width / cell.width(), bitmap.height / cell.height())
                // A 1920x1080 bitmap in a 100x120 cell gives scale = min(19.2, 9) = 9. The
                // 900x1080 source at x 510..1410 then fills the cell.
                val sw = (cell.width() * scale).toInt()
                val sh = (cell.height() * scale).toInt()
                src.set((bitmap.width - sw) / 2, (bitmap.height - sh) / 2, (bitmap.width + sw) / 2, (bitmap.height + sh) / 2)
                canvas.drawBitmap(bitmap, src, cell, null)
            }
        }
        if (slideVisibility && frames.isNotEmpty()) {
            val left = progress * (width - w)
            // The outline is inset by half the stroke width on every side, so all of it stays
            // inside the cell and the view.
            val inset = blockPaint.strokeWidth / 2
            canvas.drawRect(left + inset, inset, left + w - inset, height - inset, blockPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (frames.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                val w = cellWidth()
                val span = width - w
                // Centres the block on the finger. With 100 px cells in 1000 px, a touch at x =
                // 500 gives (500 - 50) / 900 = 0.5, and the block spans 450..550.
                progress = if (span <= 0f) 0f else ((event.x - w / 2) / span).coerceIn(0f, 1f)
                invalidate()
                seekListener?.invoke(progress, true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                seekListener?.invoke(progress, false)
            }
        }
        return true
    }
}
