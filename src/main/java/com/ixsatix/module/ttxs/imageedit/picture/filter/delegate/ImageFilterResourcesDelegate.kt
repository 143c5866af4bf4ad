/*
 * Drives the filter menu's two horizontal lists, recently used filters and the full filter
 * library, from the view model's LiveData streams. Observers registered in initView switch between
 * the lists and the placeholder, error and loading layouts, scroll to selected items and apply
 * each loaded filter to the fragment's current edit element. Both lists share one setup with no
 * item animations and edge padding; only the library list gets a scroll listener. That listener
 * picks the item nearest the screen centre and posts it back to the view model as the loaded
 * resource.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter.delegate

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixsatix.foundations.framework.ext.dp2pxInt
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
import com.ixsatix.module.ttxs.imageedit.picture.filter.adapter.ImageFilterResourceAdapter
import com.ixsatix.module.ttxs.imageedit.picture.filter.bean.SimpleResourceBean
import com.ixsatix.module.ttxs.imageedit.util.RecyclerViewUtil
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentImageFilterMenuBinding
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.feature.IFilterInfoFeature
import com.ixsatix.painter.editor.util.ImageFilterUtil
import com.ixsatix.foundations.framework.ext.launchSafely
import kotlin.math.abs

/**
 * 用于展示最近使用、滤镜素材列表的代理类
 */
class ImageFilterResourcesDelegate(private val fragment: ImageFilterMenuFragment, viewModel: ImageFilterViewModel) : PhotoUIViewBindingDelegate<FragmentImageFilterMenuBinding, ImageFilterViewModel>(fragment, viewModel) {
    /**
     * Read once at construction; calculateCenterDistance measures every item against half of this
     * width.
     */
    private val screenWidth = DensityUtil.getScreenWidth(context)

    /**
     * Created lazily on first access, which happens in initRecyclerViews; the flag marks it as the
     * adapter for the recently used list.
     */
    private val recentAdapter by lazy {
        ImageFilterResourceAdapter(viewModel).apply {
            isRecentAdapter = true
        }
    }

    private val resourceAdapter by lazy { ImageFilterResourceAdapter(viewModel) }

    /**
     * Hides both lists, the placeholder and the loading layout, leaving only layoutError visible.
     */
    private fun showLoadingView() {
        binding.apply {
            rvResource.visibility = View.GONE
            rvRecent.visibility = View.GONE
            layoutRecentNoResource.visibility = View.GONE
            layoutError.visibility = View.VISIBLE
            layoutLoading.visibility = View.GONE
        }

    }

    /**
     * Leaves only layoutLoading visible; the retry click calls this before starting a refresh.
     */
    private fun showRetryView() {
        binding.apply {
            rvResource.visibility = View.GONE
            rvRecent.visibility = View.GONE
            layoutRecentNoResource.visibility = View.GONE
            layoutError.visibility = View.GONE
            layoutLoading.visibility = View.VISIBLE
        }

    }

    /**
     * Leaves only the empty-recent placeholder visible.
     */
    private fun showPlaceholderView() {
        binding.apply {
            rvResource.visibility = View.GONE
            rvRecent.visibility = View.GONE
            layoutRecentNoResource.visibility = View.VISIBLE
            layoutError.visibility = View.GONE
            layoutLoading.visibility = View.GONE
        }

    }

    /**
     * In edit mode only the recent list or its placeholder is shown. Otherwise an empty library
     * shows one of the two status layouts, and a non-empty one is shown and scrolled to the first
     * resource of the selected category.
     */
    private fun refreshVisibility(isInEditMode: Boolean) {
        if (isInEditMode) {
            if (viewModel.getRecentResources()?.isNotEmpty() == true) {
                showRecentList()
            } else {
                showPlaceholderView()
            }
        } else {
            // 列表为空时：展示加载动画、空view、或者加载失败view
            val commonResources = viewModel.getCommonResources()
            if (commonResources.isNullOrEmpty()) {
                // 分类未拉取完成：展示动画，否则展示加载失败UI
                if (viewModel.isAllCategoriesLoaded()) {
                    showLoadingView()
                } else {
                    showRetryView()
                }
                return
            }
            // 列表非空: 需要展示内容，并且横向滚动到选中项目
            showResourceList()
            val categoryIndex = viewModel.getSelectedCategoryIndexLiveData().value
            val categoryList = viewModel.getCategoryList()
            // Without categories or with an index outside 0 until size, the list stays visible but
            // is not scrolled.
            if (categoryList.isNullOrEmpty()
                    || categoryIndex == null
                    || categoryIndex < 0 || categoryIndex >= categoryList.size) {
                // 保护处理
                return
            } else {
                val categoryBean = categoryList[categoryIndex]
                val categoryResources = categoryBean.list
                if (categoryResources.isNullOrEmpty()) {
                    return
                }
                // 选中的资源
                val selectedResource: ImageMarkResourceBean = categoryResources[0] ?: return
                val toScrollPos = commonResources.indexOf(selectedResource)
                // indexOf returns -1 when the resource is not in the library list, so that case
                // skips the scroll.
                if(toScrollPos in commonResources.indices) {
                    scrollToPosition(toScrollPos)
                }
            }
        }
    }

    private fun showRecentList() {
        binding.apply {
            rvRecent.visibility = View.VISIBLE
            rvResource.visibility = View.GONE
            layoutRecentNoResource.visibility = View.GONE
            layoutError.visibility = View.GONE
            layoutLoading.visibility = View.GONE
        }
        // The adapter is reloaded each time so it matches the view model's current recent list.
        recentAdapter.setNewData(viewModel.getRecentResources())
    }

    private fun showResourceList() {
        binding.apply {
            rvResource.visibility = View.VISIBLE
            rvRecent.visibility = View.GONE
            layoutRecentNoResource.visibility = View.GONE
            layoutError.visibility = View.GONE
            layoutLoading.visibility = View.GONE
        }
        resourceAdapter.setNewData(viewModel.getCommonResources())
    }

    /**
     * Only BaseElement instances are updated. The intensity comes from the editor manager, keyed
     * by the current editor's painter identify. If the manager, the intensity or the filter info
     * is null, the element keeps its old value.
     */
    private fun syncIntensity(element: IFilterInfoFeature) {
        if (element is BaseElement) {
            val intensity = fragment.editorManager?.getFilterIntensity(
                    fragment.currentEditor.getPainterInfo().identify,
                    element)
            intensity?.let { element.getFilterInfo()?.intensity = it.toFloat() }
        }
    }

    /**
     * Clears selection only in whichever list is active, chosen by hasRecentSelected; runs on the
     * finish signal.
     */
    private fun resetCurrentAdapter() {
        if (viewModel.hasRecentSelected()) {
            recentAdapter.clearSelection()
        } else {
            resourceAdapter.clearSelection()
        }
    }

    private fun updateMaterialSelection(materialBean:SimpleResourceBean) {
        if (viewModel.hasRecentSelected()) {
            // A null materialId is passed as 0L.
            recentAdapter.clickByMarkId(materialBean.materialId ?:0L,materialBean.categoryId)
        } else {
            resourceAdapter.clickByMarkId(materialBean.materialId ?:0L,materialBean.categoryId)
        }
    }

    /**
     * 当前位置
     */
    private fun findCenterItem(visibleRange: IntArray): ImageMarkResourceBean {
        // Holds the smallest distance seen so far; MAX_VALUE lets the first measured item win.
        var centerX = Int.MAX_VALUE
        var centerPos = visibleRange[0]
        // 找到距离屏幕中心最近的view
        for (i in visibleRange[0]..visibleRange[1]) {
            val minDistance = minOf(centerX,calculateCenterDistance(i))
            // The position moves only on a strictly smaller distance, so ties keep the earlier
            // item. For distances 50, 20, 20 the result is the second item. If no view holder is
            // bound, every distance is MAX_VALUE and the first visible position is used.
            if (centerX != minDistance) {
                centerPos = i
            }
            centerX = minDistance
        }
        return resourceAdapter.getData()[centerPos]
    }

    /**
     * 计算view位于中心点位置
     *
     * @return 中心偏移量
     */
    private fun calculateCenterDistance(index: Int): Int {
        // Receives the item's screen x and y from getLocationOnScreen.
        val position = IntArray(2)
        // 没有item，返回最大值
        return (binding.rvResource.findViewHolderForAdapterPosition(index)?.itemView?.let {
            it.getLocationOnScreen(position)
            // 计算距离中心最近的item
            abs(position[0] + it.width / 2 - screenWidth / 2)
        }) ?: Int.MAX_VALUE
    }

    /**
     * 获取当前可见范围
     *
     * @return 可见范围
     */
    private fun getVisibleRange(): IntArray {
        val range = IntArray(2)
        // Both calls assume the LinearLayoutManager that initRecyclerView installs.
        range[0] = (binding.rvResource.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        range[1] = (binding.rvResource.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        return range
    }

    /**
     * 触发重新加载
     */
    private fun setupRetryClick() {
        // Clicking the error layout switches to the loading layout, then refreshes the view model
        // 300 ms later.
        binding.layoutError.setOnClickListener {
            // 展示加载动画后重试
            showRetryView()
            // 开启重试
            binding.layoutError.postDelayed({ viewModel.refresh() }, 300)
        }
    }

    private fun initRecyclerView(
            recyclerView: RecyclerView,
            adapter: ImageFilterResourceAdapter) {
        recyclerView.adapter = adapter

        // Change animations are turned off, and the animator is then removed entirely.
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        // 动画去除
        recyclerView.itemAnimator = null
        // Horizontal, not reversed, so the left offset is the list start.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // 首尾留白
                if (position == 0) {
                    // The first item gets startPadding on its left.
                    outRect.left = startPadding
                }
                // The last item gets endPadding on its right; with a single item both paddings
                // apply.
                if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                    outRect.right = endPadding
                }
            }
        })
    }

    /**
     * 初始化最近使用、通用素材列表
     */
    private fun initRecyclerViews() {
        initRecyclerView(binding.rvRecent, recentAdapter)
        initRecyclerView(binding.rvResource, resourceAdapter)
        // Only the library list selects its centre item while scrolling.
        addScrollListener(binding.rvResource)
    }

    /**
     * True only when the current edit element is an IFilterInfoFeature whose filter info is marked
     * isFromRecent.
     */
    private fun isCurrentElementFromRecent(): Boolean {
        fragment.currentEditElement?.let {
            return if (it is IFilterInfoFeature) {
                (it).getFilterInfo()?.isFromRecent ?: false
            } else {
                false
            }
        } ?: return false
    }

    private fun isFilterChanged(
            current: IFilterInfoFeature?,
            new: IFilterInfoFeature?): Boolean {
        // With either side null, nothing is treated as changed.
        if (current == null || new == null) return false
        // If exactly one filter info is missing it counts as a change; otherwise ImageFilterUtil
        // decides whether both describe the same filter.
        return if (current.getFilterInfo() == null || new.getFilterInfo() == null) true
        else !ImageFilterUtil.isSameFilter(
                current.getFilterInfo(),
                new.getFilterInfo())

    }

    /**
     * 数据结果变化通知
     *
     * @param isRefreshing 是否是加载中
     */
    private fun notifyAdapterChanged(isRefreshing: Boolean) {
        // Delete checks in the recent list are cleared only when refreshing has ended. The recent
        // adapter is redrawn on every change of the flag.
        if (!isRefreshing) {
            recentAdapter.clearDeleteChecks()
        }
        recentAdapter.notifyDataSetChanged()
    }

    /**
     * 应用滤镜素材
     */
    private fun applyResourceFilter(material: ImageFilterViewModel.LoadResult) {

        val resourceBean = material.resourceBean
        val filter = material.element

        // 是否需要处理
        if (!resourceBean.isTheSame(viewModel.getSelectedResource())) {
            return
        }

        // 取得现在要设置滤镜的元素
        fragment.currentEditElement?.let {
            // The return exits applyResourceFilter, so no loading or last-used update happens for
            // elements without filter support.
            if (it !is IFilterInfoFeature) return
            // 替换滤镜
            if (isFilterChanged(it, filter)) {
                // filterInfo变化了，则应用filterInfo到元素，并同步强度
                ImageFilterUtil.applyFilterInfo(it, filter)
                // The recent flag is set on the new filter info so isCurrentElementFromRecent can
                // report it later.
                it.getFilterInfo()?.setIsFromRecent(resourceBean.isRecent)
                syncIntensity(it)
                // 刷新编辑器
                fragment.currentEditor.refreshElement(it)
            } else {
                // 更新Intensity
                syncIntensity(it)
            }
            // Runs for both branches, after the filter or intensity has been updated.
            viewModel.showLoading()
            // 保存上次选择的滤镜素材
            fragment.setLastUsedResource(resourceBean)
        }
    }

    /**
     * 刷新最近列表，有数据/空数据/异常
     */
    private fun onRecentListChanged(it: List<ImageMarkResourceBean>?) {
        // Ignored while the library list is active. A null list shows the placeholder once all
        // categories are loaded, otherwise the error layout. An empty list shows the loading
        // layout.
        if (!viewModel.hasRecentSelected()) return
        if (it == null) {
            if (viewModel.isAllCategoriesLoaded()) {
                showPlaceholderView()
            } else {
                showLoadingView()
            }
        } else if (it.isEmpty()) {
            showRetryView()
        } else if (it.isNotEmpty()) {
            showRecentList()
        }
    }

    /**
     * 刷新滤镜列表，有数据/空数据/异常
     */
    private fun onResourceListChanged(it: List<ImageMarkResourceBean>?) {
        // Ignored while the recent list is active; null shows the error layout and an empty list
        // the loading layout.
        if (viewModel.hasRecentSelected()) return
        if (it == null) {
            showLoadingView()
        } else if (it.isEmpty()) {
            showRetryView()
        } else if (it.isNotEmpty()) {
            showResourceList()
        }
    }

    override fun initView() {
        super.initView()
        // The lists and their layout managers are set up before the observers, because several
        // callbacks read the adapters or cast the layout manager.
        this.initRecyclerViews()

        this.setupRetryClick()

        this.registerObservers()

        this.setupVisibleListeners()
    }

    /**
     * 设置列表项可见监听
     */
    private fun setupVisibleListeners() {
        setupItemVisibleListener(binding.rvResource, resourceAdapter)
        setupItemVisibleListener(binding.rvRecent, recentAdapter)
    }

    private fun setupItemVisibleListener(
            recyclerView: AnalyticsRecyclerView,
            adapter: ImageFilterResourceAdapter) {
        // Each list gets a listener holding its own adapter and this delegate.
        recyclerView.setItemViewVisibleListener(ItemVisibleListener(
                adapter,
                this))
    }

    /**
     * 绑定事件监听，读取最新的数据
     */
    private fun registerObservers() {
        // All observers use the fragment as lifecycle owner, so callbacks stop when the fragment's
        // lifecycle ends.
        viewModel.getRecentResourcesLiveData().observe(fragment) { list: List<ImageMarkResourceBean>? -> onRecentListChanged(list) }
        viewModel.getCommonResourcesLiveData().observe(fragment) { list: List<ImageMarkResourceBean>? -> onResourceListChanged(list) }
        viewModel.getRefreshingLiveData().observe(fragment) { notifyAdapterChanged(it) }
        viewModel.getLoadResultLiveData().observe(fragment) { applyResourceFilter(it) }
        viewModel.getFinishSignalLiveData().observe(fragment) { resetCurrentAdapter() }
        viewModel.getEditModeLiveData().observe(fragment) { refreshVisibility(it) }
        // The category index centres the library list, while the resource index centres the recent
        // list.
        viewModel.getCategoryIndexLiveData().observe(fragment) { RecyclerViewUtil.scrollToCenter(binding.rvResource, it) }
        viewModel.getResourceIndexLiveData().observe(fragment) { RecyclerViewUtil.scrollToCenter(binding.rvRecent, it) }
        viewModel.getReloadSignalLiveData().observe(fragment) { locateToResource() }
        viewModel.getSimpleResourceLiveData().observe(fragment) { updateMaterialSelection(it) }
    }

    /**
     * 定位到选中的滤镜
     */
    private fun scrollToPosition(position: Int) {
        // Places the item scrollOffset pixels from the list's left edge instead of flush against
        // it.
        val manager = binding.rvResource.layoutManager as LinearLayoutManager
        // 偏移量
        manager.scrollToPositionWithOffset(position, scrollOffset)
    }

    /**
     * 滚动时替换选中
     */
    private fun addScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The centre item is computed on every scroll callback, even when the load-more
                // branch then returns.
                val centerItem = findCenterItem(getVisibleRange())
                // While load-more is possible, the flag is cleared and this one callback does not
                // change the selection.
                if(viewModel.canLoadMore()) {
                    viewModel.setLoadMoreEnabled(false)
                    return
                }
                // 设置选中状态
                viewModel.getLoadedResourceLiveData().value = centerItem

            }
        })
    }

    /**
     * 定位用户选择的素材/素材最近使用的素材
     */
    fun locateToResource() {
        // Nothing happens without a current element or when it does not support filter info.
        val element: BaseElement = fragment.currentEditElement ?: return
        if (element !is IFilterInfoFeature) return
        // The lookup runs through the fragment's launchSafely, with the element and whether its
        // filter came from the recent list.
        fragment.launchSafely({
            viewModel.locateResource(element, isCurrentElementFromRecent())
        })
    }

    companion object {
        /**
         * Pixel values for 11 dp and 4 dp, computed once when the companion object is first
         * accessed and shared by every instance.
         */
        val startPadding = 11.dp2pxInt()
        val scrollOffset = 4.dp2pxInt()
        val endPadding = 11.dp2pxInt()
    }
}
