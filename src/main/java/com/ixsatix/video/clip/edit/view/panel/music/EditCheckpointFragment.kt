/*
 * Provides the panel for placing beat checkpoints on the selected music clip. It takes the clip
 * and playhead time from the activity-scoped EditViewModel and builds an EditCheckpointViewModel
 * over them. It then hooks the waveform, scroll, calibration and checkpoint views to that model.
 * Button taps go to the checkpoint model or the player, and LiveData observers feed its state back
 * into button selection and labels. Confirming refreshes rhythm points, records a history step and
 * removes the panel, seeking back to the time captured when it opened.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.ixsatix.painter.editor.model.clip.RhythmicalPoint
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditCheckpointViewModel
import com.ixsatix.video.databinding.FragmentEditCheckPointBinding
import kotlinx.coroutines.launch
import analytics.Analytics
import app.common.toast.ToastUtils

class EditCheckpointFragment : Fragment(R.layout.fragment_edit_check_point) {

    companion object {
        fun newInstance() = EditCheckpointFragment()
    }

    private val viewModel: EditViewModel by activityViewModels()
    private val binding: FragmentEditCheckPointBinding by viewBinding(CreateMethod.BIND)
    /**
     * Lazy because item and currentTime are only assigned in onViewCreated; any access before that
     * reads an uninitialized lateinit item and throws.
     */
    private val checkpointViewModel: EditCheckpointViewModel by lazy {
        EditCheckpointViewModel(item, currentTime)
    }
    private lateinit var item: MusicCoat
    /**
     * Playhead time captured when the panel opens; confirm pauses there and dismiss seeks back to
     * it.
     */
    private var currentTime = 0L

    /**
     * Runs the suspend call behind a non-cancelable loading dialog. The type is stored only on
     * success; on failure a toast shows and checkpointType keeps its previous value.
     */
    private fun addAutoCheckpoint(type: RhythmicalPoint.Type?) {
        lifecycleScope.launch {
            val loading = LoadingDialog(context, R.string.loading, 0)
            loading.setCancelable(false)
            loading.show()
            if (checkpointViewModel.addAutoCheckpoint(type)) {
                checkpointViewModel.checkpointType = type
            } else {
                ToastUtils.show(R.string.video_clip_checkpoint_auto_failed)
            }
            loading.dismiss()
        }
    }

    private fun bindListener() {
        binding.confirmButton.setOnClickListener {
            confirm()
            Analytics.trackPanelConfirm(getString(R.string.video_clip_audio), getString(R.string.video_record_checkpoint_analytics), checkpointViewModel.getCheckpointLabels())
        }
        binding.actionButton.setOnClickListener {
            Analytics.videoFunTabClick(viewModel.businessMode, -1, null, (arrayOf(getString(R.string.video_clip_audio), getString(R.string.video_record_checkpoint_analytics), binding.actionButton.text.toString())))
            // The selected state comes from nearCheckpointLiveData: selected means the delete
            // label is showing, so the tap removes the nearest checkpoint instead of adding one.
            if (it.isSelected) {
                checkpointViewModel.removeNearestCheckpoint()
            } else {
                checkpointViewModel.addManualCheckpoint()
            }
        }
        binding.beatButton.setOnClickListener {
            Analytics.videoFunTabClick(viewModel.businessMode, -1, null, (arrayOf(getString(R.string.video_clip_audio), getString(R.string.video_record_checkpoint_analytics), binding.beatButton.text.toString())))
            // Tapping a type that is already selected passes null rather than BASE; selection
            // itself is driven by typeLiveData.
            addAutoCheckpoint(if (it.isSelected) null else RhythmicalPoint.Type.BASE)
        }
        binding.rhythmButton.setOnClickListener {
            Analytics.videoFunTabClick(viewModel.businessMode, -1, null, (arrayOf(getString(R.string.video_clip_audio), getString(R.string.video_record_checkpoint_analytics), binding.rhythmButton.text.toString())))
            addAutoCheckpoint(if (it.isSelected) null else RhythmicalPoint.Type.FAST)
        }
        binding.melodyButton.setOnClickListener {
            Analytics.videoFunTabClick(viewModel.businessMode, -1, null, (arrayOf(getString(R.string.video_clip_audio), getString(R.string.video_record_checkpoint_analytics), binding.melodyButton.text.toString())))
            addAutoCheckpoint(if (it.isSelected) null else RhythmicalPoint.Type.DYNAMIC)
        }
        binding.playButton.setOnClickListener {
            // Selection mirrors isPlayingLiveData, so the button toggles; playback is bounded by
            // the clip's start and end.
            if (it.isSelected) {
                viewModel.playerViewModel.pause()
            } else {
                viewModel.playerViewModel.start(item.start, item.end)
            }
        }
    }

    private fun bindObservable() {
        checkpointViewModel.nearCheckpointLiveData.observe(viewLifecycleOwner, Observer {
            // true shows the add label and leaves the button unselected; false shows delete and
            // selects it.
            binding.actionButton.isSelected = !it
            binding.actionButton.setText(if (it) R.string.video_clip_checkpoint_add else R.string.video_clip_checkpoint_delete)
        })
        checkpointViewModel.typeLiveData.observe(viewLifecycleOwner, Observer {
            binding.rhythmButton.isSelected = it == RhythmicalPoint.Type.FAST
            binding.melodyButton.isSelected = it == RhythmicalPoint.Type.DYNAMIC
            binding.beatButton.isSelected = it == RhythmicalPoint.Type.BASE
        })
    }

    private fun bindPlayerViewModelObservable() {
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(viewLifecycleOwner, Observer {
            if (binding.playButton.isSelected) {
                // Converts timeline time to clip-relative time, e.g. player at 12000 with the clip
                // starting at 10000 gives position 2000; updates happen only while the play button
                // is selected.
                checkpointViewModel.position = it - item.start
            }
        })
        viewModel.playerViewModel.isPlayingLiveData.observe(viewLifecycleOwner, Observer {
            binding.playButton.isSelected = it
        })
    }

    fun confirm() {
        viewModel.playerViewModel.pause(currentTime)
        // Rhythm points are refreshed before the history entry is recorded.
        viewModel.audioTrackViewModel.refreshRhythmPoints()
        viewModel.historyViewModel.update(R.string.video_clip_music_point)
        dismiss()
    }

    fun dismiss() {
        // Returns early when the fragment is not attached, so parentFragmentManager is never
        // touched then.
        if (!isAdded) {
            return
        }
        viewModel.playerViewModel.seekSnapped(currentTime, true)
        // Commits with state loss allowed, so removal still goes through after the host has saved
        // its state.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this)
            .commitAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-music current element closes the panel and returns before item or anything
        // depending on it is used.
        item = (viewModel.currentElement as? MusicCoat) ?: run {
            dismiss()
            return
        }
        currentTime = viewModel.playerViewModel.getCurrentTime()
        // Assumes the host context is EditActivity; the panel takes the timeline's height.
        binding.panelView.layoutParams.height = (context as EditActivity).timelineHeight
        // Half-screen padding on both sides lets either end of the content scroll to the
        // horizontal centre.
        binding.scrollRootView.setPadding(Screen.halfWidth, 0, Screen.halfWidth, 0)
        binding.checkpointView.dotAnimation = true
        // Buttons are hidden when the path is neither remote nor an existing file.
        binding.buttonLayout.isInvisible = !FileUtils2.isRemotePath(item.path) && !FileUtils.isFileExists(item.path)
        bindObservable()
        bindPlayerViewModelObservable()
        binding.waveView.bindCheckpoint(viewLifecycleOwner, item.duration, checkpointViewModel)

        // The waveform is requested only when DownloadService resolves a local path; loaded points
        // are appended to waveView through the callback.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            DownloadService.resolveLocalPath(item.path)?.let {
                viewModel.musicViewModel.loadWaveform(item.path, viewLifecycleOwner.lifecycleScope) {
                    binding.waveView.addPoints(it)
                }
            }
        }
        // Tapping the panel's root view confirms.
        view.setOnClickListener { confirm() }
        bindListener()
        binding.checkpointView.bindCheckpoint(viewLifecycleOwner, checkpointViewModel)
        // Deferred with post so these bindings run after the scroll view has been laid out.
        binding.scrollView.post {
            binding.scrollView.bind(viewLifecycleOwner, viewModel, checkpointViewModel)
            binding.calibrationView.bindCheckpoints(viewLifecycleOwner, viewModel, checkpointViewModel)
        }
    }
}
