/*
 * A bottom panel for trimming the selected timeline element. On view creation it takes the element
 * from the shared EditViewModel, sizes the panel to the host activity's timeline height, binds the
 * slider to a fixed strip of at most four thumbnail frames, and links the duration presets to the
 * slider. Playback of the element's range restarts after a short delay on each resume and stops on
 * pause. Confirming by tapping the root view, the confirm button or back seeks the player to the
 * element start, updates the history view model, and removes the fragment.
 */
package com.ixsatix.video.clip.edit.view.panel.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditVideoClipBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import fragmentconfig.FragmentConfigurator
import fragmentconfig.configuration

/**
 * 视频片段编辑
 */
class EditVideoClipFragment : BaseVideoNavigationFragment<EditViewModel, FragmentEditVideoClipBinding>(R.layout.fragment_edit_video_clip) {

    /**
     * Set only in onViewCreated once a non-null currentElement is found, so start checks
     * isInitialized before using it.
     */
    private lateinit var item: ElementCoat

    /**
     * Holds the pending delayed playback launch so that start and pause can cancel it, keeping at
     * most one active.
     */
    private var startJob: Job? = null

    companion object {
        const val TAG = "EditVideoClipFragment"

        const val THUMB_CLIP_COUNT = 4

        /**
         * Factory that attaches a common config marking the panel expanded and locked through the
         * configuration property.
         */
        fun newInstance(): EditVideoClipFragment {
            val config = VideoFragmentCommonConfig().apply {
                data = VideoFragmentConfig.Data().apply {
                    expanded = true
                    locked = true
                }
            }
            return EditVideoClipFragment().also {
                it.configuration = config
            }
        }

    }

    /**
     * Created lazily on first use in onViewCreated and handed to the slider as its item view. The
     * layout manager refuses horizontal scrolling, so the frames stay fixed under the slider.
     */
    private val recyclerView by lazy {
        RecyclerView(requireContext()).apply {
            setBackgroundColor(Color.parseColor("#F6F7F9"))
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取当前的元素, 业务为空时, 关闭当前面板
        val item = viewModel.currentElement ?: return dismiss()
        this.item = item

        // The host must be an EditActivity, or this cast throws.
        binding.panelView.layoutParams.height = (activity as EditActivity).timelineHeight
        binding.videoSliderView.bind(viewLifecycleOwner, viewModel, 30F, itemView = recyclerView)
        view.setOnClickListener {
            confirm()
        }
        binding.confirmButton.setOnClickListener {
            confirm()
        }
        // 加载缩略图到轨道中
        val entities = viewModel.thumbService.getFramesByCount(item, THUMB_CLIP_COUNT)
        // Caps the strip at the requested count: six returned frames become the first four, while
        // three stay three.
        val adapterEntities =
            if (entities.size > THUMB_CLIP_COUNT) entities.subList(0, THUMB_CLIP_COUNT) else entities
        recyclerView.adapter = VideoClipFrameAdapter(adapterEntities, context)


        // A preset longer than the element's selfDuration only shows a toast and leaves the slider
        // and selection unchanged; otherwise the slider moves to that duration and the preset of
        // that type is highlighted.
        binding.targetDurationView.setTimeSelectAction { type, durationMils ->
            // 选择的时长超过素材自身时长时无法裁剪
            if (this.item.selfDuration < durationMils) {
                showToastByRes(R.string.video_edit_cannot_cut_duration)
                return@setTimeSelectAction
            }
            binding.videoSliderView.onPlayerProgress(durationMils)
            binding.targetDurationView.selectIndex(type)
        }

        // When the slider reports a change, index -1 clears the preset highlight.
        binding.videoSliderView.timeChangeLiveData.observe(viewLifecycleOwner) {
            if (it) {
                binding.targetDurationView.selectIndex(-1)
            }
        }
    }

    /**
     * Back runs the base handling and then confirm, so it also seeks, updates history and closes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        confirm()
    }

    override fun onResume() {
        super.onResume()
        start()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    /**
     * Cancelling startJob first stops a still-delayed start from resuming playback after the
     * pause.
     */
    private fun pause() {
        startJob?.cancel()
        binding.videoSliderView.hideLine()
        viewModel.playerViewModel.pause()
    }

    /**
     * 开始播放素材时间段
     */
    private fun start(delayTime: Long = 400) {
        // Replaces any earlier pending launch, so repeated resumes schedule only one playback
        // after the default 400 ms delay.
        startJob?.cancel()
        startJob = lifecycleScope.launch {
            // 稍微延迟一下再重新启动播放
            delay(delayTime)
            if (!::item.isInitialized) {
                return@launch
            }
            // Animated image items play their own range, selfStart to selfStart + displayDuration();
            // other items play their start to end.
            if (item is AnimatedImageTypes) {
                // For example, selfStart 1000 and displayDuration 2000 play 1000 to 3000, with the
                // playhead and start position at 1000.
                binding.videoSliderView.updatePlayhead(item.selfStart)
                viewModel.playerViewModel.start(
                    item.selfStart,
                    item.selfStart + (item as AnimatedImageTypes).displayDuration(),
                    item.selfStart
                )
            } else {
                binding.videoSliderView.updatePlayhead(item.start)
                viewModel.playerViewModel.start(item.start, item.end, item.start)
            }

        }
    }

    /**
     * 退出面板之前的进度校准
     */
    fun confirm() {
        // Returns the player to the element start before the panel closes.
        viewModel.playerViewModel.apply {
            seekSnapped(item.start)
        }

        viewModel.historyViewModel.update(R.string.video_clip_media_clip)
        dismiss()
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after state has been saved.
     */
    private fun dismiss() {
        // 关闭
        parentFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this).commitAllowingStateLoss()
    }


}
