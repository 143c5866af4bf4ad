/*
 * Trim slider for the currently selected edit element: two draggable handles and the frame between
 * them sit over a content strip, and their pixel positions are mapped to times in the element's
 * source. ViewDragHelper captures the drag, the clamp methods limit it, and onViewPositionChanged
 * relays out the handles through layoutSliders, refreshes the time and duration labels and reports
 * times to the PositionListener built in bind. That listener pauses playback and trims the track
 * while moving, and on release restarts playback over the new range. bind must run first: it sets
 * coat and duration, and its posted initSliderPositions fills the pixel limits once contentLayout
 * has a width.
 */
package com.ixsatix.video.clip.edit.view.panel.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BackPressureRunnable
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewClipSliderViewBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import com.ixsatix.video.clip.edit.coat.element.image.MainImageCoat as ImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2 as PictureCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat as ClipCoat
import com.ixsatix.video.clip.edit.coat.element.video.MainTrackMedia as VideoCoat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.common.log.AppLogger as Logger
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class EditClipSliderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 拖拽帮助工具
     */
    private val dragHelper: ViewDragHelper by lazy {
        // Sensitivity is 1f, and only horizontal clamping is overridden here.
        ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                // Only the two handles and the frame can be dragged; touches on anything else,
                // including the item view added to contentLayout, start no drag.
                return child == binding.leftSliderIv || child == binding.rightSliderIv || child == binding.frameView
            }

            // Each draggable gets its own limit, and the returned value becomes the child's new
            // left.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                return when (child) {
                    binding.leftSliderIv -> clampLeftSliderIv(pos = left)
                    binding.rightSliderIv -> clampRightSliderIv(pos = left)
                    binding.frameView -> clampFrameX(pos = left)
                    else -> left
                }
            }

            override fun onViewPositionChanged(
                changedView: View,
                left: Int,
                top: Int,
                dx: Int,
                dy: Int
            ) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)

                // leftSliderPos is the stored margin that layoutSliders positions everything from.
                // A right-handle drag leaves it alone, and a frame drag derives it from the
                // frame's x, because layoutSliders places the frame sliderMargin to the right of
                // leftSliderPos.
                when (changedView) {
                    binding.leftSliderIv -> {
                        leftSliderPos = binding.leftSliderIv.x.toInt()
                        // A left-slider drag moves the time label to the left slider's x.
                        indicatorPos = leftSliderPos
                    }

                    binding.rightSliderIv -> {
                        indicatorPos = binding.rightSliderIv.x.toInt()
                    }

                    binding.frameView -> {
                        leftSliderPos = binding.frameView.x.toInt() - sliderMargin
                    }
                }
                // This is the current gap between the handles in pixels; e.g. a left x of 120, a
                // right x of 390 and a sliderMargin of 90 give 180, which layoutSliders uses as
                // the frame width.
                val width =
                    (binding.rightSliderIv.x - binding.leftSliderIv.x - sliderMargin).toInt()

                layoutSliders(width)

                // Moving the frame shifts the window without changing its length, so the duration
                // label is refreshed only for handle drags.
                if (changedView != binding.frameView) {
                    updateDurationRange(
                        binding.leftSliderIv.x.toInt(),
                        binding.rightSliderIv.x.toInt() - sliderMargin
                    )
                }
                sliderStatusObservable.value = SliderStatus.MOVING
                // The label shows the source time under indicatorPos. A frame drag does not change
                // indicatorPos, so the label keeps its previous time and place.
                updateTimeLabel(
                    indicatorPos,
                    TimeFormatter.formatDuration(
                        pixelToTime(indicatorPos, coat.selfDuration, binding.contentLayout.width)
                            .toLong()
                    )
                )

                // The left handle's x is the start offset in contentLayout, and the right handle's
                // x minus sliderMargin is the end; with duration 10000 and width 600, a left x of
                // 150 maps to selfStart 2500.
                val selfStart = pixelToTime(binding.leftSliderIv.x.toInt(), duration, binding.contentLayout.width)
                val selfDuration = pixelToTime(
                    (binding.rightSliderIv.x - binding.leftSliderIv.x - sliderMargin).toInt(),
                    duration,
                    binding.contentLayout.width
                )
                // This time is read from coat before this step's listener call, so it reflects
                // whatever range coat held at that moment.
                val currentTime = timeOfView(changedView)
                listener?.onPositionChanged(
                    selfStart.toLong(),
                    selfDuration.toLong(),
                    currentTime
                )

                // The value is true for handle drags and false for frame drags, so observers of
                // timeChangeLiveData can tell a length change from a plain shift.
                timeChanged.value = changedView != binding.frameView
            }

            // Fires when the finger lifts; it recomputes the range from the handles' final x the
            // same way as during the drag and hands it to onPositionReleased.
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                val selfStart = pixelToTime(binding.leftSliderIv.x.toInt(), duration, binding.contentLayout.width)
                val selfDuration = pixelToTime(
                    (binding.rightSliderIv.x - binding.leftSliderIv.x - sliderMargin).toInt(),
                    duration,
                    binding.contentLayout.width
                )
                val currentTime = timeOfView(releasedChild)
                listener?.onPositionReleased(
                    selfStart.toLong(),
                    selfDuration.toLong(),
                    currentTime
                )

                sliderStatusObservable.value = SliderStatus.MOVE_END
            }

        })
    }

    /**
     * Starts at INIT, becomes MOVING on every position change and MOVE_END on release; because it
     * is lazy, the first access sets INIT.
     */
    val sliderStatusObservable: MutableLiveData<SliderStatus> by lazy {
        MutableLiveData<SliderStatus>().apply { this.value = SliderStatus.INIT }
    }

    // 界面binding
    private val binding: ViewClipSliderViewBinding =
        ViewClipSliderViewBinding.inflate(LayoutInflater.from(context), this)

    // 裁剪素材的总时长
    private var duration: Long = 0L

    // 左滑块的位置
    private var leftSliderPos = 0
    /**
     * The x at which the time label is centred: the left handle's x after a left drag and the
     * right handle's x after a right drag. onPlayerProgress does not update it.
     */
    private var indicatorPos = 0

    // 裁剪物料，素材全长为 selfDuration，裁剪后的时长为 duration
    lateinit var coat: ElementCoat

    // 最小剪切宽度
    private var minClipWidth = 0

    // 最大剪切宽度
    private var maxClipWidth = 0

    // 位置监听器
    private var listener: PositionListener? = null

    /**
     * Null means there is no upper limit on length; the clamp methods then only keep the handles
     * inside the strip and never show the out-of-range toast.
     */
    private var maxDuration: Float? = null

    /**
     * Built in bind with 2000 and the lifecycle scope; both clamp methods send the out-of-range
     * toast through its tryTrigger.
     */
    private var toastRunnable: BackPressureRunnable? = null

    /**
     * Updated from viewModel.businessModeObservable; the out-of-range toast shows only when it
     * equals SIMPLE.
     */
    private var businessMode : BusinessMode? = null

    /**
     * Starts false and is written at the end of each onViewPositionChanged.
     */
    private val timeChanged = MutableLiveData<Boolean>(false)
    val timeChangeLiveData: LiveData<Boolean>
        get() = timeChanged

    /**
     * Keeps the right handle at least minClipWidth past the left handle's end; e.g. a left x of
     * 120, a margin of 90 and a minClipWidth of 60 force at least 270. Without maxDuration,
     * maxClipWidth is an absolute cap on x. With maxDuration, the cap is maxClipWidth past the
     * left handle, clipped to contentLayout.width + sliderMargin, the strip's right end.
     */
    private fun clampRightSliderIv(pos: Int): Int {
        if (pos < binding.leftSliderIv.x + sliderMargin + minClipWidth) {
            return (binding.leftSliderIv.x + sliderMargin + minClipWidth).toInt()
        }

        if (maxDuration == null) {
            if (pos > maxClipWidth) return maxClipWidth
        } else {
            if (pos > binding.leftSliderIv.x + sliderMargin + maxClipWidth) {
                if (businessMode == BusinessMode.SIMPLE){
                    toastRunnable?.tryTrigger { showToastByRes(R.string.video_template_clip_outof_range) }
                }
                return min((binding.leftSliderIv.x + sliderMargin + maxClipWidth).toInt(), binding.contentLayout.width + sliderMargin)
            }
            if (pos > binding.contentLayout.width + sliderMargin) return binding.contentLayout.width + sliderMargin
        }

        return pos
    }

    /**
     * Mirrors clampRightSliderIv: the left handle stays at least minClipWidth before the right
     * handle's start and never goes below 0. With maxDuration set, it also stays within
     * maxClipWidth of the right handle; e.g. a right x of 500, a margin of 90 and a maxClipWidth
     * of 300 give a floor of 110.
     */
    private fun clampLeftSliderIv(pos: Int): Int {
        if (pos > binding.rightSliderIv.x - sliderMargin - minClipWidth) {
            return (binding.rightSliderIv.x - sliderMargin - minClipWidth).toInt()
        }

        if (maxDuration == null) {
            if (pos < 0) return 0
        } else {
            if (pos < binding.rightSliderIv.x - maxClipWidth - sliderMargin) {
                if (businessMode == BusinessMode.SIMPLE) {
                    toastRunnable?.tryTrigger { showToastByRes(R.string.video_template_clip_outof_range) }
                }
                return max(0, (binding.rightSliderIv.x - maxClipWidth - sliderMargin).toInt())
            }
            if (pos < 0) return 0
        }
        return pos
    }

    /**
     * Keeps the whole frame inside the strip: its left edge no lower than sliderMargin and its
     * right edge no further than contentLayout.width + sliderMargin.
     */
    private fun clampFrameX(pos: Int): Int {
        if (pos > binding.contentLayout.width + sliderMargin - binding.frameView.width) return binding.contentLayout.width + sliderMargin - binding.frameView.width
        if (pos <= sliderMargin) return sliderMargin
        return pos
    }

    /**
     * 像素点 -> 时间
     */
    private fun pixelToTime(pixel: Int, duration: Long, width: Int): Int {
        // This is a linear mapping, and toInt drops the fraction; e.g. pixel 150, duration 10000
        // and width 600 give 2500. width is non-zero only after contentLayout has been measured.
        return (duration * (pixel.toFloat() / width)).toInt()
    }

    /**
     * Animated image types take selfStart plus displayDuration as their end, and other coats use
     * start and end. Only the left handle yields the start; the right handle and the frame both
     * yield the end.
     */
    private fun timeOfView(view: View) = when (coat) {
        is AnimatedImageTypes -> {
            if (view == binding.leftSliderIv) {
                coat.selfStart
            } else {
                coat.selfStart + (coat as AnimatedImageTypes).displayDuration()
            }
        }

        else -> {
            if (view == binding.leftSliderIv) {
                coat.start
            } else {
                coat.end
            }
        }
    }

    /**
     * A leftMargin of sliderMargin minus half the label width plus x centres the label over offset
     * x of the strip; requestLayout applies the changed params.
     */
    private fun updateTimeLabel(x: Int, time: String) {
        (binding.startTimeTv.layoutParams as LayoutParams).leftMargin =
            sliderMargin - (binding.startTimeTv.width / 2) + x
        binding.startTimeTv.requestLayout()
        binding.startTimeTv.text = time
    }

    private fun updateDurationLabel() {
        val time = when (coat) {
            is AnimatedImageTypes -> {
                TimeFormatter.formatDuration((coat as AnimatedImageTypes).displayDuration())
            }

            else -> {
                TimeFormatter.formatDuration(coat.duration)
            }
        }
        var timeStr = time
        // A clip shorter than one second would read 00:00, so the label shows at least 00:01.
        if (timeStr == "00:00") {
            timeStr = "00:01"
        }
        val clipDuration = context?.resources?.getString(R.string.video_music_clip_duration)

        binding.clipDurationTv.text = "$clipDuration $timeStr"
    }

    /**
     * The frame width is the trimmed share of the full source length times the strip width; e.g.
     * 3000 of 12000 on a 600 px strip gives 150 px.
     */
    private fun updateSliderWidth() {
        val ratio = when (coat) {
            is AnimatedImageTypes -> {
                (coat as AnimatedImageTypes).displayDuration().toFloat().div(coat.selfDuration)
            }

            else -> {
                coat.duration.toFloat().div(coat.selfDuration)
            }
        }
        val width = (binding.contentLayout.width * ratio).toInt()
        layoutSliders(width)
    }

    private fun updateDurationRange(start: Int, end: Int) {
        // Both ends are converted to times separately and then subtracted and rounded; e.g. 150
        // and 330 on a 600 px strip of duration 10000 give 2500 and 5500, so 3000.
        val timeStr =
            TimeFormatter.formatDuration(
                (pixelToTime(end, duration, binding.contentLayout.width).toFloat() - pixelToTime(
                    start,
                    duration,
                    binding.contentLayout.width
                )).roundToInt().toLong()
            )
        val clipDuration = context?.resources?.getString(R.string.video_music_clip_duration)
        var time = timeStr
        if (time == "00:00") {
            time = "00:01"
        }

        binding.clipDurationTv.text = "$clipDuration $time"
    }

    /**
     * Everything is positioned from leftSliderPos: the left cover reaches the frame's start, the
     * frame spans width, and the right handle and right cover both start at the frame's end. Only
     * layout params are changed here.
     */
    private fun layoutSliders(width: Int) {
        setLeftMargin(binding.leftSliderIv, leftSliderPos)
        setViewWidth(binding.leftCoverView, leftSliderPos + sliderMargin)
        setLeftMargin(binding.rightCoverView, leftSliderPos + width + sliderMargin)
        setViewWidth(binding.frameView, width)
        setLeftMargin(binding.rightSliderIv, leftSliderPos + sliderMargin + width)
    }

    private fun setViewWidth(view: View, width: Int) {
        (view.layoutParams as LayoutParams).width = width
    }

    private fun setLeftMargin(view: View, leftMargin: Int) {
        (view.layoutParams as LayoutParams).leftMargin = leftMargin
    }

    /**
     * The helper inspects every event so it can begin a capture, but always returning true takes
     * the touch stream from the children, so every touch reaches onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        dragHelper.shouldInterceptTouchEvent(ev)
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    /**
     * Runs after each release: after 400 ms the playhead jumps to the range start, and the player
     * plays from start to end, seeking to start. Each call launches its own coroutine in the
     * owner's scope.
     */
    private fun start(viewModel: EditViewModel, lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            delay(400L)
            when (coat) {
                is AnimatedImageTypes -> {
                    updatePlayhead(coat.selfStart)
                    Logger.i(
                        TAG,
                        "[ClipSlider] startPlayer start = ${coat.selfStart} end = ${coat.selfStart + (coat as AnimatedImageTypes).displayDuration()} seek = ${coat.selfStart}"
                    )
                    viewModel.playerViewModel.start(
                        coat.selfStart,
                        coat.selfStart + (coat as AnimatedImageTypes).displayDuration(),
                        coat.selfStart,
                    )
                }

                else -> {
                    updatePlayhead(coat.start)
                    viewModel.playerViewModel.start(
                        coat.start,
                        coat.end,
                        coat.start,
                    )
                }
            }
        }
    }

    /**
     * Converts a timeline time into an offset in the source: for non-animated coats this is time
     * minus start plus selfStart. E.g. start 5000, selfStart 2000, time 6000, selfDuration 10000
     * and width 600 give 180, so the line sits at sliderMargin + 180.
     */
    fun updatePlayhead(time: Long) {
        val x = when (coat) {
            is AnimatedImageTypes -> {
                ((time.toFloat() / coat.selfDuration.toFloat()) * binding.contentLayout.width).toInt()
            }

            else -> {
                (((time - coat.start + coat.selfStart).toFloat() / coat.selfDuration.toFloat()) * binding.contentLayout.width).toInt()
            }
        }
        (binding.lineView.layoutParams as LayoutParams).leftMargin =
            sliderMargin + x
        binding.lineView.requestLayout()

        binding.lineView.visibility = View.VISIBLE
    }

    /**
     * Called on each move event so playback does not run over a range that is changing.
     */
    private fun pausePlayer(viewModel: EditViewModel) {
        hideLine()
        viewModel.playerViewModel.pause()
    }

    fun hideLine() {
        binding.lineView.visibility = View.GONE
    }

    /**
     * Treats currentTime as a length: the frame width is currentTime's share of selfDuration. If
     * that would run past contentLayout's right edge, leftSliderPos is pulled left so the window
     * fits. The result is then reported through onPositionReleased like a finished drag.
     */
    fun onPlayerProgress(currentTime: Long) {
        val width =
            ((currentTime.toFloat() / coat.selfDuration.toFloat()) * binding.contentLayout.width).roundToInt()
        if (binding.leftSliderIv.x + width + sliderMargin > binding.contentLayout.right) {
            leftSliderPos = (binding.contentLayout.right - width - sliderMargin).toInt()
        }
        layoutSliders(
            width
        )
        updateDurationRange(
            binding.leftSliderIv.x.toInt(),
            (binding.leftSliderIv.x + width).toInt()
        )

        val pos = pixelToTime(leftSliderPos, coat.selfDuration, binding.contentLayout.width)
        updateTimeLabel(leftSliderPos, TimeFormatter.formatDuration(pos.toLong()))

        // The second argument here is currentTime and the third is coat.start; bind's listener
        // passes the second on to seekTrack as its end value.
        listener?.onPositionReleased(pos.toLong(), currentTime, coat.start)
    }

    /**
     * Dispatches the new range to the view model that owns the coat's track, and coat types not
     * listed are ignored. movEnd reaches only pipTrackViewModel and audioTrackViewModel.
     */
    private fun seekTrack(
        viewModel: EditViewModel, start: Long, end: Long, movEnd: Boolean = false
    ) {
        when (val element = coat) {
            is VideoCoat -> {
                viewModel.mainTrackViewModel.changeElementTime(
                    element,
                    start,
                    end
                )
            }

            is ImageCoat -> {
                viewModel.mainTrackViewModel.trimElement(element, start, end)
            }

            is ClipCoat, is PictureCoat -> {
                viewModel.pipTrackViewModel.updateItemRange(
                    element, start, end, movEnd
                )
            }

            is MusicCoat -> {
                viewModel.audioTrackViewModel.trimMusic(element, start, end, movEnd)
            }
        }
    }

    /**
     * Needs the measured strip width, which is why bind posts it. E.g. selfStart 2000, duration
     * 10000 and width 600 give a leftSliderPos of 120, and minDuration 1000 gives a minClipWidth
     * of 60, never below 1. maxClipWidth is capped at width + sliderMargin.
     */
    private fun initSliderPositions(minDuration: Float, maxDuration: Float?) {
        leftSliderPos = (coat.selfStart.toFloat() / duration.toFloat() * binding.contentLayout.width).toInt()
        updateTimeLabel(leftSliderPos, TimeFormatter.formatDuration(coat.selfStart))
        updateDurationLabel()
        updateSliderWidth()

        minClipWidth = max(
            1,
            (minDuration / coat.selfDuration * binding.contentLayout.width).roundToInt()
        )
        this.maxClipWidth = if (maxDuration != null) {
            min(
                (maxDuration / coat.selfDuration * binding.contentLayout.width).toInt(),
                binding.contentLayout.width + sliderMargin
            )
        } else {
            binding.contentLayout.width + sliderMargin
        }
    }

    /**
     * 绑定
     */
    fun bind(
        lifecycleOwner: LifecycleOwner,
        viewModel: EditViewModel,
        minDuration: Float,
        itemView: View,
        maxDuration: Float? = null,
    ) {
        // With no current element, bind returns before anything is set, so coat stays
        // uninitialised and any later access to it throws.
        this.coat = viewModel.currentElement ?: return

        hideLine()

        binding.contentLayout.addView(itemView)

        this.maxDuration = maxDuration

        // The mapping's total is the full source length, so pixel 0 is source time 0.
        duration = coat.selfDuration

        this.toastRunnable = BackPressureRunnable(2000*1L, lifecycleOwner.lifecycleScope)


        // 等待容器宽度测量
        post {
            initSliderPositions(minDuration, maxDuration)
        }

        // Move events pause playback and trim continuously; a release trims with movEnd true,
        // restarts playback and seeks to the reported time.
        listener = object : PositionListener {
            override fun onPositionReleased(selfStart: Long, duration: Long, currentTime: Long) {
                Logger.i(
                    TAG,
                    "[onViewReleased] selfStart = $selfStart duration = $duration currentTime = $currentTime"
                )
                start(viewModel, lifecycleOwner)
                viewModel.playerViewModel.seekSnapped(currentTime)
                seekTrack(viewModel, selfStart, duration, true)
            }

            override fun onPositionChanged(selfStart: Long, duration: Long, currentTime: Long) {
                Logger.i(
                    TAG,
                    "[onViewPositionChanged] selfStart = $selfStart duration = $duration currentTime = $currentTime"
                )
                pausePlayer(viewModel)
                seekTrack(viewModel, selfStart, duration)
            }
        }

        // The playhead follows the player only while it plays; otherwise it stays where it was, or
        // stays hidden.
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(lifecycleOwner) {
            if (!viewModel.playerViewModel.isPlaying) {
                return@observe
            }
            updatePlayhead(it!!)
        }

        viewModel.businessModeObservable.observe(lifecycleOwner){
            businessMode = it
        }
    }

    interface PositionListener {
        fun onPositionReleased(selfStart: Long, duration: Long, currentTime: Long)

        fun onPositionChanged(selfStart: Long, duration: Long, currentTime: Long)
    }

    enum class SliderStatus {
        INIT, MOVING, MOVE_END
    }

    companion object {

        private const val TAG = "EditClipSliderView"

        /**
         * Horizontal inset in pixels, converted from 30 dp. It is both the strip's left offset and
         * the gap between a handle's x and the edge of the range.
         */
        val sliderMargin: Int = DensityUtils.dp(30)
    }
}
