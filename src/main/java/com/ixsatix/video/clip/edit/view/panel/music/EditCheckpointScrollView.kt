/*
 * A horizontal scroll view that maps its pixel scroll offset to a playback time inside the current
 * element's range, and maps pinch gestures to a timeline scale. bind reads the range, observes the
 * checkpoint position and the current element, and installs the callback that touch, scroll and
 * scale events report to, so nothing reaches the view models before bind runs. scrollState and
 * scaleState are shared flags. They stop the position observer and the scroll reports from feeding
 * back into each other, and they block touches briefly after a pinch.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.HorizontalScrollView
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.frameToDurationMs
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditCheckpointViewModel

/**
 * 刻度的ScrollView
 */
class EditCheckpointScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Copied from the current element in bind, and 0 when there is none; scroll offsets are
     * relative to rangeStart.
     */
    private var rangeStart = 0L
    private var rangeEnd = 0L

    /**
     * While Scaled, dispatchTouchEvent swallows every touch.
     */
    var scaleState = ScaleState.Idle

    /**
     * Stays null until bind, so events before then notify nobody.
     */
    private var callback: ScrollCallback? = null

    private var checkPointScale = 1f

    private val scaleGestureDetector by lazy {
        ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
            /**
             * 在当前范围内进行设置
             */
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // The result is clamped to 0.2..60; for example, 50 × 1.5 = 75 becomes 60.
                val scale = (checkPointScale * detector.scaleFactor).coerceAtLeast(0.2f).coerceAtMost(60f)
                // At a clamp limit the scale stops changing, so the callback is not called again.
                if (scale != checkPointScale) {
                    setCheckPointScale(scale)
                }

                return true
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                scaleState = ScaleState.Scaling
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                scaleState = ScaleState.Scaled
                // Stays Scaled for 100 ms so that leftover touches from the pinch are dropped,
                // then returns to Idle.
                postDelayed({ scaleState = ScaleState.Idle }, 100)
            }

        })
    }

    var scrollState = ScrollState.Idle

    init {

        setLayerType(LAYER_TYPE_SOFTWARE, null)

    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // ACTION_DOWN is reported before the Scaled check, so playback pauses even when the touch
        // is swallowed.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            callback?.onTouchDown()
        }
        if (scaleState == ScaleState.Scaled) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    fun bind(
        lifecycleOwner: LifecycleOwner,
        viewModel: EditViewModel,
        checkpointViewModel: EditCheckpointViewModel
    ) {
        rangeStart = viewModel.currentElement?.start ?: 0L
        rangeEnd = viewModel.currentElement?.end ?: 0L

        // Ignored while scrollState is Move, which covers both a drag and the onScrolled call
        // itself, so an incoming position does not pull against the user's scroll.
        checkpointViewModel.positionLiveData.observe(lifecycleOwner) { position ->
            if (scrollState != ScrollState.Move) {
                scrollState = ScrollState.Idle

                // The position is converted to pixels at the current scale; it is relative to
                // rangeStart, the same as the value written in onScrolled.
                val scrollTo = durationToFrameCount(position, checkpointViewModel.scale)

                scrollTo(scrollTo, 0)
            }
        }
        viewModel.currentElementObservable.observe(lifecycleOwner) { playableValue ->
            playableValue ?: return@observe
            val time = viewModel.playerViewModel.getCurrentTime()
            // Pulls the player into the new element's range; for example, with start 1000, end
            // 5000 and time 6000, it seeks to 5000.
            if (time <= playableValue.start) {
                viewModel.playerViewModel.seekSnapped(playableValue.start)
            } else if (time >= playableValue.end) {
                viewModel.playerViewModel.seekSnapped(playableValue.end)
            }
        }

        callback = object : ScrollCallback {
            override fun onTouchDown() {
                viewModel.playerViewModel.pause()

            }

            override fun onScrolled(position: Int) {
                checkpointViewModel.position = frameToDurationMs(
                        position,
                        checkpointViewModel.scale
                    )
                // For example, an offset worth 2000 ms with rangeStart 1000 gives 3000, which is
                // capped at rangeEnd.
                val currentTime = (frameToDurationMs(
                    position,
                    checkpointViewModel.scale
                ) + rangeStart).coerceAtMost(rangeEnd)
                // Seeks only while paused, so scrolling that happens during playback does not seek
                // the player.
                if (!viewModel.playerViewModel.isPlaying) {
                    viewModel.playerViewModel.seekSnapped(currentTime)
                }
            }

            override fun onScaleChanged(scale: Float) {
                checkpointViewModel.scale = scale
                // Scrolls so the current playback time keeps its place after the zoom.
                scrollTo(
                    durationToFrameCount(
                        viewModel.playerViewModel.getCurrentTime() - rangeStart,
                        scale
                    ), 0
                )
            }
        }
    }

    enum class ScaleState {
        Idle, Scaling, Scaled
    }

    enum class ScrollState {
        Idle, Move, Fling
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A multi-pointer gesture is intercepted so that children never receive the pinch.
        if (ev.pointerCount > 1) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Scroll changes caused by scaling are not reported as seeks.
        if (scaleState == ScaleState.Idle) {
            val oldScrollState = scrollState
            // Move is set only for the duration of the callback, so the position observer skips
            // updates produced by this scroll; the previous state is restored afterwards.
            scrollState = ScrollState.Move
            callback?.onScrolled(l)
            scrollState = oldScrollState
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.pointerCount > 1) {
            // Pinch events go only to the detector and never to the scroll handling in super.
            return scaleGestureDetector.onTouchEvent(ev)
        } else {
            // Any single-pointer event other than a move, including ACTION_UP, leaves the state as
            // Fling, so the position observer keeps working while a fling settles.
            scrollState = ScrollState.Fling
            if (ev.action == MotionEvent.ACTION_MOVE) {
                scrollState = ScrollState.Move
            }

        }
        return super.onTouchEvent(ev)
    }

    /**
     * 更新刻度比例并通知回调
     */
    private fun setCheckPointScale(scale: Float) {
        checkPointScale = scale
        callback?.onScaleChanged(scale)
    }

    /**
     * The only implementation is the one created in bind.
     */
    interface ScrollCallback {
        fun onTouchDown()
        fun onScrolled(position: Int)
        fun onScaleChanged(scale: Float)
    }
}
