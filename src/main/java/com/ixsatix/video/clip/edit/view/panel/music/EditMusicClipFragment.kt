/*
 * Runs the panel for trimming the currently selected music element. On view creation it takes the
 * MusicCoat from the shared EditViewModel, gives the slider view a padded frame that holds a
 * waveform view, and fills that waveform from the element's local audio file. Playback of the
 * coat's start-to-end range begins shortly after each resume and stops on pause. Confirming
 * records a history step, closes the panel and sends an analytics event, while back only closes
 * it.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.service.AudioWaveService
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditMusicClipBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import fragmentconfig.FragmentConfigurator
import app.common.log.AppLogger as Logger
import analytics.Analytics

/**
 * 音频片段
 */
class EditMusicClipFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentEditMusicClipBinding>(R.layout.fragment_edit_music_clip) {
    /**
     * Set in onViewCreated from the view model's current element, and start() reads it.
     */
    private lateinit var coat: MusicCoat
    /**
     * Holds the pending delayed playback start, so pause() or a new start() can cancel it before
     * it fires.
     */
    private var startJob: Job? = null
    /**
     * Created on first use. The frame below adds it, and onViewCreated binds it to the coat's own
     * duration.
     */
    private val musicWaveView: EditMusicClipWaveView by lazy {
        EditMusicClipWaveView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setWaverColor(Color.parseColor("#99998BFF"))
        }
    }

    /**
     * Passed to the slider view as its content. It puts the wave background and 10 dp of top and
     * bottom padding around the wave view.
     */
    private val musicWaveViewFrameLayout: FrameLayout by lazy {
        FrameLayout(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundResource(R.drawable.bg_music_clip_wave)
            setPadding(0, DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10))
            addView(musicWaveView)
        }
    }

    /**
     * Records the history entry, closes the panel, then tracks the event, in that order.
     */
    fun confirm() {
        viewModel.historyViewModel.update(R.string.video_clip_media_clip)
        FragmentConfigurator.close(this@EditMusicClipFragment)

        Analytics.track(
                viewModel.businessMode,
                "音频截取操作",
                "视频剪辑编辑器"
        )
    }

    companion object {
        /**
         * 音频剪辑片段最小时长
         */
        const val MIN_CLIP_DURATION = 30f

        /**
         * Bundle key for the optional maximum clip length. It is left out of the bundle when
         * create gets null.
         */
        const val KEY_MAX_CLIP_DURATION = "maxClipDuration"

        /**
         * The arguments bundle is always set, but it holds the key only when a maximum is given.
         * The panel config is marked expanded and locked.
         */
        fun create(
            maxClipDurationSecond: Float? = null
        ): EditMusicClipFragment {
            return EditMusicClipFragment().apply {
                arguments = Bundle().apply {
                    if (maxClipDurationSecond != null) {
                        putFloat(KEY_MAX_CLIP_DURATION, maxClipDurationSecond)
                    }
                }
                FragmentConfigurator.applyConfig(
                    this, VideoFragmentCommonConfig().apply {
                        data = VideoFragmentConfig.Data().apply {
                            expanded = true
                            locked = true
                        }
                    }
                )
            }
        }

        const val TAG = "EditMusicClipFragment"
    }

    /**
     * Closes without the history update that confirm() performs.
     */
    override fun onBackPressed() {
        Logger.log(TAG, "[onBackPressed]")
        FragmentConfigurator.close(this)
    }

    /**
     * Skips loading when the coat's path resolves to no local file. Points are appended to the
     * wave view as the callback delivers them, and the view lifecycle scope is handed to the
     * loader.
     */
    private fun loadWaveData() {
        val sourcePath =
            DownloadService.resolveLocalPath(coat.path) ?: return
        AudioWaveService.loadWaveData(sourcePath, viewLifecycleOwner.lifecycleScope) {
            musicWaveView.addPoints(it)
        }
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    override fun onResume() {
        super.onResume()
        start()
    }

    /**
     * Cancels a start still waiting in its delay, so playback cannot begin after the fragment has
     * paused.
     */
    private fun pause() {
        startJob?.cancel()
        binding.sliderView.hideLine()
        viewModel.playerViewModel.pause()
    }

    /**
     * Cancelling first keeps repeated resumes from stacking jobs. After 400 ms the playhead moves
     * to coat.start, and the player plays from start to end, seeking to start.
     */
    private fun start() {
        startJob?.cancel()
        startJob = lifecycleScope.launch {
            delay(400)
            binding.sliderView.updatePlayhead(coat.start)
            viewModel.playerViewModel.start(coat.start, coat.end, seek = coat.start)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any other element type closes the panel and skips all setup below.
        coat = viewModel.currentElement as? MusicCoat ?: return FragmentConfigurator.close(this)
        // Bundle.getFloat yields 0 for a missing key, so a missing key or any non-positive value
        // becomes null below, which means no upper limit. For example, create(45f) passes 45,
        // while create() and create(-1f) pass null.
        val maxClipDuration = arguments?.getFloat(KEY_MAX_CLIP_DURATION) ?: 0f

        binding.sliderView.bind(
            viewLifecycleOwner,
            viewModel,
            MIN_CLIP_DURATION,
            musicWaveViewFrameLayout,
            maxClipDuration.takeUnless { it <= 0f }
        )
        musicWaveView.bind(this, coat.selfDuration, viewModel)
        loadWaveData()
        // Tapping the panel background confirms, the same as the confirm button.
        view.setOnClickListener {
            confirm()
        }
        binding.confirmButton.setOnClickListener {
            confirm()
        }
    }
}
