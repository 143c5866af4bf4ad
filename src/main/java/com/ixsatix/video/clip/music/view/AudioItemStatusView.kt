/*
 * Shows a music item's status as a text view: blank and unclickable by default or while loading, a
 * clickable "use" label once downloaded, and an activated "used" label when selected. While
 * loading, onDraw also paints a circular progress ring whose colours, stroke widths and radius
 * come from the CircleProgressBar attributes read in init. onMeasure must run before any loading
 * draw, because it builds the ring rectangle that drawProgress reads.
 */
package com.ixsatix.video.clip.music.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.video.R

class AudioItemStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {
    private var reachedHeight: Float
    private var defaultHeight: Float
    private var radius: Float
    private var defaultColor: Int
    private var reachedColor: Int
    private var measuredWidth = 0
    private var measuredHeight = 0
    private var paint: Paint = Paint()
    private var progressRect: RectF? = null

    /**
     * Setting the same value returns early without restyling; STATUS_DOWNLOAD_START matches no
     * branch, so the field changes but the view keeps its previous look.
     */
    var status: Int = AudioItemStatus.STATUS_DEFAULT
        set(value) {
            if (field == value) {
                return
            }
            field = value
            when (field) {
                AudioItemStatus.STATUS_DEFAULT -> showNoneState()
                AudioItemStatus.STATUS_SELECTED -> showUsedState()
                AudioItemStatus.STATUS_DOWNLOAD_COMPLETE -> showSelectState()
                AudioItemStatus.STATUS_DOWNLOAD_LOADING -> showNoneState()
            }
        }
    /**
     * Percent of the ring to fill, 0 to 100; every assignment requests a redraw.
     */
    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    private fun drawProgress(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT)
        paint.style = Paint.Style.STROKE
        paint.color = defaultColor
        paint.strokeWidth = defaultHeight
        // Progress 25 gives 0.25 of 360, a 90 degree sweep.
        val sweepAngle = progress * 1f / 100 * 360
        // The background stroke sweeps a full 360 degrees, so its start angle does not matter; the
        // reached arc then starts at -90, the top, and runs clockwise, so 90 degrees ends at three
        // o'clock.
        canvas.drawArc(progressRect!!, sweepAngle, 360f, false, paint)
        paint.color = reachedColor
        paint.strokeWidth = reachedHeight
        canvas.drawArc(progressRect!!, -90f, sweepAngle, false, paint)
    }

    private fun showNoneState() {
        text = ""
        // Resource id 0 clears the background.
        setBackgroundResource(0)
        setTextColor(Color.TRANSPARENT)
        isClickable = false
    }


    // 选中
    private fun showSelectState() {
        text = resources.getString(R.string.video_clip_music_use)
        setBackgroundResource(R.drawable.shape_select_music_tv_bg)
        setTextColor(resources.getColor(R.color.selector_white_5d6675))
        isClickable = true
        isActivated = false
    }

    // 已被选中
    private fun showUsedState() {
        text = resources.getString(R.string.video_clip_music_used)
        setBackgroundResource(R.drawable.shape_select_music_tv_bg)
        setTextColor(Color.parseColor("#8D949E"))
        // Only this state sets activated; it shares its background drawable with the "use" state,
        // so activated is the flag that tells the two apart.
        isActivated = true
        isClickable = true
    }

    private fun getRect() {
        // The rectangle is a square of side 2r minus the stroke, against the right edge and
        // vertically centred, inset half a stroke so the line stays inside; width 100, height 40,
        // radius 10, stroke 2.5 gives left 81.25, top 11.25, right 98.75, bottom 28.75.
        val leftOffset = measuredWidth / 2f - radius
        progressRect = RectF(measuredWidth / 2f - radius + reachedHeight / 2f + leftOffset, measuredHeight / 2f - radius + reachedHeight / 2f, measuredWidth - reachedHeight / 2f, measuredHeight / 2f + radius - reachedHeight / 2f)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (status == AudioItemStatus.STATUS_DOWNLOAD_LOADING) {
            drawProgress(canvas)
        }
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The rectangle is rebuilt only when the measured size changes, not on every measure pass.
        if (measuredWidth != getMeasuredWidth() || measuredHeight != getMeasuredHeight()) {
            measuredWidth = getMeasuredWidth()
            measuredHeight = getMeasuredHeight()
            getRect()
        }
    }

    /**
     * Property initializers run in textual order, so paint already exists here; attributes missing
     * from the layout fall back to the colours and dp sizes given.
     */
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)
        defaultColor = ta.getColor(R.styleable.CircleProgressBar_defaultColor, Color.parseColor("#f1f2f4"))
        reachedColor = ta.getColor(R.styleable.CircleProgressBar_reachedColor, Color.parseColor("#2254f4"))
        defaultHeight = ta.getDimension(R.styleable.CircleProgressBar_defaultHeight, DensityUtil.dp(context, 2.5f))
        reachedHeight = ta.getDimension(R.styleable.CircleProgressBar_reachedHeight, DensityUtil.dp(context, 2.5f))
        radius = ta.getDimension(R.styleable.CircleProgressBar_radius, DensityUtil.dp(context, 10f))
        ta.recycle()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.STROKE
        //设置线帽样式
        paint.strokeCap = Paint.Cap.SQUARE
    }
}
