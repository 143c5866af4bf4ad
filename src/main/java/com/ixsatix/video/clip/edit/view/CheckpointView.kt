/*
 * Draws a row of small dots, one per time position in milliseconds, placed in pixels by the
 * current scale. scrollX moves the row so that the point under the screen center is the current
 * position. Setting data rebuilds the dot views, and changing scale runs that setter again. When
 * dotAnimation is on, each scroll picks the dot within 150ms of the center and enlarges it. bind
 * and bindCheckpoint feed the data, scale and scroll position from LiveData.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.frameToDurationMs
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditCheckpointViewModel
import kotlin.math.abs

/**
 * @Description 检查点UI工具
 *
 */
open class CheckpointView : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Dot width and height in pixels. Half of it, rounded down by integer division, is subtracted
     * when a dot is placed and added back when its position is read.
     */
    private val dotSize = DensityUtils.dp2px(3)
    var dotAnimation = false

    var scale: Float = 1f
        set(value) {
            field = value
            // Running the data setter again repositions every dot with the new scale.
            data = data
        }

    var data: List<Long> = emptyList()
        set(value) {
            field = value
            // Each duration becomes a pixel offset from the timeline start at the current scale.
            val counts = value.map { durationToFrameCount(it, scale) }
            val childCount = childCount
            when {
                counts.size > childCount -> {
                    for (i in 0 until (counts.size - childCount)) {
                        val dot = View(context)
                        dot.background = resources.getDrawable(R.drawable.checkpoint_dot)
                        val params = LayoutParams(dotSize, dotSize)
                        params.addRule(CENTER_VERTICAL)
                        addView(dot, params)
                    }
                }
                counts.size < childCount -> {
                    for (i in 0 until (childCount - counts.size)) {
                        // Removes surplus dots from the front. Every remaining dot is repositioned
                        // below, so it does not matter which ones are removed.
                        if (this.children.iterator().hasNext()) {
                            removeView(this.children.iterator().next())
                        }
                    }
                }
            }
            for (i in 0 until counts.size) {
                val dot = getChildAt(i)
                val params: LayoutParams = dot.layoutParams as LayoutParams
                dot.clearAnimation()
                // Puts the dot's center halfWidth plus its offset from the left, so it sits under
                // the screen center when scrollX equals the offset. For example, halfWidth 540,
                // dotSize 9 and offset 200 give a leftMargin of 736.
                params.leftMargin = Screen.halfWidth + counts[i] - (dotSize / 2)
                // Selection and animation are reset here, so the next scroll selects and enlarges
                // the nearest dot again.
                dot.isSelected = false
                dot.requestLayout()
            }
        }

    override fun setScrollX(value: Int) {
        super.setScrollX(value)
        // While dotAnimation is off, no dot is selected or scaled.
        if (!dotAnimation) return
        val selectedDot = findNearestDot(value)
        children.forEach { v ->
            if (v == selectedDot) {
                if (!v.isSelected) {
                    v.isSelected = true
                    v.clearAnimation()
                    val animation: ScaleAnimation = ScaleAnimation(
                        1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    // fillAfter keeps the dot at 2x after the 100ms animation, and the reverse
                    // animation below returns it to 1x. The isSelected check starts each animation
                    // once per change.
                    animation.fillAfter = true
                    animation.duration = 100
                    v.startAnimation(animation)
                }
            } else {
                if (v.isSelected) {
                    v.isSelected = false
                    v.clearAnimation()
                    val animation: ScaleAnimation = ScaleAnimation(
                        2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    animation.fillAfter = true
                    animation.duration = 100
                    v.startAnimation(animation)
                }
            }
        }
    }

    // 找出距离当前位置最近且在150ms以内的检查点
    private fun findNearestDot(currentFrame: Int): View? {
        // Reads each dot's offset back from its leftMargin (736 - 540 + 4 = 200 in the example
        // above) and converts its distance from the scroll offset to milliseconds. On a tie the
        // earlier child is kept, and null is returned when no dot is within 150ms.
        var target: View? = null
        this.children.forEach {
            val params = it.layoutParams as RelativeLayout.LayoutParams
            val halfWidth = Screen.halfWidth
            val childFrame = params.leftMargin
            val ms = frameToDurationMs(abs(childFrame - halfWidth + dotSize / 2 - currentFrame), scale)
            if (ms <= 150) {
                if (target != null) {
                    val frontParams = target!!.layoutParams as RelativeLayout.LayoutParams
                    val targetFrame = frontParams.leftMargin
                    if (ms < frameToDurationMs(abs(targetFrame - halfWidth + dotSize / 2 - currentFrame), scale)) {
                        target = it
                    }
                } else {
                    target = it
                }
            }
        }
        return target
    }

    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        // Rhythm points from the audio track become the dots, and the selectedIndexObservable
        // value is used directly as scrollX.
        viewModel.audioTrackViewModel.getRhythmPoints().observe(lifecycleOwner) { data = it!! }
        viewModel.scaleObservable.observe(lifecycleOwner) { scale = it!! }
        viewModel.selectedIndexObservable.observe(lifecycleOwner) {
            scrollX = it!!
        }
    }

    fun bindCheckpoint(lifecycleOwner: LifecycleOwner, checkpointViewModel: EditCheckpointViewModel) {
        checkpointViewModel.checkpointsLiveData.observe(lifecycleOwner) { data = it!! }
        checkpointViewModel.scaleObservable.observe(lifecycleOwner) {
            // Scale is set before scrollX, so the stored position is converted with the new scale.
            scale = it!!
            scrollX = durationToFrameCount(checkpointViewModel.position, scale)
        }
        checkpointViewModel.positionLiveData.observe(lifecycleOwner) {
            scrollX = durationToFrameCount(it!!, checkpointViewModel.scale)
        }
    }

}
