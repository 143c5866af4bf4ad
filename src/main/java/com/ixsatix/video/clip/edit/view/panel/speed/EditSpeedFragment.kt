/*
 * Bottom-sheet fragment for changing the playback speed of the selected timeline element, using
 * either a speed ruler or preset target durations. onViewCreated takes the current element from
 * the view model, leaves at once if it cannot change speed, and derives videoDuration, the
 * duration at 1x speed. The ruler and the duration picker both go through update, which sends the
 * speed to the main-track or picture-in-picture view model, and through updateTimeInfo for the
 * labels. When a change is finished, the element's range is replayed. Closing pauses playback,
 * records a history entry and closes the fragment through FragmentConfigurator.
 */
package com.ixsatix.video.clip.edit.view.panel.speed

import android.os.Bundle
import android.view.View
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.element.capability.SpeedCapability
import com.ixsatix.video.clip.edit.model.DebugConfig
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditSpeedBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat as ClipCoat
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat as VideoCoat
import fragmentconfig.FragmentConfigurator
import kotlin.math.roundToLong

/**
 * 片段变速
 */
class EditSpeedFragment : BaseVideoNavigationFragment<EditViewModel, FragmentEditSpeedBinding>(R.layout.fragment_edit_speed) {

    /**
     * Set only in onViewCreated; update does nothing while it is null.
     */
    private var item: SpeedCapability? = null

    /**
     * Element duration at 1x (speed × current duration). It stays 0 when the element is not an
     * ElementCoat.
     */
    private var videoDuration = 0f

    companion object {
        /**
         * Opens the fragment expanded and locked.
         */
        fun create() = EditSpeedFragment().also {
            val commonConfig = VideoFragmentCommonConfig()
            commonConfig.data = VideoFragmentConfig.Data().also { config ->
                config.expanded = true
                config.locked = true
            }
            FragmentConfigurator.applyConfig(it, commonConfig)
        }
    }

    private fun getSpeedByTime(time: Long): Float {
        // The speed needed to reach a target duration, e.g. 10000 at 1x with a 5000 target gives
        // 2.0.
        return videoDuration / time
    }

    private fun getTimeContent(time: Long): String {
        // Under 100 shows two decimals (50 → "0.05s"). Up to 60000 shows one decimal (1500 →
        // "1.5s"). Above that, whole minutes and padded seconds are shown (125000 → "2m05s",
        // 120000 → "2m").
        if (time < 100) {
            return String.format("%.2fs", time / 1000f)
        } else if (time <= 60000) {
            return String.format("%.1fs", time / 1000f)
        }
        return StringBuilder().apply {
            val value = time / 1000
            append(value / 60)
            append("m")
            value.rem(60).takeIf { it != 0L }?.let {
                if (it < 10) {
                    append("0")
                }
                append(it)
                append("s")
            }
        }.toString()
    }

    private fun initListener(speedItem: SpeedCapability) {
        // Tapping outside the panel closes it the same way the confirm button does.
        binding.root.setOnClickListener {
            onBackPressed()
        }
        binding.confirmButton.setOnClickListener {
            onBackPressed()
        }
        binding.speedRuler.setOnSpeedListener(object : SpeedRulerView.SpeedListener {
            override fun onSpeedChanged(speed: Float) {
                updateTimeInfo(speed)
                // A free ruler value no longer matches a preset, so the preset selection is
                // cleared.
                binding.targetDurationView.selectIndex(-1)
                // Playback is paused while dragging and restarts on the element's range once the
                // drag ends.
                viewModel.playerViewModel.pause()
            }

            override fun onSpeedChangeFinished(speed: Float) {
                update(speed)
                if (speedItem is ElementCoat) {
                    viewModel.playerViewModel.start(speedItem.start, speedItem.end, speedItem.start)
                }
            }
        })
        binding.targetDurationView.setTimeSelectAction { index, duration ->
            val speed = getSpeedByTime(duration)
            binding.speedRuler.getRulerRange().let { range ->
                if (speed < range.first - 0.001 || speed > range.second + 0.001) {
                    showToastByRes(R.string.video_edit_cannot_speed_duration)
                    return@setTimeSelectAction
                }
            }
            // The exact preset duration is passed so the label shows it instead of a rounded value
            // from the speed.
            updateTimeInfo(speed, duration)
            binding.speedRuler.setSpeed(speed)
            binding.targetDurationView.selectIndex(index)
            update(speed)
            if (speedItem is ElementCoat) {
                viewModel.playerViewModel.start(
                    speedItem.start,
                    speedItem.end,
                    speedItem.start
                )
            }
        }
    }

    // 业务范围内更新修改倍数
    private fun update(speed: Float) {
        // Main-track elements use relational speed updating in SIMPLE mode or with the debug flag.
        // Otherwise only this element's speed is set.
        val item = item ?: return
        when (item) {
            is VideoCoat -> {
                if (viewModel.businessMode == BusinessMode.SIMPLE || DebugConfig.enableSpeedRelation) {
                    viewModel.mainTrackViewModel.updateSpeedInRelation(item, speed)
                } else {
                    viewModel.mainTrackViewModel.setElementSpeed(item, speed)
                }
            }
            is ClipCoat -> {
                // 画中画变速是否联动取决于当前是否SIMPLE或开启了调试配置enableSpeedRelation
                val enableRelate = viewModel.businessMode == BusinessMode.SIMPLE || DebugConfig.enableSpeedRelation
                // For picture-in-picture, the same condition is passed as a flag instead of
                // choosing a method.
                viewModel.pipTrackViewModel.setItemSpeed(item, speed, enableRelate)
            }
        }
    }

    private fun updateTimeInfo(speed: Float, duration: Long? = null) {
        binding.tvOriginDuration.text = getTimeContent(videoDuration.roundToLong())
        // At 1x the changed-duration group is hidden and only the original duration is shown.
        if (speed == 1f) {
            binding.groupChangeSpeed.visibility = View.GONE
            return
        }
        binding.groupChangeSpeed.visibility = View.VISIBLE
        binding.tvDuration.text = getTimeContent(duration ?: (videoDuration / speed).roundToLong())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.playerViewModel.pause()
        // One history entry is recorded for the whole session when closing, not for each change.
        viewModel.historyViewModel.update(R.string.video_clip_media_speed)
        FragmentConfigurator.close(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val speedItem = viewModel.currentElement
        if (speedItem is SpeedCapability) {
            item = speedItem
        } else {
            // An element without speed support closes the panel before any view is set up.
            onBackPressed()
            return
        }
        if (speedItem is ElementCoat) {
            videoDuration = speedItem.speed * speedItem.duration
            // 稍后播放选中片段
            view.postDelayed({
                viewModel.playerViewModel.start(
                    speedItem.start,
                    speedItem.end,
                    speedItem.start
                )
            }, 200)
        }
        binding.speedRuler.setSpeed(speedItem.speed)
        // The cap keeps the sped-up duration at 30 or more in videoDuration's units.
        binding.speedRuler.setMaxSpeed(videoDuration / 30)
        updateTimeInfo(speedItem.speed)
        initListener(speedItem)
    }
}
