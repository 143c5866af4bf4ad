/*
 * Shows the music strip of the template editor: either the title block of the audio track's first
 * element or an add button, chosen by whether that track has any element. bind wires this view to
 * shared EditViewModel state, and the observers keep the title and visibility in sync, select or
 * deselect the music, and redraw preview progress. Another observer shortens the music when the
 * main track changes, so it never runs past the last end time in viewModel.elements that does not
 * belong to a MusicCoat. Taps either select the existing music and seek into it, or open the audio
 * panel to add music.
 */
package com.ixsatix.video.clip.template.view.track

import analytics.Analytics
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.view.panel.music.EditAudioFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.databinding.ViewTemplateTrackMusicBinding

class TemplateTrackMusicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout directly under this FrameLayout.
     */
    private val binding = ViewTemplateTrackMusicBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each call registers a new set of observers on lifecycleOwner, so it is meant to run once per
     * owner.
     */
    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        // Only the first element of the audio track is shown, even if the track holds more.
        val music = viewModel.audioTrackViewModel.elements.firstOrNull()
        binding.musicInfoLayout.isVisible = music != null
        binding.addLl.isVisible = music == null
        if (binding.musicInfoLayout.isVisible) {
            binding.titleTv.text = music?.title ?: context.getString(R.string.music_title_default)
        }
        binding.musicInfoLayout.setOnClickListener {
            onEditClick(viewModel)
        }
        // While audio is selected and the bounder is not suspended, leaving the element's range
        // clears the selection. Example: start 2000, end 5000, playhead at 5200 sets
        // currentElement to null, and the observer below then shows editTv and stops the preview.
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(lifecycleOwner, {
            if (viewModel.currentElement !is AudioCoat) return@observe
            if (binding.contentLayout.isSelected.not()) return@observe
            if (viewModel.bounderViewModel.suspended) return@observe
            viewModel.currentElement?.let {
                if (viewModel.playerViewModel.getCurrentTime() < it.start || viewModel.playerViewModel.getCurrentTime() > it.end) {
                    viewModel.currentElement = null
                }
            }
        })
        binding.addLl.setOnClickListener {
            onAddClick(viewModel)
        }

        // A MusicCoat selects this strip and null deselects it. Any other element type leaves the
        // selected state as it is.
        viewModel.currentElementObservable.observe(lifecycleOwner, { ele ->
            if (ele is MusicCoat) {
                binding.editTv.visibility = View.GONE
                binding.contentLayout.isSelected = true
            } else if (ele == null) {
                binding.editTv.visibility = View.VISIBLE
                binding.contentLayout.isSelected = false
                viewModel.previewViewModel.stopPreview()
            }
        })
        // This repeats the setup from the start of bind each time the audio track list changes.
        viewModel.audioTrackViewModel.elementsLiveData.observe(lifecycleOwner, {
            val music = viewModel.audioTrackViewModel.elements.firstOrNull()
            if (music != null) {
                binding.titleTv.text = music?.title ?: context.getString(R.string.music_title_default)
            }
            binding.musicInfoLayout.isVisible = music != null
            binding.addLl.isVisible = music == null
        })
        // When the main track changes, the music is clamped to the end of the last listed
        // non-music element. Example: music 30000 and last end 18000 gives setMusicDuration(…,
        // 18000); music 12000 stays as it is. With no such element, last is 0, so the duration
        // becomes 0.
        viewModel.mainTrackViewModel.elementsLiveData.observe(lifecycleOwner, {
            val music = viewModel.audioTrackViewModel.elements.firstOrNull()
            if (music != null) {
                var total = music.duration
                // lastOrNull takes the last element in list order, not the largest end.
                val last = viewModel.elements.filter { it !is MusicCoat }.map { it.end }.lastOrNull() ?: 0L
                total = total.coerceAtMost(last)
                if (music.duration != total) {
                    viewModel.audioTrackViewModel.setMusicDuration(music as MusicCoat, total)
                }
            }
        })
        // The previewing flag and progress are drawn by musicInfoLayout itself, so each change
        // forces a redraw.
        viewModel.previewViewModel.previewingLiveData.observe(lifecycleOwner, {
            binding.musicInfoLayout.previewing = it!!
            binding.musicInfoLayout.invalidate()
        })
        viewModel.previewViewModel.progressLiveData.observe(lifecycleOwner, {
            if (it != null) {
                binding.musicInfoLayout.previewingProgress = it
                binding.musicInfoLayout.invalidate()
            }
        })
    }

    /**
     * The branch runs when the first audio element is not current, or when the strip is already
     * selected. It then makes that element current and seeks the player to its start if the
     * playhead is outside [start, end].
     */
    private fun onEditClick(editViewModel: EditViewModel) {
        if (editViewModel.currentElement != editViewModel.audioTrackViewModel.elements.first() || binding.contentLayout.isSelected) {
            // 选择
            editViewModel.currentElement = editViewModel.audioTrackViewModel.elements.first()
            binding.contentLayout.isSelected = true
            binding.editTv.visibility = View.GONE
            editViewModel.currentElement?.let {
                if (editViewModel.playerViewModel.getCurrentTime() < it.start || editViewModel.playerViewModel.getCurrentTime() > it.end) {
                    editViewModel.playerViewModel.seekSnapped(it.start)
                }
            }
        }
    }

    /**
     * The music selection is reset first. The audio panel opens only when the context is a
     * TemplateActivity; otherwise the reset is the only effect.
     */
    private fun onAddClick(editViewModel: EditViewModel) {
        editViewModel.musicViewModel.resetCurrentItem()
        (context as? TemplateActivity)?.let {
            it.showCommonSubFragment(EditAudioFragment.create(), EditViewModel.EditMode.PANEL_HIGH)
            Analytics.videoFunTabClick(editViewModel.businessMode, editViewModel.historyTime, null, "音频", "添加音乐")
        }
    }
}
