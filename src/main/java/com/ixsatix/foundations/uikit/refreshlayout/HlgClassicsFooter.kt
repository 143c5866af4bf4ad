/*
 * Builds a centred row of an arrow image, a text view and a hidden label, and acts as a
 * SmartRefreshLayout footer. The refresh layout drives it through these callbacks. onStartAnimator
 * starts the progress animation if one has been set, and onFinish stops it and returns how long
 * the finished state stays. onStateChanged and setNoMoreData both decide the arrow's visibility.
 * They share mNoMoreData: once it is set, onFinish returns 0 and the arrow stays gone until
 * setNoMoreData(false).
 */
package com.ixsatix.foundations.uikit.refreshlayout

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * The app's load-more footer: an arrow, a progress image and a text line under the list. Screens
 * extend it to set their own texts.
 */
open class HlgClassicsFooter : LinearLayout, RefreshFooter {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    val arrowView: ImageView = ImageView(context)
    val textView: TextView = TextView(context)
    val label: TextView = TextView(context)
    /**
     * Starts null here, and each use goes through ?., so without a drawable the start and stop
     * calls do nothing.
     */
    protected var mProgressDrawable: AnimationDrawable? = null
    /** How long the finished state stays, in ms. */
    protected var mFinishDuration = 500
    protected var mNoMoreData = false

    /**
     * Property initializers and init blocks run in declaration order, so the three views must be
     * declared above this block or addView would get uninitialized fields.
     */
    init {
        gravity = Gravity.CENTER
        addView(arrowView)
        addView(textView)
        addView(label)
        label.visibility = View.GONE
    }

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {
        // Only the second colour is used, as the text colour; with fewer than two colours nothing
        // changes.
        colors.getOrNull(1)?.let { textView.setTextColor(it) }
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        mProgressDrawable?.start()
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onFinish(refreshLayout: RefreshLayout?, success: Boolean): Int {
        mProgressDrawable?.stop()
        // With no more data the layout gets 0 and leaves the finished state at once; otherwise it
        // holds it for mFinishDuration, 500 ms by default.
        return if (mNoMoreData) 0 else mFinishDuration
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // The arrow hides while loading and for as long as there is no more data; any other state
        // shows it again.
        arrowView.visibility = if (newState == RefreshState.Loading || mNoMoreData) View.GONE else View.VISIBLE
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        mNoMoreData = noMoreData
        arrowView.visibility = if (noMoreData) View.GONE else View.VISIBLE
        return true
    }
}
