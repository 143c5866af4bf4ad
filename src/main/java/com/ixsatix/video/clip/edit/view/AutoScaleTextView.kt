/*
 * Shrinks the text size so one line of text fits the view's width minus padding. The size at
 * construction is the upper bound, and the styled or set minimum is the lower one. fitTextSize
 * measures candidate sizes with a private Paint copied from the view's paint. It runs again
 * whenever the width changes or the text changes.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.ixsatix.video.R

/**
 * @Description 支持自适应大小的TextView
 *
 */
class AutoScaleTextView : AppCompatTextView {

    //最小文字大小
    private var minTextSize = 0f

    //原始文字大小
    private var maxTextSize = 0f

    /**
     * Scratch paint for measuring candidate sizes, so the view's own paint changes size only when
     * setTextSize is called.
     */
    private var paint: Paint? = null

    constructor(context: Context?) : super(context!!, null) {
        paint = Paint()
        // With this constructor minTextSize stays 0, so the search may shrink the text down to 0.
        maxTextSize = textSize
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.autoScaleTextViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        paint = Paint()
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.AutoScaleTextView,
            defStyle,
            0
        )
        minTextSize = array.getDimension(
            R.styleable.AutoScaleTextView_minScaleTextSize,
            10f
        ) //默认最小10个像素
        array.recycle()
        maxTextSize = textSize
    }

    private fun fitTextSize(text: String?, widthLimit: Int) {
        // Before the first layout the width is 0, so calls made while the view is being built
        // return here before the paint is used.
        if (widthLimit <= 0 || text.isNullOrEmpty()) return
        val availableWidth = widthLimit - paddingLeft - paddingRight
        paint!!.set(getPaint())
        paint!!.textSize = maxTextSize
        val textWidth = paint!!.measureText(text)
        //如果文本宽度未超出，直接使用最大字号
        if (textWidth <= availableWidth) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize)
            return
        }

        //采用二分的方法找到合适的文字大小
        var scaleTextSize = minTextSize
        var high = maxTextSize
        while (high - scaleTextSize > 0.5f) {
            val curTextSize = (high + scaleTextSize) / 2
            paint!!.textSize = curTextSize
            val curTextWidth = paint!!.measureText(text)
            if (curTextWidth >= availableWidth) {
                high = curTextSize
            } else {
                scaleTextSize = curTextSize
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w != oldw) {
            fitTextSize(text.toString(), w)
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        fitTextSize(text.toString(), width)
    }

    fun setMinTextSize(size: Float) {
        this.minTextSize = size
    }

    companion object
}
