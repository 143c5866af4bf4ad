/*
 * Edits the volume and mute state of the editor's currently selected element, provided that
 * element has audio capability. When the view is created, the fragment reads the element from the
 * view model, then wires the seek bar, the volume icon, the confirm button and the root view.
 * Dragging the seek bar only refreshes the display. Releasing it, or tapping the icon, commits the
 * change through the track view model that matches the element's type. Every exit goes through
 * dismiss, which records a history entry before the panel closes.
 */
package com.ixsatix.video.clip.edit.view.panel

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat as AudioCoat2
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat as MusicPathCoat
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.clip.edit.view.base.BaseVideoLazyFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditVolumeBinding
import fragmentconfig.FragmentConfigurator
import com.ixsatix.painter.editor.util.MathUtils
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat as ClipCoat
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat as VideoCoat

class EditVolumeFragment : BaseVideoLazyFragment<EditViewModel, FragmentEditVolumeBinding>(R.layout.fragment_edit_volume) {

    companion object {
        fun create(): EditVolumeFragment {
            val config = VideoFragmentCommonConfig().apply {
                data = VideoFragmentConfig.Data().apply {
                    expanded = true
                    locked = true
                }
            }
            return EditVolumeFragment().apply {
                FragmentConfigurator.applyConfig(this, config)
            }
        }
    }

    /**
     * Set once in onViewCreated before any listener is registered. If no audio-capable element is
     * selected, it stays unset and no listener that reads it is attached.
     */
    private lateinit var item: AudioCapability

    override fun onLoadData() {
    }

    /**
     * Records one history entry labelled with the volume string, then closes the panel. It is
     * reached from back, confirm, a tap on the root view, and a missing element.
     */
    private fun dismiss() {
        viewModel.historyViewModel.update(R.string.video_clip_media_volume)
        FragmentConfigurator.close(this)
    }

    /**
     * Reads the current mute flag and asks for its opposite, then redraws from the element's
     * stored volume. If the element matches no branch, nothing changes and the view simply
     * redraws.
     */
    private fun updateMute() {
        val mute = !item.isMute
        when (item) {
            is VideoCoat -> {
                viewModel.mainTrackViewModel.setElementMute(item as VideoCoat, mute)
            }
            is ClipCoat -> {
                viewModel.pipTrackViewModel.setItemMute(item as ClipCoat, mute)
            }
            is MusicCoat -> {
                viewModel.audioTrackViewModel.setElementMute(item as AudioCoat, mute)
            }
            is AudioCoat2 -> {
                viewModel.audioTrackViewModel.setElementMute(item as AudioCoat, mute)
            }
            is MusicPathCoat -> {
                viewModel.audioTrackViewModel.setElementMute(item as AudioCoat, mute)
            }
        }
        updateView(MathUtils.round(item.volume * 100))
    }

    /**
     * While the element is muted and the user is not dragging, this shows the off icon and 0.
     * During a drag it shows the live percent even if the element is muted.
     */
    private fun updateView(percent: Int, seeking: Boolean = false) {
        binding.volumeIcon.setCompoundDrawablesWithIntrinsicBounds(0, if (item.isMute && !seeking) R.drawable.ic_volume_off else R.drawable.ic_volume, 0, 0)
        binding.volumeIcon.text = getString(if (item.isMute && !seeking) R.string.video_volume_open else R.string.video_record_volume_on)
        binding.volumeText.text = "${if (item.isMute && !seeking) 0 else percent}"
        binding.volumeSeekBar.progress = if (item.isMute && !seeking) 0 else percent
    }

    private fun updateVolume(percent: Int) {
        // Maps the 0–100 slider range to 0.0–1.0. For example, 80 becomes 0.8.
        val volume = percent / 100F
        when (item) {
            is VideoCoat -> {
                viewModel.mainTrackViewModel.setElementVolume(item as VideoCoat, volume)
            }
            is ClipCoat -> {
                viewModel.pipTrackViewModel.setItemVolume(item as ClipCoat, volume)
            }
            is MusicCoat -> {
                viewModel.audioTrackViewModel.setElementVolume(item as AudioCoat, volume)
            }
            is AudioCoat2 -> {
                viewModel.audioTrackViewModel.setElementVolume(item as AudioCoat, volume)
            }
            is MusicPathCoat -> {
                viewModel.audioTrackViewModel.setElementVolume(item as AudioCoat, volume)
            }
        }
        updateView(percent)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only elements with audio capability can be edited here
        val element = viewModel.currentElement as? AudioCapability
        if (element == null) {
            dismiss()
            return
        }
        item = element

        binding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    updateView(progress, true)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Releasing the bar at 0 mutes the element instead of storing a zero volume. The
            // previous volume is kept, so a later unmute restores it. Any other value first
            // unmutes, then stores the volume. For example, a muted element at 0.5 dragged to 80
            // is unmuted and set to 0.8, and the display shows 80.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (seekBar.progress == 0) {
                    if (item.isMute) updateView(0) else updateMute()
                } else {
                    if (item.isMute) updateMute()
                    updateVolume(seekBar.progress)
                }
            }
        })

        binding.volumeIcon.setOnClickListener {
            updateMute()
        }

        binding.confirmButton.setOnClickListener {
            dismiss()
        }

        view.setOnClickListener {
            dismiss()
        }

        // Shows the stored volume as a percent. For example, 0.5 rounds to 50, or the display
        // shows 0 if the element is muted.
        updateView(MathUtils.round(item.volume * 100))
    }

}
