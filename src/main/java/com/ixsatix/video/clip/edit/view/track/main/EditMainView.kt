/*
 * Draws one clip of the main editing track: a strip of thumbnails sampled from the clip's frames,
 * a clip outline, a selection slider and small mute, reverse and speed badges. bind() stores the
 * element and its raw frames. In editing mode it then shows a single cover thumbnail; otherwise it
 * assigns scale, scroll and selection, whose setters chain into updateLayout() and
 * refreshFrames(). Frame lists are rebuilt from the raw frames on every refresh: adaptFrames()
 * fits them to the element type, and sampleFrames() stretches them for zoom and speed. Badge
 * visibility is decided after layout, once the slider's centre width is known, and touches outside
 * the clip outline are declined.
 */
package com.ixsatix.video.clip.edit.view.track.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.coat.element.capability.SpeedCapability
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.model.FrameEntity
import com.ixsatix.video.clip.edit.service.ThumbService
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ItemVideoFrameBinding
import com.ixsatix.video.databinding.ViewEditMainBinding

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat as ShapeCoat

import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes

import com.ixsatix.video.clip.edit.coat.element.audio.AudioClip
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat

import java.util.LinkedList

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class EditMainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewEditMainBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Raw thumbnails fetched in bind(). Every refresh derives the drawn list from these, and only
     * the next bind() replaces them.
     */
    private var frames = emptyList<FrameEntity>()
    /**
     * Shared pool of frame item bindings handed to the thumbs view on each refresh. It stays null
     * until setBindingPool() is called.
     */
    private var bindingPool: LinkedList<ItemVideoFrameBinding>? = null
    /**
     * Zoom factor. Setting it relays out the view, so model must be initialized first.
     */
    var scale = 1f
        set(value) {
            field = value

            updateLayout()
        }
    lateinit var model: ElementCoat

    /**
     * Hides the hint row while the slider is dragged and restores it when the drag ends.
     */
    private val sliderListener = object : EditMainSliderView.Listener {
        override fun onDragStart() {
            binding.hintLayout.visibility = GONE
        }

        override fun onDragEnd() {
            binding.hintLayout.visibility = VISIBLE
        }
    }

    /**
     * Scroll position passed to the thumbs view. Every assignment rebuilds and redraws the frame
     * strip.
     */
    var scroll = 0
        set(value) {
            field = value

            refreshFrames()
        }

    /**
     * Badges share the slider's centre width in the order mute, reverse, speed. Each one shows
     * only if its flag is on and the width exceeds its own slot plus the slots before it. The
     * budget is the centre width minus 4dp, minus another 32dp when dragging; before the centre is
     * measured it is unlimited. Example: a 100dp centre while dragging gives 64dp. A muted,
     * reversed clip at 2x needs 18+18+34=70dp, so mute and reverse show and speed hides.
     */
    private fun canShowIndicator(model: VideoCoat, view: View, inDragging: Boolean): Boolean {
        val draggingWidth = if (inDragging) DensityUtils.dp(32) else 0
        val maxWidth = if (binding.sliderView.binding.sliderCenter.width > 0)
            binding.sliderView.binding.sliderCenter.width - draggingWidth - DensityUtils.dp(4)
        else
            Int.MAX_VALUE
        val isMute = (model as? AudioCapability)?.isMute == true
        val muteWidth = if (isMute) DensityUtils.dp(16) + DensityUtils.dp(2) else 0
        val reverseWidth = if (model.isReversed()) DensityUtils.dp(16) + DensityUtils.dp(2) else 0
        val scaleWidth = if (model.speed == 1f) 0 else DensityUtils.dp(32) + DensityUtils.dp(2)
        return when (view) {
            binding.muteView -> maxWidth > muteWidth && isMute
            binding.reverseView -> maxWidth > reverseWidth + muteWidth && model.isReversed()
            binding.speedView -> maxWidth > reverseWidth + muteWidth + scaleWidth && model.speed != 1f
            else -> false
        }
    }

    /**
     * 按 16383 分段平移裁剪路径后，判断触点是否落在裁剪区域内
     */
    private fun isPointInClip(x: Int, y: Int): Boolean {
        val path = Path(binding.clipView.getPath())
        // The point and the path are moved left by the same whole multiple of 16383. The test
        // therefore equals checking x minus sliderWidth against the unshifted path, while the
        // coordinates stay small. Example: x=20000 tests 3617 against the path shifted by
        // sliderWidth-16383.
        val offset = EditMainSliderView.sliderWidth.toFloat() - x / 16383 * 16383
        val realX = x % 16383
        path.transform(Matrix().apply {
            postTranslate(offset, 0f)
        })
        val bounds = RectF().apply {
            path.computeBounds(this, true)
        }
        val region = Region(Rect().apply {
            bounds.roundOut(this)
        })
        // Clipping the path to its own rounded-out bounds turns it into a region that contains()
        // can test with integer coordinates.
        region.setPath(path, region)
        return region.contains(realX, y)
    }


    /**
     * Derives the strip in two passes: it first fits the raw frames to the element type, then
     * resamples them for zoom and speed.
     */
    private fun buildFrames(model: ElementCoat): List<FrameEntity> {
        val frames = adaptFrames(model, frames)
        return sampleFrames(model, frames)
    }

    /**
     * Empty raw frames give an empty list. Still images and shapes repeat the first frame once per
     * 2000 of selfDuration, so 5000 gives 3 copies. Audio keeps the frames as they are. Animated
     * images get one slot per 2000 of the longer of duration and selfDuration and cycle through
     * the source, so 3 frames in 5 slots give indices 0,1,2,0,1. Any other element type throws.
     */
    private fun adaptFrames(model: ElementCoat, source: List<FrameEntity>): List<FrameEntity> = if (source.firstOrNull() == null) {
        mutableListOf()
    } else {
        when (model) {
            is ImageElement, is ShapeCoat -> {
                val duration = model.selfDuration
                val drawThumb = ceil(duration / 2000.0).toInt()
                val frames = mutableListOf<FrameEntity>()
                repeat(drawThumb) {
                    frames.add(source.first())
                }
                frames
            }
            is AudioClip -> {
                val frames = mutableListOf<FrameEntity>()
                frames.addAll(source)
                frames
            }
            is AnimatedImageTypes -> {
                val selfDuration = model.selfDuration
                val duration = max(model.duration, selfDuration)
                val frames = ceil(duration / 2000f).toInt()
                val list = mutableListOf<FrameEntity>()
                repeat(frames) {
                    list.add(it, source[it % source.size])
                }
                list
            }
            else -> {
                throw RuntimeException("[performThumbsAdaption] cannot handle target Coat : ${model::class.java.name}")
            }
        }
    }

    /**
     * Produces ceil(size*scale/speed) slots. Slot i takes source index round(i/scale*speed),
     * capped at the last frame. Example: 4 frames at scale 2 and speed 1 give indices
     * 0,1,1,2,2,3,3,3; at scale 1 and speed 2 they give 0,2. Speed is read from the view's model
     * rather than the parameter, and is 1 when the model has no speed.
     */
    private fun sampleFrames(model: ElementCoat, source: List<FrameEntity>): List<FrameEntity> {
        val speed = (this.model as? SpeedCapability)?.speed ?: 1f
        val rebuildFramesSize = ceil(source.size * scale / speed).toInt()
        val sampleFrames = mutableListOf<FrameEntity>()
        if (source.firstOrNull() == null) {
            return sampleFrames
        }
        repeat(rebuildFramesSize) {
            val index = (it.div(scale) * speed).roundToInt().coerceAtMost(source.size - 1)
            sampleFrames.add(it, source[index])
        }
        return sampleFrames
    }

    /**
     * Sets the width to the frames for duration plus one at the current scale, plus one slider
     * width on each side. It scrolls the thumbs to the clip's trimmed start. For unselected
     * transition-capable clips it indents the hint row by the incoming transition's extra
     * duration. Requires model and layoutParams to be set.
     */
    private fun updateLayout() {
        val model = model
        binding.sliderView.scale = scale
        binding.clipView.scale = scale
        layoutParams.width = durationToFrameCount((model.duration + 1), scale) + EditMainSliderView.sliderWidth * 2
        binding.thumbsView.scrollX = durationToFrameCount(model.selfStart, scale)
        (binding.hintLayout.layoutParams as? RelativeLayout.LayoutParams)?.let {
            it.leftMargin = durationToFrameCount((if (isSelected || model !is TransitionCapable) 0L else model.transitionIn?.extraDuration
                ?: 0L), scale)
            binding.hintLayout.layoutParams = it
        }
        requestLayout()
        // Posted so the badges are measured against the slider centre width from the coming layout
        // pass, not the earlier one.
        post { refreshIndicators(this, model) }
    }

    private fun refreshIndicators(view: EditMainView, model: ElementCoat) {
        // The slider is visible only while the clip is selected (see setSelected), so a selected
        // clip always gets the narrower dragging budget.
        view.updateIndicators(model, view.binding.sliderView.visibility == View.VISIBLE)
    }

    private fun updateIndicators(model: ElementCoat, inDragging: Boolean) {
        when {
            (DensityUtils.dp(32) + DensityUtils.dp(4)) > binding.sliderView.binding.sliderCenter.width && inDragging -> {
                // INVISIBLE keeps the label's space. The label hides only when dragging and the
                // centre is narrower than 36dp.
                binding.sliderView.binding.durationLabel.visibility = View.INVISIBLE
            }
            else -> {
                binding.sliderView.binding.durationLabel.visibility = View.VISIBLE
            }
        }
        if (model is VideoCoat) {
            binding.muteView.visibility = if (canShowIndicator(model, binding.muteView, inDragging)) View.VISIBLE else View.GONE
            binding.reverseView.visibility = if (canShowIndicator(model, binding.reverseView, inDragging)) View.VISIBLE else View.GONE
            binding.speedView.visibility = if (canShowIndicator(model, binding.speedView, inDragging)) View.VISIBLE else View.GONE

            // Uses one decimal when the hundredths digit is zero, so 1.5 gives 1.5x; otherwise two
            // decimals, so 1.25 gives 1.25x.
            binding.speedView.text = if ((model.speed * 100).roundToInt() % 10 == 0) String.format("%.1fx", model.speed) else String.format("%.2fx", model.speed)
        } else {
            binding.muteView.visibility = View.GONE
            binding.reverseView.visibility = View.GONE
            binding.speedView.visibility = View.GONE
        }
    }


    /**
     * 截取封面帧绘制
     */
    private fun updateThumb() {

        // Picks the thumbnail at the clip's trimmed start: the start offset in pixels divided by
        // the thumbnail width, capped at the last frame. With no frames the index becomes -1, and
        // nothing is loaded.
        val frames = buildFrames(model)

        //浮点数的长度，应该是根据一个缩略图的时长，求出缩略图长度，进行动态变换
        val offset = durationToFrameCount(model.selfStart, scale)
        var drawThumb = offset / ThumbService.thumbSize
        drawThumb = min(drawThumb, frames.size - 1)
        if (drawThumb >= 0 && drawThumb <= frames.size) {
            val file = frames[drawThumb].framePath.get()
            if (file != null) {
                // The disk cache is skipped, so the frame file is read again on each load.
                Glide.with(context)
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(binding.thumbView)
            } else {
                binding.thumbView.setImageResource(R.drawable.bg_edit_main_blank)
            }
        }

        // Editing mode shows a single cover, so the width is one thumbnail plus the two sliders
        // rather than the full duration.
        layoutParams.width = (ThumbService.thumbSize) + EditMainSliderView.sliderWidth * 2
        requestLayout()
    }

    /**
     * 绘制缓存帧
     */
    private fun refreshFrames() {
        // Builds the whole frame list again on each call, so every scroll change resamples the
        // strip.
        binding.thumbsView.updateThumbs(buildFrames(model), bindingPool, model, scale, scroll)
    }

    fun setBindingPool(pool: LinkedList<ItemVideoFrameBinding>) {
        // The pool assigned here is used only from the next refresh onward.
        bindingPool = pool
    }


    fun bind(model: ElementCoat, viewModel: EditViewModel) {
        // Order matters. model is set before scale because the scale setter relays out using it.
        // scale is set before scroll so the strip is sampled at the new zoom. Selection then
        // toggles the slider and relays out again. Every clip counts as activated when no element
        // is current.
        this.model = model
        frames = viewModel.thumbService.getFramesByInterval(model)
        if (viewModel.mainTrackViewModel.editingMode) {
            binding.thumbView.visibility = VISIBLE
            binding.clipView.visibility = GONE
            updateThumb()
        } else {
            binding.thumbView.visibility = GONE
            binding.clipView.visibility = VISIBLE
            binding.clipView.bind(model, viewModel)
            binding.sliderView.bind(model, viewModel, sliderListener)
            scale = viewModel.scale
            scroll = viewModel.selectedIndex
            isSelected = model.uuid == viewModel.currentElement?.uuid
            isActivated = (viewModel.currentElement == null) || (model.uuid == viewModel.currentElement?.uuid)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Declining ACTION_DOWN outside the clip outline means the rest of that gesture is not
        // delivered to this view.
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (!isPointInClip(event.x.toInt(), event.y.toInt())) {
                return false
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setSelected(selected: Boolean) {
        // Shows the slider only for the selected clip and relays out, because the hint indent and
        // the badge budget depend on selection.
        super.setSelected(selected)
        binding.sliderView.visibility = if (selected) View.VISIBLE else View.GONE
        updateLayout()
    }
}
