package com.ixsatix.module.ttxs.imageedit.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.ixsatix.module.ttxs.photoedit.R
import kotlin.math.max

class GDSeekBar : AppCompatSeekBar {

    /**
     * With 0, non-negative progress is returned unchanged.
     */
    private var minProgress = 0

    constructor(context: Context) : super(context){
        initAttributes(context,null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initAttributes(context,attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GDSeekBar, 0, 0)
        minProgress = typedArray.getInt(R.styleable.GDSeekBar_sbMinProgress, 0)
        typedArray.recycle()
    }

    /**
     * The reported progress never falls below minProgress. For example, with min 10 and the thumb
     * at 3, this returns 10; the drawn thumb position is not clamped.
     */
    override fun getProgress() = max(minProgress,super.getProgress())

    fun setMinProgress(minProgress: Int) {
        this.minProgress = minProgress
    }
}
