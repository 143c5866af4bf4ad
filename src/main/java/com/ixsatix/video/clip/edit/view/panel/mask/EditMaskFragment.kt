/*
 * Shows a four-column grid of mask entities for one adjust-panel tab and hands them to
 * EditMaskAdapter for the current element. newInstance stores the tab index, which onCreate reads
 * back. onViewCreated uses that index to pick the entity list and the tab name.
 * MaskItemBindListener gathers exposed items into visibleItems, and onDestroyView reports the
 * distinct ones to Analytics.
 */
package com.ixsatix.video.clip.edit.view.panel.mask

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.ExposeItem
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.base.dp
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.view.EditExposeRecyclerView
import com.ixsatix.video.clip.edit.view.panel.contour.EditContourItemDecoration
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditMaskBinding
import analytics.Analytics

class EditMaskFragment : Fragment(R.layout.fragment_edit_mask) {

    /**
     * Stays 0 when the fragment has no "tabPosition" argument, because Bundle.getInt falls back to
     * 0.
     */
    private var tabPosition = 0

    private val binding: FragmentEditMaskBinding by viewBinding(CreateMethod.BIND)

    private val viewModel: EditViewModel by activityViewModels()

    /**
     * Filled by MaskItemBindListener and may hold repeats, which onDestroyView drops before
     * reporting.
     */
    val visibleItems = mutableListOf<ExposeItem>()

    val ratio = 2.0F / 9.0F

    /**
     * Four items plus three gaps, each gap ratio times an item, fill the width inside the padding.
     * With 1050 px left, 1050 / (4 + 3 × 2/9) gives 225 and a spacing of 50, since 4 × 225 + 3 ×
     * 50 = 1050.
     */
    private val itemSize: Float by lazy { (Screen.width - listPadding * 2) / (4 + 3 * ratio) }

    private val itemSpacing: Float by lazy { itemSize * ratio }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tabPosition = it.getInt("tabPosition")
        }
    }

    class MaskItemBindListener(
        private val entities: List<CmsEntity>,
        private val owner: EditMaskFragment
    ) : EditExposeRecyclerView.ExposeListener {
        /**
         * position indexes entities directly, so this must be the same list that is bound to the
         * adapter.
         */
        override fun onExpose(position: Int) {
            val entity = entities[position]
            owner.visibleItems.add(ExposeItem().apply {
                id = entity.id
                title = entity.title
                source = (entity.model as? CmsModel.CmsShapeModel)?.source
                container = "\u5bb9\u5668"
                tabName = owner.viewModel.adjustPanelViewModel.getLoadState().tabs[owner.tabPosition].name
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Report each exposed item only once per (id, title)
        val idAndTitle = hashSetOf<Pair<Any?, Any?>>()
        // HashSet.add returns false for a pair already seen, so only the first item for each id
        // and title passes, in exposure order.
        visibleItems.filterTo(mutableListOf()) {
            idAndTitle.add(Pair(it.id, it.title))
        }.forEach { item ->
            Analytics.videoMaterialExposeClick(
                viewModel.businessMode,
                item.id ?: 0L,
                item.title,
                item.source,
                item.container,
                item.tabName,
                "\u5c5e\u6027\u9762\u677f"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val element = viewModel.currentElement
        // An element that cannot be filled leaves the list with no layout manager or adapter.
        if (element !is FillableCapability) return
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(EditContourItemDecoration(requireContext(), 4, itemSpacing.toInt()))
        val dataSet = viewModel.adjustPanelViewModel.getLoadState().entities[tabPosition]
        binding.recyclerView.adapter = EditMaskAdapter(
            this,
            element,
            viewModel.businessMode,
            viewModel.adjustPanelViewModel,
            itemSize.toInt(),
            dataSet,
            tabPosition
        )

        // indexOf gives -1 when the selected entity is null or not in this tab, and takeIf drops
        // that value, so no scroll happens.
        dataSet.indexOf(viewModel.adjustPanelViewModel.selectedEntity).takeIf {
            it >= 0
        }?.let {
            binding.recyclerView.smoothScrollToPosition(it)
        }
        binding.recyclerView.listener = MaskItemBindListener(dataSet, this)
    }


    companion object {
        fun newInstance(tabPosition: Int): EditMaskFragment {
            return EditMaskFragment().apply {
                arguments = Bundle().apply {
                    putInt("tabPosition", tabPosition)
                }
            }
        }

        private val LIST_PADDING = 20.dp
        const val ITEM_PADDING = 16.0F
        const val ITEM_WIDTH = 72.0F

        val listPadding get() = LIST_PADDING
    }
}
