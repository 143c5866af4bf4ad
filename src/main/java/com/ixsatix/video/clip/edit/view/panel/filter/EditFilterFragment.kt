/*
 * Shows one tab of filter entities as a horizontal list for the element currently being edited,
 * scrolls to the selected entity, and records each item the recycler view reports as exposed. The
 * tab index travels from newInstance through the fragment arguments to onCreate, and onViewCreated
 * then uses it to pick the entities and the tab name. When the view is destroyed, the collected
 * exposures are deduplicated and sent to Analytics.
 */
package com.ixsatix.video.clip.edit.view.panel.filter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.module.ttxs.imageedit.view.HorizontalSpaceItemDecoration
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.CenterLinearLayoutManager
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.ExposeItem
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.view.EditExposeRecyclerView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditFilterBinding
import analytics.Analytics

class EditFilterFragment : Fragment(R.layout.fragment_edit_filter) {

    private val viewModel: EditViewModel by activityViewModels()
    /**
     * Stays 0 when arguments are absent, and Bundle.getInt also returns 0 when the key is missing,
     * so the first tab is the fallback.
     */
    private var tabPosition = 0
    private val binding: FragmentEditFilterBinding by viewBinding(CreateMethod.BIND)
    /**
     * Gains one entry per onExpose call, repeats included, and duplicates are only removed when
     * the report is sent.
     */
    val visibleItems = mutableListOf<ExposeItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also { it ->
            tabPosition = it.getInt("tabPosition")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Report each distinct (id, title) pair only once.
        val set = HashSet<Pair<Any?, Any?>>()
        visibleItems.filter {
            // HashSet.add returns false for a pair already seen, so only the first occurrence
            // passes the filter: (5,"A"), (5,"A"), (6,"B") yields two reports.
            set.add(it.id to it.title)
        }.forEach {
            Analytics.videoMaterialExposeClick(
                viewModel.businessMode, it.id ?: 0L, it.title, it.source, it.category, it.tabName, "属性面板"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the current element lacks ElementCapability, setup stops here, leaving the list
        // without an adapter or expose listener.
        val element = (viewModel.currentElement as? ElementCapability?) ?: return

        binding.recyclerView.layoutManager = CenterLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(DensityUtils.dp2px(20), DensityUtils.dp2px(8)))


        val filterCms = viewModel.panelViewModel.getLoadState().entities
        // tabPosition must be a valid index into the loaded entity lists, or this lookup throws.
        val entities = filterCms[tabPosition]
        binding.recyclerView.adapter = EditFilterAdapter(this, element, viewModel.businessMode, viewModel.panelViewModel, entities, tabPosition)

        // indexOf matches by equals against the panel's selected entity.
        val pos = entities.indexOf(viewModel.panelViewModel.selectedEntity)

        // indexOf returns -1 when the selected entity is not in this tab, so there is nothing to
        // scroll to; exposure tracking is registered either way.
        if (pos >= 0) {
            binding.recyclerView.smoothScrollToPosition(pos)
        }

        binding.recyclerView.listener = object : EditExposeRecyclerView.ExposeListener {
            override fun onExpose(position: Int) {
                // The cast relies on the adapter set above, and position indexes that adapter's
                // items.
                val entity = (binding.recyclerView.adapter as EditFilterAdapter).items[position]
                visibleItems.add(ExposeItem().apply {
                    id = entity.id
                    title = entity.title
                    source = (entity.model as? CmsModel.CmsFilterModel)?.source
                    category = "剪辑_滤镜"
                    // The tab name is read from the load state at exposure time, using the same
                    // tabPosition as the entities.
                    tabName = viewModel.panelViewModel.getLoadState().tabs[tabPosition].name
                })
            }
        }
    }

    companion object {
        fun newInstance(tabPosition: Int): EditFilterFragment {
            val fragment = EditFilterFragment()
            val args = Bundle()
            // Stored under the same key that onCreate reads back.
            args.putInt("tabPosition", tabPosition)
            fragment.arguments = args
            return fragment
        }
    }
}
