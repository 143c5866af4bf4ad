/*
 * Shows a bottom panel for choosing the outgoing transition of one main-track element, picked by
 * the "position" argument. A fixed list of options is shown in a horizontal RecyclerView. Each new
 * choice is written to the track through the activity-scoped EditViewModel, and the element's
 * transition span is replayed while the panel is resumed. On dismiss the choice can be applied to
 * every element, a history step is recorded, the player returns to the time captured when the view
 * was created, and the fragment removes itself with a slide animation.
 */
package com.ixsatix.video.clip.edit.view.panel.transition

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.painter.core.model.clip.Transition
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.CenterLinearLayoutManager
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditTransitionBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import imageloader.ImageLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.Analytics

class EditTransitionFragment : Fragment(R.layout.fragment_edit_transition) {

    /**
     * One picker row. A null option is the "none" row. It matches when the element has no
     * transitionOut or is not TransitionCapable.
     */
    private class TransitionItem(
        val titleRes: Int,
        val iconRes: Int,
        val option: Transition.Option? = null
    )

    /**
     * The list order is the adapter order, and selectedIndex indexes into it. Index 0, the "none"
     * row, is the fallback when the element's current option is not in the list.
     */
    private val items = listOf(
        TransitionItem(
            R.string.video_cut_to_none,
            R.drawable.ic_none_translation
        ),
        TransitionItem(
            R.string.video_cut_to_black,
            R.drawable.ic_black_translation,
            Transition.Option.COLORBLACK
        ),
        TransitionItem(
            R.string.video_cut_to_white,
            R.drawable.ic_white_translation,
            Transition.Option.COLORWHITE
        ),
        TransitionItem(
            R.string.video_cut_to_dissolve,
            R.drawable.ic_fade_translation,
            Transition.Option.FADE
        ),
        TransitionItem(
            R.string.video_cut_to_diffusion,
            R.drawable.ic_diffusion_translation,
            Transition.Option.DIFFUSION
        ),
        TransitionItem(
            R.string.video_cut_to_left_scan,
            R.drawable.ic_left_scan_translation,
            Transition.Option.SWEEPLEFT
        ),
        TransitionItem(
            R.string.video_cut_to_right_scan,
            R.drawable.ic_right_scan_translation,
            Transition.Option.SWEEPRIGHT
        ),
        TransitionItem(
            R.string.video_cut_to_down_scan,
            R.drawable.ic_up_scan_translation,
            Transition.Option.SWEEPDOWN
        ),
        TransitionItem(
            R.string.video_cut_to_up_scan,
            R.drawable.ic_down_scan_translation,
            Transition.Option.SWEEPUP
        ),
        TransitionItem(
            R.string.video_cut_to_mussel_open,
            R.drawable.ic_mussel_open_translation,
            Transition.Option.MUSSELOPEN
        ),
        TransitionItem(
            R.string.video_cut_to_mussel_close,
            R.drawable.ic_mussel_close_translation,
            Transition.Option.MUSSELCLOSE
        ),
        TransitionItem(
            R.string.video_cut_to_zoom_near,
            R.drawable.ic_zoom_near_translation,
            Transition.Option.ZOOMIN
        ),
        TransitionItem(
            R.string.video_cut_to_zoom_far,
            R.drawable.ic_zoom_far_translation,
            Transition.Option.ZOOMOUT
        )
    )

    private val viewModel: EditViewModel by activityViewModels()

    private val binding: FragmentEditTransitionBinding by viewBinding()

    /**
     * The pending replay coroutine. It is cancelled before a new one is launched and on pause, so
     * at most one replay is waiting.
     */
    private var job: Job? = null

    /**
     * Playhead time taken in onViewCreated and restored on dismiss, so closing the panel puts the
     * playhead back where it was.
     */
    private var currentTime: Long = 0

    /**
     * Assigned in onViewCreated. convert, pause and start read it, so they need the view to have
     * been created first.
     */
    private lateinit var model: ElementCoat
    /**
     * Index into mainTrackViewModel.elements. It stays 0 if no arguments were set.
     */
    private var position: Int = 0

    private var selectedIndex = 0

    private val adapter = object : BaseQuickAdapter<TransitionItem, BaseViewHolder>(
        R.layout.item_transition,
        items
    ) {

        override fun convert(helper: BaseViewHolder, item: TransitionItem) {
            helper.setText(R.id.nameView, item.titleRes)
            val coverView = helper.getView<IxsatixImageView>(R.id.coverView)
            coverView.setRadius(DensityUtils.dp2px(4).toFloat())
            coverView.setImageResource(item.iconRes)
            ImageLoader.getInstance().load(item.iconRes, coverView, null)
            // The highlight comes from the element's current transition, not from selectedIndex.
            // That is why select calls notifyDataSetChanged after setTransition, and why the click
            // listener can trust isSelected.
            helper.itemView.isSelected =
                (this@EditTransitionFragment.model as? TransitionCapable)?.transitionOut?.option == item.option
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt("position")
        }
    }

    override fun onPause() {
        super.onPause()
        job?.cancel()
        job = null
        pause()
    }

    override fun onResume() {
        super.onResume()
        start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The panel height matches the activity's timeline height. The cast requires the host to
        // be EditActivity.
        binding.panelView.layoutParams.height = (activity as EditActivity).timelineHeight

        model =
            viewModel.mainTrackViewModel.elements[position]
        currentTime = viewModel.playerViewModel.getCurrentTime()

        binding.recyclerView.layoutManager = CenterLinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        binding.recyclerView.addItemDecoration(TransitionDecoration(context))
        binding.recyclerView.adapter = adapter
        // The lambda's position is the adapter row and shadows the element-index field. Tapping
        // the highlighted row does nothing. Otherwise the player stops at the transition start,
        // the option is written, and the replay is rescheduled.
        adapter.setOnItemClickListener { _, itemView, position ->
            if (itemView.isSelected) {
                return@setOnItemClickListener
            }
            pause()
            select(position)
            start()
        }

        // This only toggles the flag. The global transition is applied later, in dismiss.
        binding.applyAllButton.setOnClickListener {
            binding.applyAllButton.isSelected = !binding.applyAllButton.isSelected
            // 开始埋点
            Analytics.trackApplyAllToggle(
                getString(
                    if (binding.applyAllButton.isSelected) {
                        R.string.video_analytice_tran_all_open
                    } else {
                        R.string.video_analytice_tran_all_close
                    }
                )
            )
            // 结束埋点
        }

        // Tapping the panel's root view dismisses exactly like the confirm button, including the
        // history update.
        view.setOnClickListener {
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            dismiss()
        }

        // indexOfFirst returns -1 when nothing matches, and coerceAtLeast(0) turns that into the
        // "none" row. updateTrack is false so that opening the panel does not rewrite the
        // element's transition.
        val index = items
            .indexOfFirst { it.option == (model as? TransitionCapable)?.transitionOut?.option }
        select(index.coerceAtLeast(0), false)

        // 开始埋点
        Analytics.trackTransitionPanelShow()
        // 结束埋点
    }

    /**
     * Pauses at the point where the transition begins. For example, end 5000 with duration 1000
     * pauses at 4000. With no transition the duration is 0, so it pauses at end.
     */
    private fun pause() {
        val duration = (model as? TransitionCapable)?.transitionOut?.duration ?: 0L
        viewModel.playerViewModel.pause(model.end - duration)
    }

    /**
     * After a 400 ms delay it plays from end minus duration to end, passing the start value as the
     * third argument too. For example, end 5000 and duration 1000 play from 4000 to 5000. If there
     * is no transitionOut, nothing plays. The job lives in lifecycleScope.
     */
    private fun start() {
        job?.cancel()
        job = lifecycleScope.launch {
            delay(400L)
            ((model as? TransitionCapable)?.transitionOut)?.also {
                viewModel.playerViewModel.start(
                    model.end - it.duration,
                    model.end,
                    model.end - it.duration
                )
            }
        }
    }

    /**
     * Always records the index used by dismiss. The track is written only when updateTrack is
     * true. The scroll is posted so it runs after the RecyclerView has laid out.
     */
    private fun select(selectedIndex: Int, updateTrack: Boolean = true) {
        this.selectedIndex = selectedIndex
        if (updateTrack) {
            val item = items[selectedIndex]
            viewModel.mainTrackViewModel.setTransition(position, item.option)
            adapter.notifyDataSetChanged()
        }
        binding.recyclerView.post {
            binding.recyclerView.smoothScrollToPosition(selectedIndex)
        }
    }

    private fun dismiss() {
        // 开始埋点
        Analytics.trackTransitionConfirm(
            getString(items[selectedIndex].titleRes),
            if (binding.applyAllButton.isSelected) 1 else 0
        )
        // 结束埋点

        if (binding.applyAllButton.isSelected) {
            // Passes the selected option, which is null for the "none" row, to every element.
            viewModel.mainTrackViewModel.setGlobalTransition(items[selectedIndex].option)
        }
        // Runs after any global change, so the history step covers it.
        viewModel.historyViewModel.update(R.string.video_clip_media_transition)
        // Returns the playhead to the time captured when the panel opened.
        viewModel.playerViewModel.seekSnapped(currentTime)
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this)
            .commit()
    }

    companion object {
        /**
         * Stores the element index under "position", which onCreate reads back.
         */
        fun newInstance(position: Int): EditTransitionFragment {
            return EditTransitionFragment().apply {
                this.arguments = Bundle().apply {
                    this.putInt("position", position)
                }
            }
        }
    }
}
