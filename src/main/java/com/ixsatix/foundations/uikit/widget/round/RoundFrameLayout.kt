package com.ixsatix.foundations.uikit.widget.round

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import stroke.StrokeColorTarget

/**
 * FrameLayout whose children are clipped to rounded corners (or a circle) with an optional stroke,
 * drawn by RoundViewDelegate from the RCAttrs attributes.
 */
class RoundFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), StrokeColorTarget {

    private val delegate = RoundViewDelegate().apply { loadAttributes(context, attrs) }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        delegate.onSizeChanged(this, w, h)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The mask erases pixels, so it works on a layer of its own instead of the window's.
        canvas.saveLayer(delegate.bounds, null)
        super.dispatchDraw(canvas)
        delegate.draw(canvas)
        canvas.restore()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        delegate.drawableStateChanged(this)
    }

    override fun setStrokeColor(color: Int) {
        delegate.strokeColor = color
        invalidate()
    }
}
