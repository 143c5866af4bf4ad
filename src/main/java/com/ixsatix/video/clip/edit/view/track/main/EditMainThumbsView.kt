package com.ixsatix.video.clip.edit.view.track.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.model.FrameEntity
import com.ixsatix.video.clip.edit.service.ThumbService
import com.ixsatix.video.databinding.ItemVideoFrameBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import java.util.LinkedList
import kotlin.math.max
import kotlin.math.min

/**
 * Shows one thumbnail per index, placed at index * thumbSize, for only the part of the clip near
 * the visible track. Off-range views go back to the caller's pool.
 */
class EditMainThumbsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Keyed by thumbnail index within the clip.
     */
    private val bindings = HashMap<Int, ItemVideoFrameBinding>()
    /**
     * The context must be EditActivity, or the cast throws.
     */
    private val trackView = (context as EditActivity).binding.mainTrackView
    private val mainTrackView = (context as EditActivity).binding.mainTrackView

    /**
     * 设置缩略图
     *
     * @param thumbs    缩略图路径列表
     * @param list      可复用的 ItemVideoFrameBinding 缓存
     * @param model     元素画布
     * @param scale     缩放度
     * @param mDp0      轨道滚动偏移
     */
    fun updateThumbs(
        thumbs: List<FrameEntity>,
        list: LinkedList<ItemVideoFrameBinding>?,
        model: ElementCoat,
        scale: Float,
        mDp0: Int
    ) {
        val startDuration = model.start
        val duration = model.duration
        val selfStartDuration = model.selfStart

        // 片段开始位置
        val clipStartX = durationToFrameCount(startDuration, scale) + Screen.halfWidth
        val paramX = (trackView.layoutParams as RelativeLayout.LayoutParams).leftMargin
        val x = clipStartX + paramX + mainTrackView.paddingLeft

        val dx = mDp0 + mainTrackView.paddingLeft

        // 片段入点位置
        val startX = durationToFrameCount(selfStartDuration, scale)
        // 片段画布宽度
        val cWidth: Int = durationToFrameCount((duration + 1), scale)
        val cLeft = x
        val cRight = cLeft + cWidth
        val dLeft: Int = dx - Screen.halfWidth
        val dRight: Int = dLeft + Screen.width * 2
        // Skips all work when the clip lies wholly outside the window, which spans two screen
        // widths starting half a screen left of the scroll offset.
        if (cLeft > dRight) {
            return
        } else if (!(cRight >= dLeft)) {
            return
        }
        // 滚动到片段入点位置
        setScrollX(startX)
        // 起始位置
        val start = max(cLeft, dLeft)
        // 结束位置
        val end = min(cRight, dRight)
        // Maps the visible span into the clip's own content, offset by the in-point scroll.
        // Example: thumbSize 50, start == cLeft, startX 120 gives firstVisible = 2.
        val firstVisible: Int = max((start + startX - cLeft) / ThumbService.thumbSize, 0)
        val lastVisible: Int = (end + startX - cLeft) / ThumbService.thumbSize
        // One extra thumbnail on each side fills the screen edges.
        val first: Int = max(0, firstVisible - 1)
        val isAnimated = model is AnimatedImageTypes
        // Non-animated clips stop at the last thumbnail. With an empty list last is -1, so the loop
        // adds nothing and every binding is released.
        val last: Int = if (isAnimated) lastVisible + 1 else min(lastVisible + 1, thumbs.size - 1)// 按屏幕上满屏个数加一，这样屏幕边缘也可以显示
        // Releases bindings outside first..last into the shared pool before new ones are requested, so
        // they can be reused at once.
        val iter = bindings.entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            if (entry.key < first || entry.key > last) {
                iter.remove()
                removeView(entry.value.root)
                list?.add(entry.value) // 回收视图
            }
        }
        for (i in first..last) {
            var binding = bindings[i]
            if (binding == null) {
                // Prefers a pooled binding over inflating. Adding at child index 0 puts new views
                // behind existing ones.
                binding = list?.poll() ?: DataBindingUtil.inflate<ItemVideoFrameBinding>(
                    LayoutInflater.from(context),
                    R.layout.item_video_frame,
                    null,
                    false
                )
                val layoutParams = LayoutParams(ThumbService.thumbSize, ThumbService.thumbSize)
                layoutParams.leftMargin = i * ThumbService.thumbSize
                addView(binding!!.frameView, 0, layoutParams)
                bindings[i] = binding
            }
            // GIF默认填充所有视频帧位置
            if (isAnimated) {
                fetchFrame(thumbs, i, binding)
            } else {
                // 因为选择的缩略图有可能获取不全。 按说 index 是不可能超出范围的， 这里是为了健壮性考虑的， 却需要抛出异常
                fetchFrameForOthers(thumbs, i, binding)
            }

        }
    }

    /**
     * Animated images repeat frames by modulo: 4 frames and i = 6 give thumbs[2]. An empty list
     * leaves the binding unchanged.
     */
    private fun fetchFrame(thumbs: List<FrameEntity>, i: Int, binding: ItemVideoFrameBinding) {
        if (thumbs.isEmpty()) return
        if (i > thumbs.size - 1) {
            binding.setFrame(thumbs[i % thumbs.size])
        } else {
            binding.setFrame(thumbs[i])
        }
        binding.executePendingBindings()
    }

    private fun fetchFrameForOthers(
        thumbs: List<FrameEntity>,
        i: Int,
        binding: ItemVideoFrameBinding
    ) {
        // The clamp on last in updateThumbs keeps i within range here.
        if (i > thumbs.size - 1) {
            throw RuntimeException("[fetchFrameForOthers] indexUI index outof bounds")
        }

        // Frames with no path yet show the blank placeholder.
        if (thumbs[i].framePath.get() == "") {
            binding.frameView.setImageResource(R.drawable.bg_edit_main_blank)
        } else {
            binding.setFrame(thumbs[i])
            binding.executePendingBindings()
        }
    }
}
