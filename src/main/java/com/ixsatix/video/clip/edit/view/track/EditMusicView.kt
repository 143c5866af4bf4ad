/*
 * Shows a music or sound element on an edit track: a title with its file extension cut off, a
 * waveform for music, and a mute badge that appears only when it fits. bind passes MusicCoat
 * models to the base class, then to bindMusic or bindSound by type. bindMusic loads levels through
 * loadAudioDbData only when the waveform's duration differs from the model's, and that loader can
 * call back into loadSoundWave for point-by-point data. Loader results and mute checks are posted
 * to the view's thread, and the shared loader is released on detach.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewEditMusicBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import audio.AudioDataLoader

class EditMusicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditMaterialView(context, attrs, defStyleAttr) {

    private val binding = ViewEditMusicBinding.inflate(LayoutInflater.from(context), this)
    /**
     * One loader per view, shared by the level and wave loads and released in
     * onDetachedFromWindow.
     */
    private val audioDataLoader = AudioDataLoader()

    /**
     * Audio elements have no image area; the type Nothing? allows only null.
     */
    override val imageContainer: Nothing? = null
    override val sliderView: EditMaterialSliderView
        get() = binding.materialSliderView

    override fun onDragStart() {
        binding.hintLayout.isVisible = false
    }

    override fun onDragEnd() {
        binding.hintLayout.isVisible = true
    }

    override fun bind(model: ElementCoat, viewModel: EditViewModel, scale: Float, trackPaddingWidth: Int) {
        // Non-music models are ignored entirely, so the base class is not bound for them either.
        if (model !is MusicCoat) return
        super.bind(model, viewModel, scale, trackPaddingWidth)
        // Types other than MUSIC and SOUND leave the waveform and mute badge as they were.
        when (model.type) {
            MusicCoat.Type.MUSIC -> bindMusic(model, scale)
            MusicCoat.Type.SOUND -> bindSound(model)
            else -> Unit
        }
        // Replaces any title set by bindMusic with the text before the first dot: "song.mp3" gives
        // "song" and "a.b.mp3" gives "a". A null or empty title shows as empty.
        binding.titleView.text = model.title.run {
            if (this.isNullOrEmpty()) {
                ""
            } else {
                this.split(".").run {
                    if (this.isNotEmpty()) this[0] else ""
                }
            }
        }
    }

    private fun bindMusic(model: MusicCoat, scale: Float) {
        binding.titleView.text = model.title
        binding.soundWaveView.isVisible = true
        // Equal durations mean this clip's waveform is already loaded, so rebinding on scroll or
        // zoom does not reload it.
        if (binding.soundWaveView.duration != model.selfDuration) {
            loadAudioDbData()
        }
        if (scale != binding.soundWaveView.scale) {
            binding.soundWaveView.updateScale(scale)
        }
        if (model.selfStart != binding.soundWaveView.startTime) {
            binding.soundWaveView.startTime = model.selfStart
        }
        // Deferred to a later message so that the slider width read in shouldShowMute comes from
        // after this bind.
        post {
            with(binding.muteView) {
                isVisible = shouldShowMute(model, this, sliderView.isVisible)
            }
        }
    }

    private fun bindSound(model: MusicCoat) {
        binding.soundWaveView.isVisible = false
        post {
            with(binding.muteView) {
                isVisible = shouldShowMute(model, this, sliderView.isVisible)
            }
        }
    }

    private fun shouldShowMute(model: ElementCoat?, view: View, showSlider: Boolean): Boolean {
        (model !is MusicCoat) && return false
        val leftViewWidth = if (showSlider) DensityUtils.dp(32) else 0
        // Width left for the badge is the slider centre minus the left area and a dp(4) margin.
        // Before layout the width is 0, so Int.MAX_VALUE lets the badge show whenever the clip is
        // muted.
        val sliderWidth =
            if (sliderView.binding.sliderCenter.width > 0) sliderView.binding.sliderCenter.width - leftViewWidth - DensityUtils.dp(
                4
            ) else Int.MAX_VALUE
        // Example: a 60 px centre minus a 32 px left area and a 4 px margin leaves 24 px, which is
        // more than an 18 px badge, so the badge shows. A 50 px centre leaves 14 px, so the badge
        // is hidden.
        val muteWidth = if (model.isMute) DensityUtils.dp(16) + DensityUtils.dp(2) else 0
        return if (view == binding.muteView && sliderWidth > muteWidth) {
            model.isMute
        } else {
            false
        }
    }

    private fun loadAudioDbData() {
        (model as? MusicCoat)?.let {
            // Recorded before loading so the duration check in bindMusic skips repeat loads.
            binding.soundWaveView.duration = it.selfDuration
            audioDataLoader.loadAudioDb(it.path, object : AudioDataLoader.AudioDbListener {
                // The loader can ask for point-by-point waveform data instead, which loadSoundWave
                // handles.
                override fun onWaveRequired() = loadSoundWave()
                override fun onAudioDbLoaded(audioDbData: List<Pair<Long, Int>>) {
                    // Points are added on the view's thread, whatever thread the loader calls back
                    // on.
                    post {
                        binding.soundWaveView.addPoints(audioDbData)
                    }
                }
            })
        }
    }

    /**
     * Streams single (time, amplitude) points into the waveform and ignores the other callbacks.
     * Unlike loadAudioDbData, it does not set the waveform duration.
     */
    fun loadSoundWave() {
        (model as? MusicCoat)?.let {
            audioDataLoader.loadWave(it.path, object : AudioDataLoader.WaveListener {
                override fun onSample(time: Long, amplitude: Int) {
                    post {
                        binding.soundWaveView.addPoint(time, amplitude)
                    }
                }

                override fun onStart() {}

                override fun onComplete() {}

                override fun onSamples(shorts: List<Short>, time: Long) {}
            })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        audioDataLoader.release()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // When unselected, the left slider area is not reserved, so the badge is rechecked with
        // showSlider false.
        if (!selected) {
            post {
                with(binding.muteView) {
                    isVisible = shouldShowMute(model, this, false)
                }
            }
        }
    }
}
