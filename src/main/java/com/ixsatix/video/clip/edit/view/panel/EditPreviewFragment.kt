/*
 * Shows a full-screen preview of the edit timeline. The play button, seek bar and time labels
 * drive the shared player view model, and its current-time and play-state live data feed back into
 * the seek bar, labels and the button's selected state. That selected state serves as the "is
 * playing" flag for the click and seek handlers. Controls fade in on touch, and a runnable posted
 * to the handler fades them out three seconds later. Back press restores the system bar colours,
 * cancels that runnable, calls FragmentConfigurator.close and switches the host back to normal
 * edit mode.
 */
package com.ixsatix.video.clip.edit.view.panel

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPagerFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditPlayerViewModel
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditPreviewBinding
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import fragmentconfig.FragmentConfigurator

class EditPreviewFragment : BaseVideoNavigationFragment<EditViewModel, FragmentEditPreviewBinding>(R.layout.fragment_edit_preview) {
    companion object {
        /**
         * Builds the fragment with the expanded, visible and locked flags applied through
         * FragmentConfigurator before it is attached.
         */
        fun newInstance(): EditPreviewFragment {
            val fragment = EditPreviewFragment()
            FragmentConfigurator.applyConfig(fragment, VideoPagerFragmentConfig().apply {
                data = VideoFragmentConfig.Data().apply {
                    expanded = true
                    visible = true
                    locked = true
                }
            })
            return fragment
        }
    }

    private val immersionBar by lazy {
        ImmersionBar.with(requireActivity())
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the hide task runs on that thread.
     */
    private val handler = Handler()

    /**
     * Visibility switches to GONE only when the 350 ms fade ends, so the view still reports
     * VISIBLE while it is fading out.
     */
    private val hideControlViewTask = Runnable {
        val anim = AlphaAnimation(1f, 0f).apply {
            duration = 350
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) = Unit
                override fun onAnimationStart(animation: Animation?) = Unit
                override fun onAnimationEnd(animation: Animation?) {
                    binding.controlView.visibility = View.GONE
                }
            })
        }
        binding.controlView.startAnimation(anim)
    }

    /**
     * Each call removes any pending hide task, so repeated taps restart the 3000 ms countdown.
     * Passing false keeps the controls on screen until the next call.
     */
    private fun showControlView(timer: Boolean = true) {
        if (binding.controlView.visibility != View.VISIBLE) {
            binding.controlView.visibility = View.VISIBLE
            val anim = AlphaAnimation(0f, 1f).apply {
                duration = 350
            }
            binding.controlView.startAnimation(anim)
        }

        handler.removeCallbacks(hideControlViewTask)
        if (timer) {
            handler.postDelayed(hideControlViewTask, 3000)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        immersionBar.statusBarDarkFont(false, 1f).statusBarColor(R.color.black).navigationBarColor(R.color.white)
            .autoDarkModeEnable(true).fitsSystemWindows(true).init()
        // Cancelling the hide task here stops it from touching the binding after the fragment is
        // closed.
        handler.removeCallbacks(hideControlViewTask)
        FragmentConfigurator.close(this)

        activity?.let {
            // Launching in the activity's scope rather than the fragment's lets the mode change
            // run even after this fragment is closed.
            it.lifecycleScope.launch {
                (it as? EditActivity)?.changeEditMode(EditViewModel.EditMode.NORMAL)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pausing here keeps playback from continuing once the preview is gone.
        viewModel.playerViewModel.pause()
        handler.removeCallbacks(hideControlViewTask)
    }

    override fun onEnterChangeModeEnd(mode: EditViewModel.EditMode) {
        super.onEnterChangeModeEnd(mode)
        // Hosts other than EditActivity start playback here once resumed. For EditActivity this is
        // done in onViewCreated.
        lifecycleScope.launchWhenResumed {
            if (activity !is EditActivity) {
                binding.playButton.performClick()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            val activity = activity
            if (activity is EditActivity) {
                activity.changeEditMode(EditViewModel.EditMode.FULL)
                binding.playButton.performClick()
            }
        }

        immersionBar.statusBarDarkFont(false, 1f).statusBarColor(R.color.black).navigationBarColor(R.color.black)
            .autoDarkModeEnable(true).fitsSystemWindows(true).init()
        // The label, the seek bar maximum and the player all share the same time units. For
        // example, a maxEndTime of 12500 gives a seek bar max of 12500, and the player time is
        // written straight into progress.
        binding.durationLabel.text = TimeFormatter.formatDuration(viewModel.elements.maxEndTime())
        binding.timeLabel.text = TimeFormatter.formatDuration(viewModel.playerViewModel.getCurrentTime())
        binding.seekBar.max = viewModel.elements.maxEndTime().toInt()
        binding.seekBar.progress = 0

        // Setting progress in code fires onProgressChanged with fromUser false, which only
        // refreshes the time label.
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(viewLifecycleOwner) {
            binding.seekBar.progress = it.toInt()
        }

        viewModel.playerViewModel.getPlayStateLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is EditPlayerViewModel.PlayState.Started -> binding.playButton.isSelected = true
                is EditPlayerViewModel.PlayState.Finished -> {
                    binding.playButton.isSelected = false
                    // Playback has ended, so the controls stay visible with no timer and the
                    // player rewinds to 0. The next play then starts from the beginning.
                    showControlView(false)
                    viewModel.playerViewModel.seekSnapped(0)
                }
                is EditPlayerViewModel.PlayState.Paused -> binding.playButton.isSelected = false
            }
        }

        binding.playButton.setOnClickListener {
            if (it.isSelected) {
                viewModel.playerViewModel.pause()
            } else {
                showControlView()
                // Short delay before starting playback
                lifecycleScope.launch {
                    delay(100)
                    // Resumes from the current player time and plays up to the end of the last
                    // element.
                    viewModel.playerViewModel.start(null, end = viewModel.elements.maxEndTime(), seek = viewModel.playerViewModel.getCurrentTime())
                }
            }
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Overwritten in onStartTrackingTouch before any drag ends, so the initial value only
            // matters if a release arrives without a start.
            private var wasPlaying = true

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // While dragging, playback is paused at the new position. For example,
                    // dragging to 4000 while playing seeks to 4000 and pauses there, and release
                    // resumes from 4000 if playback was running when the touch began.
                    viewModel.playerViewModel.seekSnapped(progress.toLong())
                    if (binding.playButton.isSelected) {
                        viewModel.playerViewModel.pause(viewModel.playerViewModel.getCurrentTime())
                    }
                    showControlView()
                }
                binding.timeLabel.text = TimeFormatter.formatDuration(viewModel.playerViewModel.getCurrentTime())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                wasPlaying = binding.playButton.isSelected
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (wasPlaying) {
                    // The button is marked selected right away rather than waiting for the Started
                    // state, so the next click pauses.
                    binding.playButton.isSelected = true
                    viewModel.playerViewModel.start(null, end = viewModel.elements.maxEndTime(), seek = viewModel.playerViewModel.getCurrentTime())
                }
            }

        })

        // A tap anywhere on the root view brings the controls back and restarts the hide timer.
        view.setOnClickListener {
            showControlView()
        }

        binding.closeButton.setOnClickListener { onBackPressed() }
    }
}
