package com.ixsatix.module.ttxs.imageedit.common.guide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.photoedit.R

class HollowRectGuideView : FrameLayout {

    private val paint = Paint()
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val hollowRect = RectF()
    private val guideRect = RectF()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private var guideBitmap: Bitmap? = null

    private fun init() {
        // ViewGroups skip onDraw by default, so this turns drawing back on.
        setWillNotDraw(false)
        paint.isAntiAlias = true
        paint.color = IxsatixApplication.getContext().resources.getColor(R.color.blue_2254F4)
        paint.strokeWidth = DensityUtil.dp2px(IxsatixApplication.getContext(), 4f).toFloat()
        // Decoded once per instance and kept for the view's lifetime. decodeResource returns null
        // when the image cannot be decoded.
        guideBitmap = BitmapFactory.decodeResource(resources, R.drawable.mark_guide_line)
        // Passing null still marks the view clickable, so it consumes taps instead of letting them
        // reach views beneath, while nothing runs on tap.
        setOnClickListener(null)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {

            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    private fun getLineTopY(): Float {
        return 0f
    }
}
