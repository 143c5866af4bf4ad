package com.ixsatix.module.ttxs.imageedit.module.scrawl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.ixsatix.module.ttxs.photoedit.R

/**
 * A compound view that inflates a size SeekBar plus a value label. It forwards the SeekBar's
 * events to one optional listener.
 */
class ScrawlProgressSeekView : LinearLayout {
    private lateinit var seekBar: SeekBar

    private var valueText: TextView? = null

    private lateinit var mLlRoot: LinearLayout

    /**
     * Setting this to a different value also fires onProgressChanged, with fromUser set to false.
     */
    var progress: Int
        get() = seekBar.progress
        set(progress) {
            seekBar.progress = progress
        }

    /**
     * While this is null, SeekBar events are dropped.
     */
    private var listener: ProgressSeekListener? = null


    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    fun setListener(listener: ProgressSeekListener?) {
        this.listener = listener
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_painter_scrawl_size_seek_view, this, true)
        // findViews must run first, because the next two steps read the lateinit views and would
        // otherwise throw.
        findViews()
        bindSeekBarListener()
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GDProgressSeekView)

        typedArray.getString(R.styleable.GDProgressSeekView_psvTitle)
        // This value is shown only in the label. The SeekBar's own progress is left as the layout
        // sets it.
        val progress = typedArray.getInteger(R.styleable.GDProgressSeekView_psvDefaultProcess, 0)

        val progressDrawable =
            typedArray.getDrawable(R.styleable.GDProgressSeekView_psvProgressDrawable)
        val progressThumb = typedArray.getDrawable(R.styleable.GDProgressSeekView_psvProgressThumb)

        val paddingLeft =
            typedArray.getDimensionPixelSize(R.styleable.GDProgressSeekView_psvPaddingLeft, 0)
        val paddingRight =
            typedArray.getDimensionPixelOffset(R.styleable.GDProgressSeekView_psvPaddingRight, 0)

        typedArray.recycle()

        valueText?.text = progress.toString()

        if (progressDrawable != null) {
            seekBar.progressDrawable = progressDrawable
        }

        if (progressThumb != null) {
            seekBar.thumb = progressThumb
        }

        // Padding is applied only when both sides are nonzero. When it is applied, top and bottom
        // become 0.
        if (paddingLeft != 0 && paddingRight != 0) {
            mLlRoot.setPadding(paddingLeft, 0, paddingRight, 0)
        }
    }

    private fun bindSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, current: Int, fromUser: Boolean) {
                listener?.onProgressChanged(seekBar, current, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                listener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener?.onStopTrackingTouch(seekBar)
            }
        })
    }

    private fun findViews() {
        mLlRoot = findViewById(R.id.ll_root)
        seekBar = findViewById(R.id.sb_painterSizeSeekBar)
        valueText = findViewById(R.id.tv_painterSizeSeek_value)
    }

    /**
     * Replaces the label text set from psvDefaultProcess. Passing null clears it.
     */
    fun setRightText(text: String?) {
        valueText?.text = text
    }

    /**
     * Mirrors SeekBar.OnSeekBarChangeListener.
     */
    interface ProgressSeekListener {
        fun onProgressChanged(seekBar: SeekBar, current: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: SeekBar)
        fun onStopTrackingTouch(seekBar: SeekBar)
    }
}
