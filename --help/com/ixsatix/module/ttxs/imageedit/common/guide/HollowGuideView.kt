package com.ixsatix.module.ttxs.imageedit.common.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.photoedit.R
import guide.OnCompleteListener

/**
 * Full-size overlay that removes itself from its parent on any tap.
 */
class HollowGuideView : FrameLayout {

    private val paint = Paint()
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val rect = RectF()

    private var completeListener: OnCompleteListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Acts only while attached to a ViewGroup. Once removed, the parent is null, so later calls do
     * nothing and the listener fires once per attachment.
     */
    private fun dismiss(){
        (parent as? ViewGroup)?.let {
            it.removeView(this@HollowGuideView)
            completeListener?.onComplete()
        }
    }

    private fun init() {
        // ViewGroups skip onDraw by default, so without this the overlay would never draw itself.
        setWillNotDraw(false)
        paint.isAntiAlias = true
        paint.color = IxsatixApplication.getContext().resources.getColor(R.color.blue_2254F4)
        paint.strokeWidth = DensityUtil.dp2px(IxsatixApplication.getContext(), 4f).toFloat()
        setOnClickListener {
            dismiss()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    private fun getLineTopY(): Float {
        return 0f
    }

}
