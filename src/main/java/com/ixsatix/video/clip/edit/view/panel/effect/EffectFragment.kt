/*
 * Shows one tab's effect materials in a horizontal grid sized to the panel height, and reports
 * which items were seen. newInstance packs the tab position, current time and panel height into
 * arguments. onViewCreated reads them, builds the grid and takes that tab's entities from the
 * shared timeline load state. Exposed items collect in visibleItems, and onDestroyView sends one
 * analytics event per distinct id and title.
 */
package com.ixsatix.video.clip.edit.view.panel.effect

import analytics.Analytics
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.ExposeItem
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.view.EditExposeRecyclerView
import com.ixsatix.video.clip.edit.view.panel.background.MaterialItemDecoration
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEffectBinding

class EffectFragment : Fragment(R.layout.fragment_effect) {

    private val viewModel: EditViewModel by activityViewModels()

    private val binding: FragmentEffectBinding by viewBinding(CreateMethod.BIND)

    /**
     * Grows by one entry for every onExpose call, duplicates included; in this fragment it is read
     * only in onDestroyView.
     */
    val visibleItems: MutableList<ExposeItem> = ArrayList()

    override fun onDestroyView() {
        super.onDestroyView()

        // 按 id 和标题去重后上报曝光
        val set = HashSet<Pair<Long?, String?>>()
        val list = ArrayList<ExposeItem>()
        visibleItems.forEach {
            // HashSet.add returns false for a pair already seen, so the first item for each id and
            // title is kept and list keeps exposure order.
            if (set.add(Pair(it.id, it.title))) {
                list.add(it)
            }
        }
        list.forEach {
            // A null id is reported as 0L, and every item gets the same fixed tool position.
            Analytics.videoMaterialExposeClick(
                businessMode = viewModel.businessMode,
                materialId = it.id ?: 0L,
                materialName = it.title,
                materialSource = it.source,
                toolType = it.type,
                toolButton = it.tabName,
                toolPosition = "底部面板"
            )
        }
    }

    private val itemSize by lazy {
        // Four columns fill the width after a 20 margin on each side and three 8 gaps; e.g. if
        // DensityUtils.dp returns 3 per unit on a 1080 px screen, (1080 - 120 - 72) / 4 = 222.
        val s = (Screen.width - DensityUtils.dp(20) * 2 - 3 * DensityUtils.dp(8)) / 4
        s
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = arguments
        val position = arguments?.getInt("position") ?: 0
        val currentTime = arguments?.getLong("currentTime") ?: 0L
        val panelHeight = arguments?.getInt("panelHeight") ?: 0
        // Rows that fit after 56 and 55 are taken off the panel, at itemSize plus an 8 gap each,
        // never below 1; with the numbers above and panelHeight 900, (900 - 168 - 165) / 246 = 2.
        val count =
            Math.max((panelHeight - DensityUtils.dp(56) - DensityUtils.dp(55)) / (itemSize + DensityUtils.dp(8)), 1)

        // The grid is horizontal, so count is the number of rows and items flow across columns.
        binding.recyclerView.layoutManager = GridLayoutManager(context, count, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(MaterialItemDecoration(context, count, DensityUtils.dp(8)))
        val itemsPerTab = viewModel.timelineScaleViewModel.getLoadState().entities
        // A tab position out of range gives an empty list instead of throwing.
        val items = if (position in itemsPerTab.indices) itemsPerTab[position] else emptyList()
        binding.recyclerView.adapter = EffectAdapter(this, currentTime, viewModel, itemSize, position, items)
        binding.recyclerView.listener = object : EditExposeRecyclerView.ExposeListener {
            override fun onExpose(index: Int) {
                val adapter = binding.recyclerView.adapter as EffectAdapter
                val item = adapter.items[index]
                ExposeItem().let {
                    it.id = item.id
                    it.title = item.title
                    it.source = (item.model as? CmsModel.CmsEffectModel)?.source
                    it.type = "特效"
                    // The tab name is looked up when the item is exposed, so tabs must still hold
                    // this position at that point.
                    it.tabName = viewModel.timelineScaleViewModel.getLoadState().tabs[position].name
                    visibleItems.add(it)
                }
            }
        }
    }

    companion object {
        /**
         * Values travel in arguments so they survive fragment re-creation; a missing key reads
         * back as 0.
         */
        fun newInstance(position: Int, currentTime: Long, currentPanelHeight: Int) = EffectFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putLong("currentTime", currentTime)
                putInt("panelHeight", currentPanelHeight)
            }
        }
    }

}
