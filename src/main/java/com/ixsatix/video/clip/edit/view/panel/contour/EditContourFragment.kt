/*
 * Hosts one tab of the contour panel. It sizes a four-column grid to the screen, fills it with
 * that tab's entities through EditContourAdapter and scrolls to the current selection.
 * VisibleItemsListener collects exposure records into visibleItems while the view lives.
 * onDestroyView deduplicates and reports them. The tab index comes from the arguments set by
 * newInstance and read in onCreate.
 */
package com.ixsatix.video.clip.edit.view.panel.contour

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import analytics.Analytics
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.ExposeItem
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapable
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditContourBinding

class EditContourFragment : Fragment(R.layout.fragment_edit_contour) {
    val viewModel: EditViewModel by activityViewModels()
    private val binding: FragmentEditContourBinding by viewBinding()
    var tabPosition = 0

    /**
     * 可见条目记录
     */
    val visibleItems: MutableList<ExposeItem> = ArrayList()

    /**
     * Gap-to-item width ratio, used for both item size and spacing.
     */
    val ratio: Float = 0.22222222f

    /**
     * 单个item的大小
     */
    private val itemSize: Float by lazy {
        // Four items and three gaps of itemSize * ratio fill the width minus 20dp per side. For
        // example, a 1080px screen with 60px margins gives 960 / (4 + 3 * 0.2222) ≈ 205.7px items
        // and ≈ 45.7px gaps, which sum back to 960.
        val avaWidth = Screen.width - DensityUtils.dp2px(20) * 2
        avaWidth / (4 + ratio * 3)
    }

    /**
     * item间隔
     */
    private val itemSpacing: Float by lazy {
        itemSize * ratio
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays at tab 0 when no arguments were set.
        arguments?.let { tabPosition = it.getInt(ARG_PARAM) }
    }

    companion object {
        private const val ARG_PARAM = "tabPosition"
        fun newInstance(position: Int): EditContourFragment {
            return EditContourFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM, position)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        //数据去重
        val set = HashSet<Pair<*, *>>()
        val newSet = arrayListOf<ExposeItem>()
        for (item in visibleItems) {
            // Keeps the first record for each (id, title) pair; a missing id is reported as 0.
            if (set.add(Pair(item.id, item.title))) {
                newSet.add(item)
            }
        }
        for (item in newSet) {
            Analytics.videoMaterialExposeClick(
                viewModel.businessMode,
                item.id ?: 0L,
                item.title,
                item.source,
                item.category,
                item.tabName,
                "属性面板"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val element = viewModel.currentElement
        // Elements without contour support leave the grid empty.
        if (element !is ContourCapable) return
        binding.recyclerView.layoutManager =
            GridLayoutManager(context, 4)
        // No item animator, so the frequent notifyItemChanged progress updates redraw without
        // change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            EditContourItemDecoration(
                requireContext(),
                4,
                itemSpacing.toInt()
            )
        )
        val data = viewModel.pictureViewModel.getLoadState().entities[tabPosition]
        binding.recyclerView.adapter = EditContourAdapter(
            this,
            element,
            viewModel.businessMode,
            viewModel.pictureViewModel,
            itemSize.toInt(),
            data,
            tabPosition
        )
        // 带到当前选择
        val index = data.indexOf(viewModel.pictureViewModel.selectedEntity)
        if (index >= 0) {
            binding.recyclerView.smoothScrollToPosition(index)
        }
        binding.recyclerView.listener = VisibleItemsListener(data, this)
    }
}
