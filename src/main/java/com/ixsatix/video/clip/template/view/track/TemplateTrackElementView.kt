/*
 * Shows the editor's elements from supported tracks as a horizontal strip and keeps the strip's
 * selection, the view model's current element and the player position in step. After construction,
 * bind registers LiveData observers. Element-list changes rebuild the strip. Current-element
 * changes select the item, scroll to it and seek. Playback ticks can clear the current element.
 * Item taps set the current element and pause. Preview state drives the decoration's fill. Each
 * call to bind registers a new set of observers and listeners, so it is meant to be called once
 * per view.
 */
package com.ixsatix.video.clip.template.view.track

import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import analytics.Analytics
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.CenterLinearLayoutManager
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.resolveDisplayTime
import com.ixsatix.video.clip.edit.view.panel.effect.EditEffectSelectFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.sticker.StickerHandlers
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerFactory
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.template.view.panel.TemplateEntryElementFragment
import com.ixsatix.video.clip.template.vo.TrackElementVO
import com.ixsatix.video.databinding.ViewTemplateTrackElementBinding
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2

class TemplateTrackElementView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: ViewTemplateTrackElementBinding
    private val adapter: TrackElementAdapter
    /**
     * Only elements whose track is in this list reach the strip; the same list decides whether a
     * current-element change selects an item or clears the selection.
     */
    val listTrack: List<Track> = TrackTypes.supportedTracks()
    /**
     * The same decoration instance is added to the RecyclerView in init and later updated by the
     * preview observers, so the fill state it draws always belongs to this strip.
     */
    private val trackElementDecoration: TrackElementDecoration by lazy {
        TrackElementDecoration()
    }

    init {
        // Passing this as the parent attaches the inflated layout directly as a child of this
        // FrameLayout.
        binding = ViewTemplateTrackElementBinding.inflate(LayoutInflater.from(context), this)
        adapter = TrackElementAdapter()
        binding.run {
            rvTrack.addItemDecoration(trackElementDecoration)
            rvTrack.layoutManager = CenterLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rvTrack.adapter = adapter
        }
    }

    /**
     * Drops frozen elements and elements on unsupported tracks, then orders by start and breaks
     * ties by zIndex. For example, starts and zIndexes (500,3), (0,9), (500,1) come out as (0,9),
     * (500,1), (500,3).
     */
    private fun filterTrackElements(list: List<ElementCoat>): MutableList<TrackElementVO> {
        // order by start time, then by z-index
        val filteredList = list.filter { trackElement ->
            listTrack.contains(trackElement.track) &&
                    !trackElement.isFrozen()
        }.sortedWith { o1, o2 ->
            if (o1?.start == o2?.start) {
                // Only the sign of each difference matters to the comparator, with the lower value
                // placed first.
                o1?.zIndex!! - o2?.zIndex!!
            } else {
                (o1?.start!! - o2?.start!!).toInt()
            }
        }
        return filteredList.map { TrackElementVO.from(it) }.toMutableList()
    }

    /**
     * When nothing survives the filter, the list and add button are hidden and the empty
     * placeholder is shown; the adapter is not updated in that case, so it keeps its previous
     * items while hidden.
     */
    private fun showTrackElements(list: List<ElementCoat>) {
        val trackElements = filterTrackElements(list)
        if (trackElements.isEmpty()) {
            binding.run {
                rvTrack.visibility = View.GONE
                ivAdd.visibility = View.GONE
                contentEmpty.visibility = View.VISIBLE
            }
        } else {
            binding.run {
                rvTrack.visibility = View.VISIBLE
                ivAdd.visibility = View.VISIBLE
                contentEmpty.visibility = View.GONE
            }
            adapter.setItems(trackElements)
        }
    }

    /**
     * Clears the current element and pauses playback before opening the entry panel. The panel is
     * shown only when the context is a TemplateActivity; otherwise only the clear, the pause and
     * the analytics event take effect.
     */
    private fun openEntryPanel(editViewModel: EditViewModel) {
        editViewModel.run {
            currentElement = null
            playerViewModel.pause()
            Analytics.trackClick(
                businessMode = BusinessMode.SIMPLE,
                identify = "元素加号点击",
                title = "视频剪辑编辑器",
            )
            (this@TemplateTrackElementView.context as? TemplateActivity)?.showCommonSubFragment(
                TemplateEntryElementFragment.create(),
                null,
            )
        }
    }

    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        showTrackElements(viewModel.elements)
        viewModel.currentElementObservable.observe(lifecycleOwner) {
            // Any change of the current element, including to null, stops a running preview first.
            viewModel.previewViewModel.stopPreview()
            // An element on a track this strip does not show counts as no selection here.
            if (it == null || !listTrack.contains(it.track)) {
                adapter.clearSelection()
            } else {
                adapter.selectByUuid(it.uuid)
                binding.rvTrack.smoothScrollToPosition(adapter.selectedPosition)
                val time = viewModel.playerViewModel.getCurrentTime()
                // Seeks to the display time the element resolves from the business mode and the
                // current playback time, so the frame shown matches the selected element.
                viewModel.playerViewModel.seekSnapped(it.resolveDisplayTime(viewModel.businessMode, time))
            }
        }
        // After a rebuild the adapter's items are new, so the current element is reselected by
        // uuid. The range check skips scrolling when nothing is selected (position -1) or the
        // position is past the end.
        viewModel.elementsObservable.observe(lifecycleOwner) {
            showTrackElements(viewModel.elements)
            viewModel.currentElement?.let {
                adapter.selectByUuid(it.uuid)
            }
            if (adapter.selectedPosition in 0 until adapter.itemCount) {
                binding.rvTrack.smoothScrollToPosition(adapter.selectedPosition)
            }
        }

        // Playback ticks are ignored while the view is hidden, while the bounder view model is
        // suspended, or when no item is selected.
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(lifecycleOwner) {
            if (this.visibility != VISIBLE) {
                return@observe
            } else if (viewModel.bounderViewModel.suspended) {
                return@observe
            } else if (adapter.selectedPosition < 0) {
                return@observe
            }
            // When the adapter reports false for the new time, the current element is cleared,
            // which in turn clears the selection through the observer above.
            val res = adapter.clearSelectionIfOutside(it)
            if (!res) {
                viewModel.currentElement = null
            }

        }
        // Tapping the empty area of this view deselects the current element.
        binding.root.setOnClickListener {
            viewModel.currentElement = null
        }

        // A negative position means the adapter dropped its selection. Otherwise the element is
        // looked up by uuid in the live element list; if no element matches, the tap only redraws
        // and scrolls.
        adapter.setSelectListener { position, uuid ->
            if (position < 0) {
                viewModel.currentElement = null
            } else {
                binding.rvTrack.apply {
                    invalidateItemDecorations()
                    smoothScrollToPosition(position)
                }
                val element = viewModel.elements.firstOrNull { it.uuid == uuid }
                if (element != null) {
                    viewModel.currentElement = element
                    // Pausing at the element's resolved display time moves playback into that
                    // element's visible range.
                    viewModel.playerViewModel.pause(
                        element.resolveDisplayTime(viewModel.businessMode,
                            viewModel.playerViewModel.getCurrentTime()
                        )
                    )
                    viewModel.statusText = "时间轴图框"
                    Analytics.videoMaterialClick(viewModel.businessMode, element, false)
                }
            }
        }

        // A double click opens an editor chosen by the current element's type. It does nothing
        // unless the context is a TemplateActivity and a current element exists, and element types
        // not listed here are ignored.
        adapter.setDoubleClickAction {
            (context as? TemplateActivity)?.also { activity ->
                viewModel.currentElement?.let { element ->
                    when (element) {
                        is TextCoat2, is TextCoat -> {
                            GraphicStateMachine.instance.changeState(
                                18L, TextHandlerFactory.create(
                                    0, element.uuid
                                )
                            )
                        }
                        is BackgroundLikeCoat -> {
                            activity.showCommonSubFragment(
                                EditEffectSelectFragment.newInstance(),
                                EditViewModel.EditMode.PANEL_HIGH,
                            )
                        }
                        is CurvedTextCoat -> {
                            // The cast throws if this coat's element is not a
                            // WatermarkElementModel. Custom and non-custom elements enter the same
                            // state and differ only in the first argument passed to the handler
                            // factory.
                            if ((element.element as WatermarkElementModel).isCustom) {
                                GraphicStateMachine.instance.changeState(
                                    34L, TextHandlerFactory.create(
                                        0, element.uuid
                                    )
                                )
                            } else {
                                GraphicStateMachine.instance.changeState(
                                    34L,
                                    TextHandlerFactory.create(10, element.uuid)
                                )
                            }
                        }
                        is DynamicStickerCoat, is StickerCoat -> {
                            val stickerViewModel = viewModel.stickerTrackViewModel
                            // The state changes only when a sticker track view model exists,
                            // although the handler is created without it.
                            if (stickerViewModel != null) {
                                GraphicStateMachine.instance.changeState(
                                    42L, StickerHandlers.create()
                                )
                            }
                        }
                    }
                }
            }
        }

        // The add button and the empty placeholder open the same entry panel.
        binding.ivAdd.setOnClickListener {
            openEntryPanel(viewModel)
        }

        binding.contentEmpty.setOnClickListener {
            openEntryPanel(viewModel)
        }

        // When preview starts or stops, only the selected item is rebound if one exists; otherwise
        // the whole list is rebound so every item picks up the new fill setting.
        viewModel.previewViewModel.previewingLiveData.observe(lifecycleOwner) { enabled ->
            trackElementDecoration.setFillEnabled(enabled)
            if (adapter.selectedPosition >= 0) {
                adapter.notifyItemChanged(adapter.selectedPosition)
            } else {
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.previewViewModel.progressLiveData.observe(lifecycleOwner) { ratio ->
            if (ratio != null) {
                trackElementDecoration.setFillRatio(ratio)
                // Decorations are not redrawn on their own when the ratio changes, so they are
                // invalidated after every non-null progress update; null ratios are ignored.
                binding.rvTrack.invalidateItemDecorations()
            }
        }
    }
}
