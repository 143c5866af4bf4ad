/*
 * Wraps an IndicatorSeekBar in an inflated layout that adds a title and a right-side switch
 * button, and reports events from both through one SeekListener. Construction runs four steps in
 * order: inflation, view lookup, listener wiring and attribute reading. Each step relies on the
 * views found by the steps before it. Seek callbacks read the listener field when they fire, so a
 * listener set after construction still receives them. Until one is set, events are dropped.
 */
package com.ixsatix.module.ttxs.imageedit.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntRange
import com.ixsatix.module.ttxs.photoedit.R
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

/**
 *  IndicatorSeekBar 封装,
 *  额外支持右侧开关按钮和标题
 *  @link #findViews  #applyAttributes
 */
open class GDIndicatorSeekBar : LinearLayout {

    /**
     * Target of the isb_padding attributes; findViews fills it from ll_root.
     */
    private var rootLayout :LinearLayout ? = null

    private var titleView :TextView? = null

    private var seekBar: IndicatorSeekBar? = null

    private var switchButton: ImageView? = null

    /**
     * Read on every callback rather than captured, so setListener can replace it at any time; null
     * means events are ignored.
     */
    private var listener: SeekListener? = null

    private val layoutRes: Int
        get() = R.layout.view_gd_indicator_seekbar

    /**
     * Only the two switch methods have empty defaults, so every implementer must handle the three
     * seek callbacks.
     */
    interface SeekListener{

        fun onProgressChanged(seekBar: IndicatorSeekBar, progress: Int, fromUser: Boolean)

        fun onStartTracking(seekBar: IndicatorSeekBar)

        fun onStopTracking(seekBar: IndicatorSeekBar)

        fun onSwitchDown(v: View) {}

        fun onSwitchUp(v: View) {}
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }


    /**
     * Order matters: findViews must follow inflation and initListeners must follow findViews,
     * otherwise seekBar and switchButton are still null and no listener is attached.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(layoutRes, this@GDIndicatorSeekBar, true)
        findViews()
        initListeners()
        applyAttributes(context, attrs)
    }

    /***
     *  读取布局文件中的自定义属性
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GDIndicatorSeekBar)
        val title = typedArray.getString(R.styleable.GDIndicatorSeekBar_isb_title)
        val paddingLeft = typedArray.getDimensionPixelSize(R.styleable.GDIndicatorSeekBar_isb_padding_left, 0)
        val paddingRight = typedArray.getDimensionPixelOffset(R.styleable.GDIndicatorSeekBar_isb_padding_right, 0)
        val rightBtnVisibility = typedArray.getInt(R.styleable.GDIndicatorSeekBar_isb_right_visibility, 0)
        val rightTitleVisibility = typedArray.getInt(R.styleable.GDIndicatorSeekBar_isb_title_visibility, 0)

        // Every value is read before recycle, because the TypedArray must not be used afterwards.
        typedArray.recycle()

        if (!TextUtils.isEmpty(title)) {
            titleView?.setText(title)
        }
        // Padding is applied only when both sides are non-zero; with just one side set, the
        // layout's own padding is kept. Top and bottom become 0.
        if (paddingLeft != 0 && paddingRight != 0) {
            rootLayout?.setPadding(paddingLeft, 0, paddingRight, 0)
        }
        // 属性值：0 可见，1 不可见（占位），其他 隐藏
        switchButton?.visibility = when (rightBtnVisibility) {
            0 -> View.VISIBLE
            1 -> View.INVISIBLE
            else -> View.GONE
        }

        // Uses the same mapping as the switch button; for example, a value of 2 hides the title
        // and frees its space.
        titleView?.visibility = when (rightTitleVisibility) {
            0 -> View.VISIBLE
            1 -> View.INVISIBLE
            else -> View.GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        val bar = seekBar
        if (bar != null) {
            bar.setOnSeekChangeListener(object : OnSeekChangeListener {
                override fun onStartTrackingTouch(indicatorSeekBar: IndicatorSeekBar?) {
                    // Falls back to the wrapped bar when the library passes null, so the listener
                    // always receives a non-null seek bar.
                    listener?.onStartTracking(indicatorSeekBar ?: bar)
                }

                override fun onStopTrackingTouch(indicatorSeekBar: IndicatorSeekBar?) {
                    listener?.onStopTracking(indicatorSeekBar ?: bar)
                }

                override fun onSeeking(seekParams: SeekParams) {
                    listener?.onProgressChanged(seekParams.seekBar, seekParams.progress, seekParams.fromUser)
                }
            })
        }

        // Returning true consumes every touch, so the button gets the whole gesture. Only down,
        // up and cancel change the pressed state and notify the listener.
        switchButton?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.isPressed = true
                    listener?.onSwitchDown(v)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                    listener?.onSwitchUp(v)
                }
            }
            true
        }
    }

    private fun findViews() {
        rootLayout = findViewById(R.id.ll_root)
        seekBar = findViewById(R.id.sb_seekbar)
        titleView = findViewById(R.id.tv_title)
        switchButton = findViewById(R.id.btn_switch)
    }

    fun setListener(listener: SeekListener?) {
        this.listener = listener
    }

    fun setTitleVisible(visible: Boolean) {
        titleView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * IntRange is only a lint hint; an out-of-range value reaches the seek bar unchanged,
     * converted to float (50 becomes 50.0f).
     */
    fun setProgress(@IntRange(from = 0, to = 100) progress: Int) {
        seekBar?.setProgress(progress.toFloat())
    }

    /**
     * Returns 0 when the layout has no sb_seekbar view.
     */
    fun getProgress() :Int{
        return seekBar?.progress ?:0
    }
}
