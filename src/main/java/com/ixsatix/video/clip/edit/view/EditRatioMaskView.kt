/*
 * Shades everything outside the viewport rectangle: bind copies each viewport the canvas view
 * model publishes and redraws, and onDraw fills the view minus that rectangle with the paint's
 * colour.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * Covers the preview area outside the canvas viewport (the chosen ratio) with the mask colour.
 */
class EditRatioMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val viewport = RectF()
    private val path = Path()

    fun setMaskColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        viewModel.canvasViewModel.viewportLiveData.observe(lifecycleOwner) {
            viewport.set(it)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An empty viewport, as the initial RectF is, draws nothing rather than masking the whole
        // view.
        if (viewport.isEmpty) return
        path.reset()
        // With even-odd fill, where the inner rectangle overlaps the outer one it is left
        // unpainted, which cuts the hole.
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.addRect(viewport, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }
}
