/*
 * Hosts a caller-supplied content view under a draggable left handle, right handle and middle
 * frame, and keeps the chosen span as start and end fractions of the content width. bind adds the
 * content and posts applyConfig and updateLayout, so pixel limits are computed only after
 * contentLayout has a width. During a drag, ViewDragHelper captures one of the three views and the
 * clamp functions limit its x, reporting any limit hit through onThresholdReached.
 * onViewPositionChanged then turns pixels back into fractions, re-lays out the views and reports
 * onRangeChanged. On release, onRangeReleased gets the new range and the previous savedRange. bind
 * must run before any touch, because callBack and savedRange are lateinit.
 */
package com.ixsatix.video.clip.edit.view.panel.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.customview.widget.ViewDragHelper
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.databinding.ViewElementClipSliderviewBinding
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import app.common.log.AppLogger as Logger
import model.TimeRange2

/**
 * 左右滑块布局，根据传入的剪切配置区间初始化左右滑块位置。
 * 滑块拖动过程触发 onRangeChanged 回调，直到释放时触发 onRangeReleased 回调。
 * 滑块剪切边缘值不能超过剪切阈值，超过时触发 onThresholdReached 回调。
 */
class ElementClipSliderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set in bind; the clamp functions and drag callbacks call it, so it must be set before the
     * first drag.
     */
    private lateinit var callBack: ClipEventCallBack
    /**
     * Range as of the last release. applyConfig sets it only once, from the first config; after
     * that only onViewReleased replaces it.
     */
    private lateinit var savedRange: TimeRange2
    /**
     * Live selection, with start and end as fractions from 0 to 1 of the content width. It stays
     * null until applyConfig runs, and most readers fall back to defaults while it is null.
     */
    private var range: TimeRange2? = null
    private val binding = ViewElementClipSliderviewBinding.inflate(LayoutInflater.from(context), this, true)
    // 最小/最大剪切宽度（像素）
    private var minClipWidth = -1
    /**
     * A value of 0 or less disables the maximum check in both clamp functions.
     */
    private var maxClipWidth = -1
    /**
     * Built lazily on first touch with sensitivity 1.0. It works in constraintRoot coordinates.
     */
    private val dragHelper by lazy {
        ViewDragHelper.create(binding.constraintRoot, 1.0f, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return child == binding.leftSliderIv || child == binding.rightSliderIv || child == binding.frameView
            }

            // Sends each captured view to its own clamp. The clamp may call onThresholdReached
            // before the position is applied.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                val checkedLeft = when (child) {
                    binding.leftSliderIv -> clampLeftX(left)
                    binding.rightSliderIv -> clampRightX(left)
                    binding.frameView -> clampFrameX(left)
                    else -> left
                }
                Logger.debug("ElementClipSliderView", "[clampViewPositionHorizontal] left:$left checkedLeft:$checkedLeft")
                return checkedLeft
            }

            // Reports only when a range exists. The old savedRange is passed as the previous value
            // before it is replaced.
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                range?.let { range ->
                    callBack.onRangeReleased(range.copy(), savedRange.copy())
                    savedRange = range.copy()
                }
            }

            // Hides the progress line for the rest of the drag. It creates a range from
            // savedRange's duration if none exists yet.
            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
                binding.lineView.isVisible = false
                if (range == null) range = TimeRange2(duration = savedRange.duration)
                if (changedView == binding.leftSliderIv) {
                    range?.apply {
                        // Example: a left handle at x=120 over a 600 px content width gives start
                        // 0.2.
                        start = max(binding.leftSliderIv.x / binding.contentLayout.width, 0f)
                    }
                } else if (changedView == binding.rightSliderIv) {
                    range?.apply {
                        // Subtracts margin to match updateLayout, which placed the right handle at
                        // offset + width + margin. Example: x = margin + 480 on 600 px gives end
                        // 0.8.
                        end = min((binding.rightSliderIv.x - margin) / binding.contentLayout.width, 1f)
                    }
                } else if (changedView == binding.frameView) {
                    range?.apply {
                        // Moving the frame keeps its width, so end is start plus frame width over
                        // content width. Example: 600 px content, 240 px frame and x -
                        // sliderMargin = 60 give start 0.1 and end 0.5.
                        start = max((binding.frameView.x - EditClipSliderView.sliderMargin) / binding.contentLayout.width, 0f)
                        end = min(binding.frameView.width.toFloat() / binding.contentLayout.width + start, 1f)
                    }
                }
                Logger.debug("ElementClipSliderView", "[onViewPositionChanged] current clipping range: ${range?.toString()}")
                updateLayout()
                range?.let { callBack.onRangeChanged(it) }
            }
        })
    }

    /**
     * Runs before the content is added, so a bad config throws before the view changes.
     */
    private fun validateConfig(config: InitConfig) {
        if (config.range.end <= config.range.start) throw RuntimeException("Range.Upper MUST be LARGER than Range.Lower")
        if (config.range.duration <= 0) throw RuntimeException("You have to define a valid rangeLength")
    }

    /**
     * Keeps the frame x between sliderMargin and contentWidth + sliderMargin - frameWidth. Because
     * the left test uses <=, resting exactly on sliderMargin also reports LeftBoundary.
     */
    private fun clampFrameX(frameX: Int): Int {
        var checkedLeft = frameX
        if (checkedLeft > (binding.contentLayout.width + EditClipSliderView.sliderMargin - binding.frameView.width)) {
            // 触发右边界
            callBack.onThresholdReached(ClipEventCallBack.ClipShreshold.RightBoundary)
            checkedLeft = binding.contentLayout.width + EditClipSliderView.sliderMargin - binding.frameView.width
        } else if (checkedLeft <= EditClipSliderView.sliderMargin) {
            // 触发左边界
            callBack.onThresholdReached(ClipEventCallBack.ClipShreshold.LeftBoundary)
            checkedLeft = EditClipSliderView.sliderMargin
        }
        return checkedLeft
    }

    /**
     * Tests run in order: minimum width, then maximum width, then the left edge, and the first
     * match wins. Example: right handle at x=400 with minClipWidth 60 caps left at 340 -
     * sliderMargin.
     */
    private fun clampLeftX(leftX: Int): Int {
        when {
            leftX.toFloat() > (binding.rightSliderIv.x - EditClipSliderView.sliderMargin - minClipWidth) -> {
                callBack.onThresholdReached(ClipEventCallBack.ClipShreshold.MinClipWidth)
                return (binding.rightSliderIv.x - EditClipSliderView.sliderMargin - minClipWidth).toInt()
            }

            maxClipWidth > 0 && leftX.toFloat() < (binding.rightSliderIv.x - maxClipWidth - EditClipSliderView.sliderMargin) -> {
                callBack.onThresholdReached(ClipEventCallBack.ClipShreshold.MaxClipWidth)
                return (binding.rightSliderIv.x - maxClipWidth - EditClipSliderView.sliderMargin).toInt()
            }

            leftX <= 0 -> {
                callBack.onThresholdReached(ClipEventCallBack.ClipShreshold.LeftBoundary)
                return 0
            }
        }
        return leftX
    }

    /**
     * Mirrors clampLeftX, measured from the left handle, with the far limit at contentWidth +
     * margin.
     */
    private fun clampRightX(rightX: Int): Int {
        return when {
            rightX.toFloat() < (binding.leftSliderIv.x + EditClipSliderView.sliderMargin + minClipWidth) -> {
                callBack.onThresholdReached(ClipEventCallBack.ClipShreshold.MinClipWidth)
                (binding.leftSliderIv.x + EditClipSliderView.sliderMargin + minClipWidth).toInt()
            }

            maxClipWidth > 0 && rightX.toFloat() > (binding.leftSliderIv.x + EditClipSliderView.sliderMargin + maxClipWidth) -> {
                callBack.onThresholdReached(ClipEventCallBack.ClipShreshold.MaxClipWidth)
                (binding.leftSliderIv.x + EditClipSliderView.sliderMargin + maxClipWidth).toInt()
            }

            rightX > binding.contentLayout.width + margin -> {
                callBack.onThresholdReached(ClipEventCallBack.ClipShreshold.RightBoundary)
                binding.contentLayout.width + margin
            }

            else -> {
                rightX
            }
        }
    }

    /**
     * Pixel offset of the selection start in the content; 0 while range is null.
     */
    private val leftSliderOffsetX: Int
        get() {
            return with(range) {
                if (this != null) {
                    (start * binding.contentLayout.width).roundToInt()
                } else {
                    0
                }
            }
        }

    /**
     * Pixel width of the selection; the full content width while range is null.
     */
    private val reservedContentWidth: Int
        get() {
            return with(range) {
                if (this != null) {
                    ((end - start) * binding.contentLayout.width).roundToInt()
                } else {
                    binding.contentLayout.width
                }
            }
        }

    /**
     * A non-positive leftClip or rightClip falls back to 0.1 or 1.0 of the content width.
     * Otherwise the limit is clip / duration of the width. Example: leftClip 2000 with duration
     * 10000 on 600 px gives minClipWidth 120.
     */
    private fun applyConfig(config: InitConfig) {
        if (!::savedRange.isInitialized) savedRange = config.range.copy()
        range = config.range.copy()
        minClipWidth = ((if (config.leftClip <= 0) minClipRatio else config.leftClip.toFloat() / config.range.duration) * binding.contentLayout.width).roundToInt()
        maxClipWidth = ((if (config.rightClip <= 0) maxClipRatio else config.rightClip.toFloat() / config.range.duration) * binding.contentLayout.width).roundToInt()
    }

    private fun setLeftMargin(view: View, leftMargin: Int) {
        val layoutParams = view.layoutParams as LayoutParams
        layoutParams.leftMargin = leftMargin
    }

    private fun setWidthParam(view: View, width: Int) {
        val layoutParams = view.layoutParams as LayoutParams
        layoutParams.width = width
    }

    /**
     * Derives every position from range through leftSliderOffsetX and reservedContentWidth.
     * Example: start 0.2 and end 0.6 on 600 px put the right handle at 120 + 240 + margin.
     */
    private fun updateLayout() {
        val layoutParams = binding.startTimeTv.layoutParams as LayoutParams
        // Centres the start-time label over the left handle's content edge.
        layoutParams.leftMargin = margin - binding.startTimeTv.width / 2 + leftSliderOffsetX
        binding.startTimeTv.requestLayout()
        // Labels show start × duration and (end - start) × duration, formatted by TimeFormatter.
        binding.startTimeTv.text = range?.let { TimeFormatter.formatDuration((it.start * it.duration).toLong()) } ?: ""
        val text = range?.let { TimeFormatter.formatDuration(((it.end - it.start) * it.duration).toLong()) } ?: ""
        binding.clipDurationTv.text = "${context?.resources?.getString(R.string.video_music_clip_duration)} $text"
        setLeftMargin(binding.leftSliderIv, leftSliderOffsetX)
        setWidthParam(binding.leftCoverView, leftSliderOffsetX + margin)
        setLeftMargin(binding.rightSliderIv, leftSliderOffsetX + reservedContentWidth + margin)
        setLeftMargin(binding.rightCoverView, leftSliderOffsetX + reservedContentWidth + EditClipSliderView.sliderMargin)
        setWidthParam(binding.frameView, reservedContentWidth)
    }

    /**
     * Always claims the gesture, so child views never get touches directly. The helper still sees
     * each event.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        dragHelper.shouldInterceptTouchEvent(ev)
        return true
    }

    /**
     * Returning true keeps the rest of the gesture coming to processTouchEvent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    fun setProgress(progress: Float) {
        range ?: return
        val percent = max(min(progress, 1f), 0f)
        binding.lineView.isVisible = true
        val contentProgress = (percent * reservedContentWidth).roundToInt()
        binding.lineView.translationX = binding.leftSliderIv.x + EditClipSliderView.sliderMargin + contentProgress
    }

    /**
     * The content fills contentLayout. Configuration waits for post so widths are measured first.
     */
    fun bind(initConfig: InitConfig, callBack: ClipEventCallBack) {
        this.callBack = callBack
        validateConfig(initConfig)
        initConfig.content.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.contentLayout.addView(initConfig.content)
        post {
            applyConfig(initConfig)
            updateLayout()
        }
    }

    /**
     * Changes only the maximum width, and is ignored before applyConfig. Example: 5000 with
     * duration 10000 on 600 px gives 300 px.
     */
    fun setClipWidthDuration(duration: Long) {
        range ?: return
        maxClipWidth = ((if (duration <= 0) maxClipRatio else duration.toFloat() / range!!.duration) * binding.contentLayout.width).roundToInt()
    }

    interface ClipEventCallBack {
        fun onRangeChanged(range: TimeRange2)
        fun onThresholdReached(threshold: ClipShreshold)
        fun onRangeReleased(range: TimeRange2, savedRange: TimeRange2)

        enum class ClipShreshold {
            LeftBoundary, RightBoundary, MinClipWidth, MaxClipWidth
        }
    }

    /**
     * leftClip and rightClip are the minimum and maximum clip lengths, in range.duration units. -1
     * selects the default ratios.
     */
    class InitConfig(val content: View) {
        var range = TimeRange2()
        var leftClip: Long = -1
        var rightClip: Long = -1
    }

    companion object {
        /**
         * Horizontal offset added around the content in the handle, label and clamp math.
         */
        private val defaultMargin = DensityUtils.dp(30)
        private const val minClipRatio = 0.1f
        private const val maxClipRatio = 1f
        val margin get() = defaultMargin
    }
}
