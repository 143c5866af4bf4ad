/*
 * Shows a horizontal list of voice-changer effects for the element currently selected in the
 * shared EditViewModel and applies the picked effect to it. onViewCreated keeps that element only
 * if it is an AudioCapability; otherwise it closes at once. It also sizes the panel, wires the
 * list, and highlights the element's current VoxType. A tap on an item pauses playback, applies
 * the new VoxType through the track view model that matches the element's concrete type, refreshes
 * the list, and replays the element after a short delay. Confirming logs analytics and then calls
 * dismiss, which records a history entry and removes the fragment.
 */
package com.ixsatix.video.clip.edit.view.panel

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.core.ResourceUtils
import com.ixsatix.painter.editor.model.clip.VoxType
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.CenterLinearLayoutManager
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.template.fragment.GraphicAdaptFragment
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.clip.edit.view.panel.transition.TransitionDecoration
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditVoxSelectBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat as AudioCoat2
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat as ClipCoat
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat as VideoCoat
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.Analytics

/**
 * 特效变声面板
 */
class EditVoxFragment : Fragment(R.layout.fragment_edit_vox_select) {

    companion object {
        /**
         * Event key sent with the item's display name whenever a not-yet-selected item is tapped.
         */
        const val ACTION_TYPE = "变声效果点击"

        fun newInstance(): EditVoxFragment {
            return EditVoxFragment()
        }
    }

    /**
     * Bound to the fragment's existing view, so it is valid only from onViewCreated until the view
     * is destroyed.
     */
    private val binding by viewBinding<FragmentEditVoxSelectBinding>(CreateMethod.BIND)
    private val viewModel: EditViewModel by activityViewModels()
    /**
     * Set only in onViewCreated when the current element implements AudioCapability. While it is
     * null, start does nothing and convert highlights no item.
     */
    private var audioCapability: AudioCapability? = null
    /**
     * Playhead time captured when the panel opens. pause seeks back to it, so every preview stops
     * at the same point.
     */
    private var currentTime: Long = 0

    /**
     * Positions in this list are the adapter positions stored in selectedIndex. Each type holds a
     * VoxType ordinal. CANYON_ECHO has no item here, so it can never be picked from this panel.
     */
    private val items = listOf(
        Item(
            R.string.video_clip_audio_inflexion_none,
            R.drawable.select_audio_none,
            VoxType.DEFAULT.ordinal
        ),
        Item(
            R.string.video_clip_audio_inflexion_uncle,
            R.drawable.select_audio_uncal,
            VoxType.MAN.ordinal
        ),
        Item(
            R.string.video_clip_audio_inflexion_robot,
            R.drawable.select_audio_robot,
            VoxType.ROBOT.ordinal
        ),
        Item(
            R.string.video_clip_audio_inflexion_fat,
            R.drawable.select_audio_fat,
            VoxType.FAT_NERD.ordinal
        ),
        Item(
            R.string.video_clip_audio_inflexion_minions,
            R.drawable.select_audio_minions,
            VoxType.MINIONS.ordinal
        ),
        Item(
            R.string.video_clip_audio_inflexion_avalokitesvara,
            R.drawable.select_audio_bothhisattva,
            VoxType.GUANYIN.ordinal
        ),
        Item(
            R.string.video_clip_audio_inflexion_giant,
            R.drawable.select_audio_giant,
            VoxType.GIANT_MAN.ordinal
        ),
    )

    /**
     * Set by select and read only by confirm, to name the chosen effect in analytics.
     */
    private var selectedIndex: Int = 0
    private val adapter = object :
            BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_audio_voxtype, items) {
        override fun convert(holder: BaseViewHolder, item: Item) {
            holder.setText(R.id.tv_name, item.name)
            holder.setImageResource(R.id.giv_inflexion, item.icon)
            // The highlight comes from the element's current VoxType, not from selectedIndex. The
            // list therefore shows the model's state only after updateVoxType runs and
            // notifyDataSetChanged rebinds the rows.
            holder.itemView.isSelected = (audioCapability?.voxType?.ordinal == item.type)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val coat =
            viewModel.currentElement
        // Any other kind of element cannot carry a voice effect, so the panel closes before any
        // view setup.
        if (coat is AudioCapability) {
            this.audioCapability = coat
            currentTime = viewModel.playerViewModel.getCurrentTime()
        } else {
            // dismiss still records a history update on this path.
            dismiss()
            return
        }

        // The panel takes EditActivity's timeline height, or the template editor's panel height.
        binding.panelView.layoutParams.height = (activity as? EditActivity)?.timelineHeight ?: (parentFragment as GraphicAdaptFragment).panelViewHeight

        binding.recyclerView.layoutManager = CenterLinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )

        binding.recyclerView.addItemDecoration(TransitionDecoration(context))
        binding.recyclerView.adapter = adapter
        // The isSelected flag set in convert makes a tap on the highlighted item a no-op.
        // Otherwise the order matters: pause cancels any pending replay and seeks back before
        // select changes the effect, and start then schedules a fresh replay.
        adapter.setOnItemClickListener { adapter, itemView, position ->
            if (itemView.isSelected) {
                return@setOnItemClickListener
            }
            pause()
            val info = adapter.getItem(position) as Item
            Analytics.trackClick(EditVoxFragment.ACTION_TYPE, getString(info.name))
            select(position)
            binding.recyclerView.smoothScrollToPosition(position)
            start()
        }
        // Tapping anywhere on the panel's root view confirms, the same as the confirm button.
        view.setOnClickListener { confirm() }
        binding.confirmButton.setOnClickListener {
            confirm()
        }

        // indexOfFirst returns -1 when no item matches. For example, an element set to CANYON_ECHO
        // gives -1, which max turns into 0.
        val targetIndex =
            items.indexOfFirst { item -> item.type == audioCapability?.voxType?.ordinal }
        val target = max(0, targetIndex)
        // formAdapter is true only for index 0, so an element opened with a listed effect keeps it
        // untouched. For index 0 (DEFAULT or an unlisted type), select applies item 0, which
        // resets the element to DEFAULT and refreshes the list.
        select(target, target == 0)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume: playback is stopped and rewound whenever the fragment leaves the
        // foreground.
        pause()
    }

    override fun onResume() {
        super.onResume()
        start()
    }

    /**
     * Chooses the analytics label from the element's concrete type. The first matching branch
     * wins, so an element that passes several checks is reported under the earliest one.
     */
    private fun confirm() {
        if (audioCapability is MusicCoat) {
            Analytics.trackFunction(
                ResourceUtils.getString(context, R.string.video_clip_audio),
                "特效",
                null,
                null,
                "变音",
                null,
                null
            )
        } else if (audioCapability is AudioCoat2) {
            Analytics.trackFunction(
                ResourceUtils.getString(context, R.string.video_clip_record),
                "特效",
                null,
                null,
                "变音",
                null,
                null
            )
        } else if (audioCapability is VideoCoat) {
            Analytics.trackFunction(
                ResourceUtils.getString(context, R.string.video_clip_clip),
                "特效",
                null,
                null,
                "变音",
                null,
                null
            )
        } else if (audioCapability is ClipCoat) {
            Analytics.trackFunction(
                ResourceUtils.getString(context, R.string.video_clip_picture),
                "特效",
                null,
                null,
                "变音",
                null,
                null
            )
        }

        // selectedIndex is 0 when no item was tapped and the element opened with an unlisted
        // effect.
        Analytics.trackClick("打钩", getString(items[selectedIndex].name))
        dismiss()
    }

    private fun dismiss() {
        // The history entry is recorded before the fragment is removed, on both the confirm path
        // and the early-exit path.
        viewModel.historyViewModel.update(
            R.string.video_clip_inflexion_add
        )
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this)
            .commit()
    }

    /**
     * Public, so a host can stop the preview. Cancelling startJob stops a replay that has not yet
     * begun after its delay.
     */
    fun pause() {
        startJob?.cancel()
        viewModel.playerViewModel.seekSnapped(currentTime)
    }

    private var startJob: Job? = null

    private fun start() {
        if (audioCapability == null) {
            return
        }
        startJob = lifecycleScope.launch {
            // The 400 ms wait runs in lifecycleScope and is cancelled by pause. start also runs
            // from onResume, so playback begins on every resume.
            delay(400)
            // An AudioCapability that is not an ElementCoat gets no replay. Otherwise its own
            // range plays from start to end, beginning at start.
            val coat = audioCapability as? ElementCoat
            if (coat != null) {
                viewModel.playerViewModel.start(
                    coat.start,
                    coat.end,
                    coat.start
                )
            }
        }
    }

    /**
     * With formAdapter false, select only records the index and scrolls. With true, it also writes
     * the VoxType to the element and rebinds every row.
     */
    private fun select(
        index: Int,
        formAdapter: Boolean = true
    ) {
        selectedIndex = index
        if (formAdapter) {
            val item = items[index]
            updateVoxType(item.type, getString(item.name))
            adapter.notifyDataSetChanged()
        }
        // Posted so the scroll runs after the RecyclerView has processed the pending layout.
        binding.recyclerView.post {
            binding.recyclerView.smoothScrollToPosition(index)
        }
    }

    /**
     * Each kind of element is updated through its own track view model. An AudioCapability
     * matching none of the four types is left unchanged and logs nothing.
     */
    private fun updateVoxType(type: Int?, itemName: String) {
        val voxType = createVoxType(type)

        val coat =
            audioCapability
        if (coat is MusicCoat) {
            viewModel.audioTrackViewModel.setVoxType(coat, voxType)
            Analytics.videoFunTabClick(
                viewModel.businessMode,
                -1,
                null,
                getString(
                    R.string.video_clip_audio
                ),
                getString(
                    R.string.video_clip_audio_inflexion
                ),
                itemName
            )
        } else if (coat is AudioCoat2) {
            viewModel.audioTrackViewModel.setVoxType(coat, voxType)
            Analytics.videoFunTabClick(
                viewModel.businessMode,
                -1,
                null,
                getString(
                    R.string.video_clip_record
                ),
                getString(
                    R.string.video_clip_audio_inflexion
                ),
                itemName
            )
        } else if (coat is VideoCoat) {
            viewModel.mainTrackViewModel.setElementVoice(coat, voxType)
            Analytics.videoFunTabClick(
                viewModel.businessMode,
                -1,
                null,
                getString(
                    R.string.video_clip_clip
                ),
                getString(
                    R.string.video_clip_audio_inflexion
                ),
                itemName
            )
        } else if (coat is ClipCoat) {
            viewModel.pipTrackViewModel.setItemVoxType(coat, voxType)
            Analytics.videoFunTabClick(
                viewModel.businessMode,
                -1,
                null,
                getString(
                    R.string.video_clip_picture
                ),
                getString(
                    R.string.video_clip_audio_inflexion
                ),
                itemName
            )
        }
    }

    /**
     * Maps an Item.type ordinal back to a VoxType. null and any ordinal without a branch,
     * including DEFAULT's own, fall through to DEFAULT. For example, ROBOT.ordinal returns ROBOT,
     * while null returns DEFAULT.
     */
    private fun createVoxType(type: Int?): VoxType {
        val voxType = when (type) {
            VoxType.MAN.ordinal -> {
                VoxType.MAN
            }
            VoxType.ROBOT.ordinal -> {
                VoxType.ROBOT
            }
            VoxType.CANYON_ECHO.ordinal -> {
                VoxType.CANYON_ECHO
            }
            VoxType.FAT_NERD.ordinal -> {
                VoxType.FAT_NERD
            }
            VoxType.MINIONS.ordinal -> {
                VoxType.MINIONS
            }
            VoxType.GUANYIN.ordinal -> {
                VoxType.GUANYIN
            }
            VoxType.GIANT_MAN.ordinal -> {
                VoxType.GIANT_MAN
            }
            else -> {
                VoxType.DEFAULT
            }
        }
        return voxType
    }

    /**
     * One row of the effect list. name and icon are resource ids, and type is the VoxType ordinal
     * compared against the element's current effect.
     */
    data class Item(
        @StringRes val name: Int,
        @DrawableRes val icon: Int,
        val type: Int?
    )
}
