/*
 * A two-state switch with a left and a right knob. A click slides the visible knob across, and
 * only when that animation ends does it flip the state and report the new value. Clicks do nothing
 * when there is no listener, when the listener's isOpened() returns false, or while a slide is
 * still running. applyOpened sets the state directly, with no animation and no callback.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixsatix.foundations.sdk.core.AnimatorUtils
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.utils.ViewAnimBuilder
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.LayoutPainterCropSwitchItemBinding

/**
 * 开关切换控件
 */
class PainterCropSwitchView : FrameLayout, View.OnClickListener {

    /**
     * isOpened gates whether clicks act at all, and onSwitched receives the state after the flip.
     */
    interface SwitchListener {
        fun isOpened(): Boolean
        fun onSwitched(open: Boolean)
    }

    var opened: Boolean = false
    var onSwitchListener: SwitchListener? = null
    var vb: LayoutPainterCropSwitchItemBinding
    var viewAnimBuilder: ViewAnimBuilder? = null

    /**
     * Inflates with a null parent, then adds and binds the view. The selector background follows
     * isSelected, and the view listens to its own clicks.
     */
    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_painter_crop_switch_item, null)
        addView(view)
        vb = LayoutPainterCropSwitchItemBinding.bind(view)
        setBackgroundResource(R.drawable.bg_painter_crop_switch_selector)
        setOnClickListener(this)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_painter_crop_switch_item, null)
        addView(view)
        vb = LayoutPainterCropSwitchItemBinding.bind(view)
        setBackgroundResource(R.drawable.bg_painter_crop_switch_selector)
        setOnClickListener(this)
    }

    /**
     * The running check stops a second click from starting another slide and toggling twice.
     */
    override fun onClick(v: View?) {
        onSwitchListener?.let {
            if (it.isOpened()) {
                if ((null == viewAnimBuilder) || (!viewAnimBuilder!!.isRunning())) {
                    animateSwitch()
                }
            }
        }
    }

    /**
     * When opened, switchRight slides left; otherwise switchLeft slides right. The distance is
     * half of (width − 2dp − switchLeft.left). Example: width 200px, 2dp = 4px and left 4px gives
     * (200 − 4 − 4) / 2 = 96px. The state flips after the 250 ms slide, so onSwitched gets the new
     * value.
     */
    private fun animateSwitch() {
        if (opened) {
            viewAnimBuilder = ViewAnimBuilder.obtain()
            viewAnimBuilder!!.target(vb.switchRight)
            viewAnimBuilder!!.translateX(0f, -(this.width - DensityUtil.dp2px(context, 2f) - vb.switchLeft.left) / 2f)
            viewAnimBuilder!!.addListener(object : AnimatorUtils.AnimListenerBase() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    toggle()
                    onSwitchListener?.onSwitched(opened)
                }
            })
            viewAnimBuilder!!.start(250L)
        } else {
            viewAnimBuilder = ViewAnimBuilder.obtain()
            viewAnimBuilder!!.target(vb.switchLeft)
            viewAnimBuilder!!.translateX(0f, (this.width - DensityUtil.dp2px(context, 2f) - vb.switchLeft.left) / 2f)
            viewAnimBuilder!!.addListener(object : AnimatorUtils.AnimListenerBase() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    toggle()
                    onSwitchListener?.onSwitched(opened)
                }
            })
            viewAnimBuilder!!.start(250L)
        }
    }

    /**
     * The knob that just slid is hidden and its translationX reset to 0, so the next slide starts
     * from rest. isSelected then drives the selector background.
     */
    private fun updateViews() {
        vb.switchLeft.apply {
            if (opened) {
                visibility = View.GONE
                translationX = 0f
            } else {
                visibility = View.VISIBLE
            }
        }
        vb.switchRight.apply {
            if (opened) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
                translationX = 0f
            }
        }
        isSelected = opened
    }

    fun toggle() {
        opened = !opened
        updateViews()
    }

    /**
     * Unlike a click, this skips the animation and does not call onSwitched.
     */
    fun applyOpened(opened: Boolean) {
        this.opened = opened
        updateViews()
    }

}
