/*
 * Shows a panel for adding a text, sticker, effect or watermark element to a template video. Each
 * add button goes through entryPanel, which pauses playback and refuses the add near the end of
 * the elements. An accepted add logs an analytics event, then either switches the
 * GraphicStateMachine state or opens the effect picker in TemplateActivity. interceptTouch sets up
 * screen regions above and beside the panel, and a tap in them closes it. create returns an
 * instance already configured as an expanded, locked panel.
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
import com.ixsatix.video.clip.edit.view.panel.effect.EditEffectSelectFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.sticker.StickerHandlers
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerProvider
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.databinding.FragmentTemplateEntryElementBinding
import kotlin.math.roundToInt
import fragmentconfig.FragmentConfigurator

class TemplateEntryElementFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentTemplateEntryElementBinding>(R.layout.fragment_template_entry_element) {

    /**
     * Hit regions for closing the panel by tapping. They stay zero-sized until the layout code
     * posted in interceptTouch fills them, so no tap closes the panel before then.
     */
    private val rectCenter = RectF()
    private val rectLeft = RectF()
    private val rectRight = RectF()

    private fun getPanelViewHeight(): Int = (binding.root.height * 0.53).roundToInt()

    /**
     * Playback is paused first, even when the add is refused. The gap is maxEndTime of the
     * elements minus the current time. With an end of 20 and a current time of 18 the gap is 2,
     * which is at most 3, so a toast is shown and action never runs. At a current time of 16 the
     * gap is 4 and action runs.
     */
    private fun entryPanel(action: () -> Unit) {
        viewModel.playerViewModel.pause()
        if (viewModel.elements.maxEndTime() - viewModel.playerViewModel.getCurrentTime() <= 3) {
            showToastByRes(R.string.video_template_tail_cannot_add_element)
            return
        }
        action.invoke()
    }

    /**
     * 拦截屏幕点击
     */
    private fun interceptTouch(view: View) {
        // Posted so view.width and panelView.top are read after layout. rectCenter spans the full
        // width from the top down to 80dp above the panel. The two 60dp strips below it cover the
        // outer thirds: for a width of 1080 they span 0–360 and 720–1080, and the middle third is
        // not intercepted.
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
        // Returning true on ACTION_DOWN claims the gesture, so the later ACTION_UP reaches this
        // listener and closes the panel. A down outside all three regions returns false, so the
        // rest of that gesture isn't delivered here.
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

    /**
     * Runs the base back handling first, then closes this panel.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        FragmentConfigurator.close(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        interceptTouch(view)
        binding.tvTextSticker.setOnClickListener {
            entryPanel {
                // Each of the text, sticker and watermark adds logs its event, then changes the
                // graphic state, then closes this panel.
                Analytics.track(BusinessMode.SIMPLE, "元素添加", "文字")
                GraphicStateMachine.instance.changeState(10L, TextHandlerProvider.create())
                FragmentConfigurator.close(this)
            }
        }
        binding.tvSticker.setOnClickListener {
            entryPanel {
                Analytics.track(BusinessMode.SIMPLE, "元素添加", "贴纸")
                GraphicStateMachine.instance.changeState(42L, StickerHandlers.create())
                FragmentConfigurator.close(this)
            }
        }
        binding.tvEffect.setOnClickListener {
            entryPanel {
                // Unlike the other add buttons, this one doesn't close the panel here. If the host
                // isn't a TemplateActivity, the cast gives null and nothing opens, though the
                // event is still logged.
                Analytics.track(BusinessMode.SIMPLE, "元素添加", "特效")
                (activity as? TemplateActivity)?.showCommonSubFragment(
                    EditEffectSelectFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
        }
        binding.tvWatermark.setOnClickListener {
            entryPanel {
                Analytics.track(BusinessMode.SIMPLE, "元素添加", "水印")
                // The watermark state change passes no handler, unlike text and sticker.
                GraphicStateMachine.instance.changeState(26L)
                FragmentConfigurator.close(this)
            }
        }
        binding.tvClose.setOnClickListener {
            FragmentConfigurator.close(this)
        }
    }

    companion object {
        /**
         * Sets expanded and locked on the config data and applies it to the new instance before
         * returning it.
         */
        fun create(): TemplateEntryElementFragment {
            val config = VideoPanelFragmentConfig()
            val data = VideoFragmentConfig.Data()
            data.expanded = true
            data.locked = true
            config.data = data
            return TemplateEntryElementFragment().also {
                FragmentConfigurator.applyConfig(it, config)
            }
        }
    }
}
