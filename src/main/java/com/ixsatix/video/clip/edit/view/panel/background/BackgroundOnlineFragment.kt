/*
 * Shows one category tab of online background covers as a horizontal grid sized to fill the panel,
 * scrolled to a requested entity, and tracks which covers scroll into view. createInstance stores
 * the tab index and entity id as arguments, and onCreate reads them back. onViewCreated builds the
 * grid and adapter from that tab's entities in the shared load state. Covers reported by the
 * exposing RecyclerView collect in visibleItems and are sent to analytics, once per material, when
 * the view is destroyed.
 */
package com.ixsatix.video.clip.edit.view.panel.background

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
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
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.view.EditExposeRecyclerView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentBackgroundOnlineBinding
import analytics.Analytics

/**
 * 背景面板的 在线Tab 的 Fragment
 */
class BackgroundOnlineFragment : Fragment(R.layout.fragment_background_online) {

    /**
     * 分类TabPosition
     */
    private var tabIndex = 0

    /**
     * Scoped to the activity, so the load state and coat live data are the same objects the other
     * panels see.
     */
    private val viewModel: EditViewModel by activityViewModels()
    private val binding: FragmentBackgroundOnlineBinding by viewBinding(CreateMethod.BIND)

    /**
     * Filled by onExpose while the view lives and emptied in onDestroyView after reporting, so it
     * may hold repeats.
     */
    val visibleItems: MutableList<ExposeItem> = mutableListOf()

    /**
     * 需要显示出来的素材Id
     */
    private var entityId = -1L

    /**
     * 封面大小
     */
    private val itemSize by lazy {
        // For example, a 1080px screen at density 3 gives padding 120 and gap 72, so each cover is
        // (1080 - 120 - 72) / 4 = 222px.
        val padding = DensityUtils.dp(20) * 2 //左右两边的Padding
        val gap = 3 * DensityUtils.dp(8) //一行4个封面之间的3个间距
        val screenWidth = Screen.width
        (screenWidth - padding - gap) / 4
    }

    /**
     * 封面数据
     */
    private val items: List<CmsEntity>
        get() {
            // Read again from the current load state on every access, and an out-of-range tab
            // gives an empty list.
            val entityList = viewModel.backgroundPanelViewModel.getLoadState().entities
            return if (tabIndex in entityList.indices) {
                entityList[tabIndex]
            } else emptyList()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // Bundle returns 0 for missing keys, so a fragment created without arguments shows tab
            // 0.
            tabIndex = it.getInt("tabIndex")
            entityId = it.getLong("entityId")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Exposures count as the same material when both id and title match.
        val uniqueList = visibleItems.distinctBy {
            Pair(it.id, it.title)
        }

        //退出页面，汇报曝光数据
        for (item in uniqueList) {
            // A null id is reported as 0.
            Analytics.videoMaterialExposeClick(
                viewModel.businessMode,
                item.id ?: 0L,
                item.title,
                item.source,
                item.category,
                item.tabName,
                "底部面板"
            )
        }
        // A recreated view starts with an empty exposure set.
        visibleItems.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //要铺满剩余的空间
        val panelHeight = (view.parent as ViewGroup).height
        // Rows are how many cover-plus-gap heights fit in the parent. For example, a 700px parent
        // with 222px covers and 8dp = 24px gaps gives 700 / 246 = 2. A zero result still keeps one
        // row.
        val rowCount = panelHeight / (itemSize + DensityUtils.dp(8))
        val rows = if (rowCount > 0) rowCount else 1
        binding.recyclerView.layoutManager =
            GridLayoutManager(context, rows, RecyclerView.HORIZONTAL, false)
        // With no animator, the full refreshes triggered below do not animate.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            MaterialItemDecoration(
                context, rows, DensityUtils.dp(8)
            )
        )

        // The target is matched by id, and its index in the same list is the scroll position.
        val targetEntity = items.firstOrNull { it.id == entityId }
        val targetIndex = items.indexOf(targetEntity)
        binding.recyclerView.scrollToPosition(targetIndex)

        val adapter = EditBackgroundAdapter(this, viewModel, itemSize, items, tabIndex)

        binding.recyclerView.adapter = adapter
        //背景变化时刷新列表
        viewModel.overlayViewModel.coatLiveData.observe(viewLifecycleOwner) {
            // Each change of the coat value rebinds every item.
            adapter.notifyDataSetChanged()
        }

        binding.recyclerView.listener = object : EditExposeRecyclerView.ExposeListener {
            override fun onExpose(position: Int) {
                // The position indexes the tab's current list, and the tab name comes from the
                // load state's tabs at the same tabIndex.
                val entity = items[position]

                val item = ExposeItem()
                item.id = entity.id
                item.title = entity.title
                item.source = (entity.model as? CmsModel.CmsBackgroundModel)?.source
                item.category = "背景"
                item.tabName = viewModel.backgroundPanelViewModel.getLoadState().tabs[tabIndex].name
                visibleItems.add(item)
            }
        }
    }

    companion object {
        /**
         * The values go into arguments because arguments survive fragment recreation, while plain
         * fields do not.
         */
        fun createInstance(tabIndex: Int, entityId: Long): BackgroundOnlineFragment {
            val fragment = BackgroundOnlineFragment()
            fragment.arguments = Bundle().apply {
                putInt("tabIndex", tabIndex)
                putLong("entityId", entityId)
            }
            return fragment
        }
    }
}
