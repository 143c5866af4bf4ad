/*
 * Shows a recognizing banner while the recognition view model reports loading, and reacts to each
 * published list of states. Their combined status either puts the captions on the auto text track
 * and records one history step, or shows a toast. Close asks the view model to stop.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.model.SpeechRecognitionStatus
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewTextRecognitionBinding
import kotlinx.coroutines.launch

/**
 * The editor screen's caption layer over the preview: shown while the clips' speech is recognized (close stops it);
 * the recognized captions go on the auto text track in one edit step.
 */
class TextRecognitionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewTextRecognitionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        visibility = GONE
    }

    fun bind(owner: LifecycleOwner, viewModel: EditViewModel) {
        val recognition = viewModel.recognitionViewModel
        binding.tvCaptionRecognizeContent.setText(R.string.video_caption_recognizing)
        binding.ivCaptionRecognizeClose.setOnClickListener { recognition.stopRecognition() }
        // Visibility follows loading alone; the close button only asks for a stop, and the view
        // hides once loading turns false.
        recognition.getLoadingLiveData().observe(owner) { loading -> visibility = if (loading) VISIBLE else GONE }
        recognition.getStates().observe(owner) { states ->
            states ?: return@observe
            // No video clip to listen to counts as no speech.
            when (if (states.isEmpty()) SpeechRecognitionStatus.NOAUDIO else recognition.getOverallStatus(states)) {
                // Success and cache hits both apply the captions; the history update runs in the
                // same coroutine only after the track has the captions.
                SpeechRecognitionStatus.SUCCEED, SpeechRecognitionStatus.CACHE -> owner.lifecycleScope.launch {
                    viewModel.autoTextTrackViewModel.updateFromSpeechRecognition(states)
                    viewModel.historyViewModel.update(R.string.video_clip_subtitle_add)
                }
                SpeechRecognitionStatus.NOAUDIO -> showToastByRes(R.string.video_caption_no_speech)
                // A null overall status shows nothing; every other status is reported as a network
                // error.
                null -> {}
                else -> showToastByRes(R.string.video_network_error)
            }
        }
    }
}
