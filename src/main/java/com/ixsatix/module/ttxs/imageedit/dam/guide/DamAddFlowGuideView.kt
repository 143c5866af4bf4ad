/*
 * A touch-catching overlay that removes itself on tap. Every event goes to onTouchEvent, which
 * feeds a GestureDetector built in initView and returns true, so the overlay owns each gesture
 * from its first down event. Because isAvailableRect returns false for every event, a single tap
 * calls dismiss, which detaches the view from its parent and then notifies the completion
 * listener, and a long press does nothing.
 */
package com.ixsatix.module.ttxs.imageedit.dam.guide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.photoedit.R
import guide.OnCompleteListener

class DamAddFlowGuideView : FrameLayout {
    private val paint = Paint()
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val rect = RectF()
    private val cornerRadius = DensityUtil.dp2px(IxsatixApplication.getAppContext(), 4F).toFloat()

    private var completeListener : OnCompleteListener? = null

    private var touchCallback: ((Float, Float) -> Unit)? = null

    private var tapHandled = false


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // ViewGroups skip onDraw by default; clearing this flag lets onDraw run for this layout.
        setWillNotDraw(false)
        paint.isAntiAlias = true
        paint.color = IxsatixApplication.getAppContext().resources.getColor(R.color.blue_2254F4)
        paint.strokeWidth = DensityUtil.dp2px(IxsatixApplication.getAppContext(), 4f).toFloat()
        // The detector is assigned here even though the lateinit is declared further down, because
        // initView runs in the constructor body after all property initializers, and the lateinit
        // has no initializer to overwrite it.
        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            // No touch area is currently passed through to the callback
            private fun isAvailableRect(event: MotionEvent): Boolean {
                return false
            }
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (!isAvailableRect(e)) {
                    dismiss()
                } else {
                    // While tapHandled is false, a tap in the available area is forwarded with
                    // raw, screen-relative coordinates rather than view-local ones.
                    if (!tapHandled) {
                        touchCallback?.invoke(e.rawX, e.rawY)
                    }
                }
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                if (isAvailableRect(e)) {
                    touchCallback?.invoke(e.rawX, e.rawY)
                }
            }
        })
    }

    private fun getLineTopY() : Float {
        return 0F
    }

    private lateinit var mGestureDetector: GestureDetector

    /**
     * Removal and the listener call happen only while the parent is a ViewGroup, so a second call
     * after removal does nothing and the listener fires once.
     */
    fun dismiss() {
        (parent as? ViewGroup)?.let {
            it.removeView(this)
            completeListener?.onComplete()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        this.mGestureDetector.onTouchEvent(event)
        return true
    }
}
