/*
 * Shows a panel for choosing how to add video to a template: as the main video through the
 * parent's gallery, or as picture-in-picture through TemplatePipAddFragment. The
 * picture-in-picture path pauses playback and refuses the add when the current time is within 3 of
 * the elements' end. The main path has no such check. interceptTouch marks regions above and
 * beside the panel where a tap closes it, and onBackPressed and the close button close it too.
 * create returns an instance configured as an expanded, locked panel.
 */
package com.ixsatix.video.clip.template.view.panel

import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import analytics.Analytics
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import com.ixsatix.video.databinding.FragmentTemplateEntryVideoBinding
import fragmentconfig.FragmentConfigurator

class TemplateEntryVideoFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentTemplateEntryVideoBinding>(R.layout.fragment_template_entry_video) {

    /**
     * These regions are zero-sized until the layout code posted in interceptTouch sets them, so no
     * touch is claimed before then.
     */
    private val rectCenter = RectF()
    private val rectLeft = RectF()
    private val rectRight = RectF()

    /**
     * 拦截屏幕点击
     */
    private fun interceptTouch(view: View) {
        // Read after layout, so view.width and panelView.top hold their laid-out values. The
        // full-width area ends 80dp above the panel, and beneath it two 60dp strips cover the left
        // and right thirds. At a width of 900 the strips span 0–300 and 600–900.
        view.post {
            rectCenter.set(0f, 0f, view.width.toFloat(), binding.panelView.top - DensityUtils.dp(80).toFloat())
            rectLeft.set(
                0f,
                rectCenter.bottom,
                view.width / 3f,
                rectCenter.bottom + DensityUtils.dp(60)
            )
            rectRight.set(
                view.width * 2 / 3f,
                rectCenter.bottom,
                rectCenter.right,
                rectCenter.bottom + DensityUtils.dp(60)
            )
        }
        // A down inside a region returns true, so its ACTION_UP comes here and closes the panel.
        // Any other down returns false, and the rest of that gesture skips this listener.
        binding.root.setOnTouchListener { _, event ->
            return@setOnTouchListener when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    rectCenter.contains(event.x, event.y) || rectLeft.contains(
                        event.x,
                        event.y
                    ) || rectRight.contains(event.x, event.y)
                }
                MotionEvent.ACTION_UP -> {
                    FragmentConfigurator.close(this)
                    false
                }
                else -> false
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        FragmentConfigurator.close(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        interceptTouch(view)
        // The main video goes to the parent's gallery without pausing or checking the end. If the
        // parent isn't a TemplateFragment, the cast is null, and only the event and the close
        // happen.
        binding.cardMain.setOnClickListener {
            (parentFragment as? TemplateFragment)?.navigationGallery()
            Analytics.trackClick(BusinessMode.SIMPLE, "视频添加类型点击", "视频剪辑编辑器", "主视频")
            FragmentConfigurator.close(this)
        }
        binding.cardPip.setOnClickListener {
            // Pauses before the check, so playback stays paused even when the add is refused. With
            // an end of 10 and a current time of 8 the gap is 2, so the pip toast is shown and
            // nothing else runs.
            viewModel.playerViewModel.pause()
            if (viewModel.elements.maxEndTime() - viewModel.playerViewModel.getCurrentTime() <= 3) {
                showToastByRes(R.string.video_template_tail_cannot_add_pip)
                return@setOnClickListener
            }
            // The event is logged only after the check passes. Then the pip picker opens in the
            // parent in PANEL_ALBUM mode and this panel closes.
            Analytics.trackClick(BusinessMode.SIMPLE, "视频添加类型点击", "视频剪辑编辑器", "画中画")
            (parentFragment as? TemplateFragment)?.showCommonSubFragment(
                TemplatePipAddFragment.createFragment(),
                EditViewModel.EditMode.PANEL_ALBUM
            )
            FragmentConfigurator.close(this)
        }
        binding.tvClose.setOnClickListener {
            FragmentConfigurator.close(this)
        }
    }

    override fun changeModeOnAnimation(): Boolean = false

    companion object {
        /**
         * Marks the config data expanded and locked and applies it before returning the new
         * instance.
         */
        fun create(): TemplateEntryVideoFragment {
            val config = VideoPanelFragmentConfig()
            val data = VideoFragmentConfig.Data()
            data.expanded = true
            data.locked = true
            config.data = data
            return TemplateEntryVideoFragment().also {
                FragmentConfigurator.applyConfig(it, config)
            }
        }
    }
}
