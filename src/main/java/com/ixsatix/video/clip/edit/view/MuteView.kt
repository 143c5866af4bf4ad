/*
 * Shows a toggle that mutes or unmutes every element on an EditViewModel's main track. bind sets
 * the starting visibility, installs the click handler and observes the editing mode and the
 * element list. The view is visible only outside editing mode and only while the track has
 * audio-capable elements. The mute property drives the icon and label, and it is refreshed from
 * the element list rather than from the click.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.hasAudioCapableElements
import com.ixsatix.video.clip.edit.coat.isAllMuted
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewMuteBinding

/**
 * desc:静音
 */
class MuteView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Only assignments run this setter; the false initializer does not, so the inflated layout's
     * icon and text remain until the first list emission outside editing mode.
     */
    private var mute: Boolean = false
        set(value) {
            field = value
            binding.iconView.setImageResource(if (value) R.drawable.video_all_volume_off else R.drawable.video_all_volume_on)
            binding.titleView.text = context.getString(if (value) R.string.video_clip_main_muted else R.string.video_clip_main_unmuted)
        }
    private val binding: ViewMuteBinding

    init {
        // Passing this as the parent attaches the inflated views directly to this LinearLayout.
        binding = ViewMuteBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        // INVISIBLE is used instead of GONE so the view keeps its layout space and neighbouring
        // views do not shift when it hides.
        visibility = if (viewModel.mainTrackViewModel.elements.hasAudioCapableElements()) VISIBLE else INVISIBLE
        setOnClickListener {
            onMuteClick(viewModel, this, it)
        }
        // When editing mode ends, audio capability is checked again instead of the view simply
        // being shown.
        viewModel.mainTrackViewModel.editingModeLiveData.observe(lifecycleOwner) { hidden ->
            if (hidden) {
                visibility = INVISIBLE
            } else {
                visibility = if (viewModel.mainTrackViewModel.elements.hasAudioCapableElements()) VISIBLE else INVISIBLE
            }
        }
        viewModel.mainTrackViewModel.elementsLiveData.observe(lifecycleOwner) {
            // While editing, list changes keep the view hidden and skip the mute update, so the
            // icon may lag until a later emission outside editing mode.
            if (viewModel.mainTrackViewModel.editingMode) {
                visibility = INVISIBLE
            } else {
                mute = it.isAllMuted()
                visibility =
                    if (viewModel.mainTrackViewModel.elements.hasAudioCapableElements()) VISIBLE else INVISIBLE
            }
        }
    }

    companion object {

        private fun onMuteClick(
            viewModel: EditViewModel,
            view: MuteView,
            it: View
        ) {
            viewModel.currentElement = null// 点击mute全部隐藏selector
            // 切换主轨道全部静音状态
            val mute = !view.mute
            viewModel.mainTrackViewModel.setAllElementsMuted(mute)
            viewModel.historyViewModel.update(if (mute) R.string.video_clip_mute_all else R.string.video_clip_open_protogenesis)
            showToastByRes(if (mute) R.string.video_clip_all_video_muted else R.string.video_clip_all_video_unmuted)
        }
    }
}
