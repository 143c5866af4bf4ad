/*
 * Runs the editor's voice-recording panel: a countdown on the time label, then recording into a
 * new file whose waveform is drawn live. onViewCreated marks recording as active, saves the player
 * position and chains one-second fade animations that count the label down; the last tick calls
 * startRecord only if recording is still active. startRecord collects the record view model's
 * flow, adds a track at the saved position when the flow ends normally, and closes the panel
 * however it ends. The record button's selected state separates the countdown, when a tap cancels,
 * from recording, when a tap stops it.
 */
package com.ixsatix.video.clip.edit.view.panel.record

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentRecordBinding
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import fragmentconfig.FragmentConfigurator
import fragmentconfig.configuration
import app.common.log.AppLogger as Logger
import analytics.Analytics
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException

class EditRecordFragment : BaseVideoNavigationFragment<EditViewModel, FragmentRecordBinding>(R.layout.fragment_record) {

    /**
     * Player position read when the panel opens; a finished recording is added as a track starting
     * here.
     */
    private var currentTime = 0L

    companion object {
        const val TAG = "EditRecordFragment"

        /**
         * The config is attached through the configuration extension before the fragment is
         * returned to the caller.
         */
        fun create(): EditRecordFragment {
            val config = VideoFragmentCommonConfig()
            config.data = VideoFragmentConfig.Data().apply {
                expanded = true
                locked = true
            }
            return EditRecordFragment().also {
                it.configuration = config
            }
        }
    }

    /**
     * Runs in the view lifecycle scope, so destroying the view cancels the collection and ends in
     * the cancellation branch below.
     */
    private fun startRecord() = viewLifecycleOwner.lifecycleScope.launch {
        Logger.log(TAG, "[startRecord]")

        binding.timeContainer.visibility = View.INVISIBLE
        viewModel.playerViewModel.pause()
        // A random UUID name gives each recording its own file in the materials directory.
        val file = File(Config.getMaterialsDir(), "${UUID.randomUUID()}.mp3")
        viewModel.recordViewModel.startRecordFlow(file)
            .onEach { recordData ->
                if (recordData.data != null && recordData.simplingTime != null) {
                    binding.recordWaveView.setAudioData(recordData.data!!, recordData.simplingTime!!)
                }
            }
            .onCompletion { throwable ->
                Logger.log(TAG, "startRecord -> [onCompletion] with throwable:$throwable")
                // A cancelled recording adds no track and no history entry, but the panel is still
                // closed below.
                if (throwable is CancellationException) {
                    // Cancelled recordings are discarded
                } else if (throwable == null) {
                    // Only a flow that finishes without an exception reaches this branch.
                    viewModel.audioTrackViewModel.addRecordedTrack(file.absolutePath, currentTime)
                    viewModel.historyViewModel.update(R.string.video_clip_audio_add)
                    Analytics.trackEvent("结束录音", FileUtils2.describeFile(file.absolutePath))
                } else {
                    showToastByRes(R.string.video_record_error)
                }

                // Every outcome (cancel, success or error) closes the panel.
                onBackPressed()
            }
            // A failed recording has had its toast above and ends here.
            .catch { }
            .collect()
    }

    /**
     * Can be called both from the cancel button and from the end of the recording flow.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        viewModel.playerViewModel.pause()
        viewModel.recordViewModel.isRecording = false
        viewModel.overlayViewModel.setRecordPanelShown(false)

        Logger.log(TAG, "[dismiss] isAdded:$isAdded isRemoving:$isRemoving")
        // The guard stops a second call from removing a fragment that is already being removed.
        if (isAdded && !isRemoving) {
            binding.timeLabel.clearAnimation()
            parentFragmentManager.beginTransaction().setCustomAnimations(0, 0).remove(this).commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any recording still running when the view goes away.
        viewModel.recordViewModel.stopRecord()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.recordWaveView.layoutParams as RelativeLayout.LayoutParams).topMargin =
            if (viewModel.elements.filter { it.track != Track.Main }.isEmpty())
                ((context as EditActivity).toolbarHeight * 0.5f - DensityUtils.dp2px(68)).toInt()
            else
                (context as EditActivity).toolbarHeight - DensityUtils.dp2px(20 + 103)

        // Set before the countdown starts; onBackPressed clears it, so a cancelled countdown's
        // last tick starts nothing.
        viewModel.recordViewModel.isRecording = true
        currentTime = viewModel.playerViewModel.getCurrentTime()
        viewModel.overlayViewModel.setRecordPanelShown(true)
        // The selected state marks the countdown phase, in which a button tap cancels.
        binding.recordButton.apply {
            isSelected = true
            setTextColor(this@EditRecordFragment.resources.getColor(R.color.gray_5d6675))
            setText(R.string.video_cancel)
        }
        binding.timeLabel.apply {
            // Each run fades the label over 1000 ms; onAnimationEnd lowers the number and restarts
            // the same animation.
            val animation = AlphaAnimation(1f, 0f)
            animation.duration = 1000
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    val text = binding.timeLabel.text.toString()
                    // The label text must be an integer. For example, "3" is shown as "2" and then
                    // "1", and the end of the run showing "1" starts recording.
                    val num = text.toInt()
                    when {
                        num > 1 -> {
                            binding.timeLabel.text = "${num - 1}"
                            binding.timeLabel.startAnimation(animation)
                        }
                        viewModel.recordViewModel.isRecording -> {
                            binding.recordButton.apply {
                                isSelected = false
                                setTextColor(this@EditRecordFragment.resources.getColor(R.color.white))
                                setText(R.string.video_record_end)
                            }

                            startRecord()
                        }
                    }
                }
            })
            // The animation is attached to the label here rather than started with startAnimation.
            setAnimation(animation)
        }
        binding.recordButton.setOnClickListener {
            // While selected (the countdown) a tap cancels and closes the panel; after that a tap
            // asks the record view model to stop.
            if (it.isSelected) {
                Analytics.trackEvent("取消")
                onBackPressed()
            } else {
                viewModel.recordViewModel.stopRecord()
            }
        }
        binding.recordWaveView.bind(this, viewModel)
    }
}
