/*
 * Draws a solid circle with a shadow paint underneath the round image that CircleImageView
 * renders. Every constructor routes through readAttributes, which takes the shadow colour and
 * radius from the ShadowCircleImageView styleable and drops the inherited outline provider. onDraw
 * then applies the shadow layer to the paint and draws the circle centred in the view. Only after
 * that does it call super, so the image lands on top of the circle.
 */
package com.ixsatix.module.ttxs.imageedit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.photoedit.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * description : 圆形图片(带阴影)
 */
class ShadowCircleImageView : CircleImageView {

    /**
     * Anti-aliasing smooths the edge of the drawn circle.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
    }

    //阴影颜色
    @ColorInt
    private var shadowColor = Color.BLACK

    //阴影大小
    private var shadowRadius = 0f

    constructor(context: Context) : super(context) {
        readAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    private fun updateShadow() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // With the default shadowRadius of 0 the shadow layer is removed, so only a flat circle in
        // shadowColor shows behind the image.
        paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
    }


    /**
     * 读取自定义参数
     *
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowCircleImageView, 0, 0)

        // The fallback is the field's current value, black, so the colour stays black when the
        // attribute is absent.
        setShadowColor(ta.getColor(R.styleable.ShadowCircleImageView_scv_shadow_color, shadowColor))
        shadowRadius = ta.getDimensionPixelSize(R.styleable.ShadowCircleImageView_scv_shadow_radius, 0).toFloat()

        ta.recycle()

        //不使用父类的outlineProvider
        outlineProvider = null
    }

    /**
     * 设置阴影颜色
     */
    private fun setShadowColor(c: Int) {
        shadowColor = c
        // The circle and its blur share this one colour.
        paint.color = shadowColor
    }

    override fun onDraw(canvas: Canvas) {
        // The radius depends only on width; e.g. if dp2px returns 4, a 100px-wide view gets a
        // radius of 46.
        val radius = (width / 2f - DensityUtil.dp2px(context, 2f))
        val cx = width / 2f
        // The vertical centre comes from height, so the circle stays centred when the view is not
        // square.
        val cy = height / 2f
        // Runs on every draw, so a changed radius or colour is picked up at the next invalidate
        // without any other call.
        updateShadow()

        //画阴影
        canvas.drawCircle(cx, cy, radius, paint)
        //画内容
        super.onDraw(canvas)
    }
}
