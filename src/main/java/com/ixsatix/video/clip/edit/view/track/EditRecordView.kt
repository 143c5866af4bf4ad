/*
 * Shows a recorded audio element on a track as a title and a waveform. bind updates the base class
 * first, then starts loadWaveform only when the waveform's duration differs from the model's. It
 * pushes zoom scale and start offset into the waveform only when they have changed. Loaded sample
 * batches are posted to the view's thread, and the loader is released on detach.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewEditRecordBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.audio.RecordCoat
import audio.AudioDataLoader

class EditRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditMaterialView(context, attrs, defStyleAttr) {

    private val binding = ViewEditRecordBinding.inflate(LayoutInflater.from(context), this)
    private val audioDataLoader = AudioDataLoader()

    override val imageContainer: Nothing? = null
    override val sliderView: EditMaterialSliderView
        get() = binding.materialSliderView

    /**
     * Sets the duration before loading so that later binds of the same recording skip the load.
     * Only the batched onSamples callback feeds the waveform.
     */
    private fun loadWaveform() {
        (model as? RecordCoat)?.let {
            binding.soundWaveView.duration = it.selfDuration
            audioDataLoader.loadWave(it.path, object : AudioDataLoader.WaveListener {
                override fun onSamples(shorts: List<Short>, time: Long) {
                    post {
                        binding.soundWaveView.addSamples(shorts, time)
                    }
                }

                override fun onStart() {}

                override fun onSample(time: Long, amplitude: Int) {}

                override fun onComplete() {}
            })
        }
    }

    override fun bind(model: ElementCoat, viewModel: EditViewModel, scale: Float, trackPaddingWidth: Int) {
        // Must stay first, because loadWaveform reads the view's model property rather than this
        // argument.
        super.bind(model, viewModel, scale, trackPaddingWidth)
        binding.titleView.text = model.title
        if (binding.soundWaveView.duration != model.selfDuration) {
            this.loadWaveform()
        }
        if (scale != binding.soundWaveView.scale) {
            binding.soundWaveView.updateScale(scale)
        }
        if (model.selfStart != binding.soundWaveView.startTime) {
            binding.soundWaveView.startTime = model.selfStart
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        audioDataLoader.release()
    }
}
