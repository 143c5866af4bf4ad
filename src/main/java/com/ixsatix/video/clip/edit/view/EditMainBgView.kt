package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

class EditMainBgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val textPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#F6F7F9")
        }
    }

    var duration: Long = 0
        set(value) {
            // Skips relayout and redraw when the same duration is set again.
            if (field != value) {
                field = value
                updateLayout()
            }
        }

    /**
     * Setting scale alone does not resize; it only takes effect on the next duration or scroll
     * change.
     */
    var scale: Float = 1f

    private val drawingRect = Rect()

    init {
        // Half a screen of padding on each side; onDraw moves the rectangle's edges in by it.
        setPadding(Screen.halfWidth, 0, Screen.halfWidth, 0)
    }

    private fun updateLayout() {
        applyWidth(duration, scale)
        invalidate()
    }

    private fun applyWidth(duration: Long, scale: Float) {
        // layoutParams must already exist here, so duration cannot change before the view has
        // layout params. The width takes in the padding that onDraw insets the rectangle by.
        layoutParams.width = durationToFrameCount(duration, scale) + paddingLeft + paddingRight
        requestLayout()
    }

    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        // The !! casts throw if any observable emits null.
        viewModel.elementsObservable.observe(lifecycleOwner, FunctionObserver {
            duration = it!!.maxEndTime()
            // The background is only shown while no element sits on the main track
            visibility = if (it.count { c -> c.track == Track.Main } == 0) VISIBLE else GONE
        })
        viewModel.scaleObservable.observe(lifecycleOwner, FunctionObserver { scale = it!! })
        viewModel.selectedIndexObservable.observe(lifecycleOwner, FunctionObserver { setScrollX(it!!) })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // getDrawingRect includes the current scroll offset, so the rectangle moves with
        // scrolling.
        getDrawingRect(drawingRect)
        canvas.drawRoundRect(
            drawingRect.left.toFloat() + paddingLeft,
            drawingRect.top.toFloat(),
            drawingRect.right.toFloat() - paddingRight,
            drawingRect.bottom.toFloat(),
            10f,
            10f,
            textPaint
        )
    }

    override fun setScrollX(value: Int) {
        super.setScrollX(value)
        updateLayout()
    }
}
