package com.ixsatix.module.ttxs.photoedit.views.text

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixsatix.module.ttxs.photoedit.R

/**
 * Text view with a two-colour diagonal gradient background, rounded only at the top-left and
 * bottom-right corners, radius from suit_radius.
 */
class SuitTagTextView : AppCompatTextView {
    private var backgroundDrawable: Drawable? = null
    private var radius = 0f

    constructor(context: Context) : super(context) {
        loadAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        loadAttributes(context, attrs, defStyle)
    }

    /**
     * The gradient is built on first draw and cached, so a later setRadius call does not reshape
     * an already cached drawable.
     */
    override fun draw(canvas: Canvas) {
        var drawable = backgroundDrawable
        if (drawable == null) {
            drawable = createGradientDrawable(radius)
            backgroundDrawable = drawable
        }
        background = drawable
        super.draw(canvas)
    }

    fun createGradientDrawable(radius: Float): Drawable {
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TR_BL, intArrayOf(0xFF4D7CFF.toInt(), 0xFF61CDFF.toInt())
        )
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        // Radii are x/y pairs clockwise from top-left, so only the top-left and bottom-right
        // corners get the radius.
        gradientDrawable.cornerRadii = floatArrayOf(
            radius,
            radius,
            0f,
            0f,
            radius,
            radius,
            0f,
            0f
        )
        return gradientDrawable
    }

    @SuppressLint("WrongConstant")
    fun loadAttributes(
        context: Context, attrs: AttributeSet?, defStyle: Int
    ) {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.SuitTagTextView, 0, 0
        )
        // A missing suit_radius gives 0, which means square corners.
        radius = a.getDimensionPixelSize(R.styleable.SuitTagTextView_suit_radius, 0).toFloat()
        a.recycle()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }
}
