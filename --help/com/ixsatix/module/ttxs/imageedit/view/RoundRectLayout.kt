package com.ixsatix.module.ttxs.imageedit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixsatix.module.ttxs.photoedit.R
import kotlin.math.min

/**
 * Draws a rounded, shadowed background behind its children using its own paint rather than the
 * view background.
 */
class RoundRectLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val path = Path()
    private val rect = RectF()

    @ColorInt
    private var backgroundColor: Int = 0
    private var shadowRadius: Float
    @ColorInt
    private var shadowColor: Int = 0

    private var paint: Paint

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundRectLayout, 0, 0)
        shadowColor = ta.getColor(R.styleable.RoundRectLayout_rrl_shadow_color, resources.getColor(R.color.cardview_shadow_end_color))
        shadowRadius = ta.getDimensionPixelSize(R.styleable.RoundRectLayout_rrl_shadow_radius, 0).toFloat()
        backgroundColor = ta.getColor(R.styleable.RoundRectLayout_rrl_background_color, Color.WHITE)
        ta.recycle()
        paint = Paint().apply {
            color = backgroundColor
        }
        //关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The shadow layer is applied to a filled shape, not text; before API 28 hardware
        // rendering draws such shadows only for text, hence the software layer set above.
        paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
        // ViewGroups skip onDraw by default; without this the rounded rect is never painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        val width = width
        val height = height

        // Inset by shadowRadius on every side so the blur, centred with zero offset, stays inside
        // the view. Example: 200x100 with radius 10 gives rect 10..190 by 10..90.
        rect.top = shadowRadius
        rect.left = shadowRadius
        rect.right = width.toFloat() - shadowRadius
        rect.bottom = height.toFloat() - shadowRadius
        //绘制圆角矩形
        val radius = min(width, height).toFloat()
        // The corner radius is at least half the shorter side, so Canvas scales it down and the
        // ends come out as full semicircles.
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    /**
     * Only recolors the paint; the view's real background is left unchanged.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        paint.color = color
        invalidate()
    }
}
