/*
 * Lets the user place a picked image under a fixed crop frame, then saves the framed part at a set
 * output size. setImage decodes the file and keeps the output size. layoutFrame runs from setImage
 * and from every size change: it sizes the frame to that aspect and resets matrix so the image
 * just covers the frame. Drags and pinches change matrix, and keepFrameCovered corrects it after
 * each step. saveCroppedImage maps the frame back through the inverse of matrix into bitmap pixels
 * and writes that region on a new thread, which also calls the listener.
 */
package com.ixsatix.video.clip.cover.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * The cover editor's crop view: a frame with the aspect of the canvas over the picked image, which
 * is moved and pinched under it; saveCroppedImage writes what the frame shows at the canvas size.
 */
class ImageCropEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface CropListener {
        fun onSuccess()
        fun onError(e: Exception)
    }

    /**
     * While null, onDraw draws nothing, touches are not consumed and saveCroppedImage reports an
     * error.
     */
    private var bitmap: Bitmap? = null
    private var outWidth = 0
    private var outHeight = 0
    /**
     * Maps bitmap pixels to view coordinates: layoutFrame resets it, and gestures append to it
     * with post calls.
     */
    private val matrix = Matrix()
    private val frame = RectF()
    private val maskPaint = Paint().apply { color = 0x99000000.toInt() }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2f
    }
    private var lastX = 0f
    private var lastY = 0f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            matrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            keepFrameCovered()
            invalidate()
            return true
        }
    })

    /** Shows the image at path under a frame with the aspect width:height (the saved size). */
    fun setImage(path: String, width: Int, height: Int) {
        bitmap = BitmapFactory.decodeFile(path)
        outWidth = width
        outHeight = height
        layoutFrame()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutFrame()
    }

    private fun layoutFrame() {
        val image = bitmap ?: return
        // Needs both a measured view and an output size, so whichever of setImage and
        // onSizeChanged comes last does the layout.
        if (width == 0 || height == 0 || outWidth <= 0 || outHeight <= 0) return
        // The frame takes 90% of the tighter side. A 1000x800 view with a 1080x1920 output gives
        // fit = min(0.833, 0.375) = 0.375, so the frame is 405x720 at left 297.5, top 40.
        val fit = minOf(width * 0.9f / outWidth, height * 0.9f / outHeight)
        val fw = outWidth * fit
        val fh = outHeight * fit
        frame.set((width - fw) / 2, (height - fh) / 2, (width + fw) / 2, (height + fh) / 2)
        // The image starts centred, just covering the frame.
        val scale = maxOf(fw / image.width, fh / image.height)
        matrix.setScale(scale, scale)
        matrix.postTranslate(frame.centerX() - image.width * scale / 2, frame.centerY() - image.height * scale / 2)
    }

    /** Scales up and moves the image back so that no part of the frame is left empty. */
    private fun keepFrameCovered() {
        val image = bitmap ?: return
        val shown = RectF(0f, 0f, image.width.toFloat(), image.height.toFloat())
        matrix.mapRect(shown)
        // An image pinched smaller than the frame is scaled back up by the larger of the two
        // shortfalls, around the frame's centre.
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            val up = maxOf(frame.width() / shown.width(), frame.height() / shown.height())
            matrix.postScale(up, up, frame.centerX(), frame.centerY())
            shown.set(0f, 0f, image.width.toFloat(), image.height.toFloat())
            matrix.mapRect(shown)
        }
        // After the scale-up the image is at least as large as the frame, so at most one edge per
        // axis can sit inside it. A left edge at 310 over a frame starting at 297.5 moves the
        // image by -12.5.
        val dx = when {
            shown.left > frame.left -> frame.left - shown.left
            shown.right < frame.right -> frame.right - shown.right
            else -> 0f
        }
        val dy = when {
            shown.top > frame.top -> frame.top - shown.top
            shown.bottom < frame.bottom -> frame.bottom - shown.bottom
            else -> 0f
        }
        matrix.postTranslate(dx, dy)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val image = bitmap ?: return
        canvas.drawBitmap(image, matrix, null)
        val outside = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            // The frame is added in the opposite direction, so under the default winding fill it
            // stays a hole and only the outside is darkened.
            addRect(frame, Path.Direction.CCW)
        }
        canvas.drawPath(outside, maskPaint)
        canvas.drawRect(frame, framePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // When a finger lifts, tracking moves to a finger that stays: index 1 if the
                // lifted one was index 0, else index 0. This keeps the next move from jumping.
                val i = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP && event.actionIndex == 0) 1 else 0
                lastX = event.getX(i)
                lastY = event.getY(i)
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                matrix.postTranslate(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                keepFrameCovered()
                invalidate()
            }
        }
        return true
    }

    /** Writes the part of the image under the frame, at the size given to setImage, off the main thread. */
    fun saveCroppedImage(path: String, format: Bitmap.CompressFormat, listener: CropListener) {
        val image = bitmap
        if (image == null || frame.isEmpty) {
            listener.onError(IllegalStateException("no image to crop"))
            return
        }
        // The frame is mapped into bitmap pixels here, on the calling thread, so gestures made
        // after this call do not change the region saved.
        val inverse = Matrix()
        matrix.invert(inverse)
        val source = RectF(frame)
        inverse.mapRect(source)
        Thread {
            try {
                // Truncation and clamping keep the region inside the bitmap and at least 1x1. A
                // source of (100.6, 50.2)-(700.9, 1120) becomes left 100, top 50, 600x1069.
                val left = source.left.toInt().coerceIn(0, image.width - 1)
                val top = source.top.toInt().coerceIn(0, image.height - 1)
                val w = source.width().toInt().coerceIn(1, image.width - left)
                val h = source.height().toInt().coerceIn(1, image.height - top)
                // The cut region is stretched to the output size given to setImage, whatever its
                // own size.
                val cropped = Bitmap.createScaledBitmap(Bitmap.createBitmap(image, left, top, w, h), outWidth, outHeight, true)
                File(path).parentFile?.mkdirs()
                FileOutputStream(path).use { cropped.compress(format, 100, it) }
                listener.onSuccess()
            } catch (e: Exception) {
                listener.onError(e)
            }
        }.start()
    }
}
