/*
 * Holds the state of an image filter picker: a category list taken from ImageMarkDataManager, a
 * merged resource list split into recent and common lists, and a set of LiveData signals for the
 * UI to observe. refresh() builds the categories and asks the API for every category not yet
 * loaded, keeping each requested id in pendingCategoryIds. Each CategoryResourceLoadedEvent
 * removes its id, and once none are left refreshLists(true) does a final pass that drops empty
 * categories. dispatchResources either swaps beans in place or replaces both lists. The two
 * suspend functions wrap callback-based loading into coroutines that return a LoadResult. The
 * instance listens on the EventBus from construction until onCleared.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import app.activity.TopActivityManager
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoUnPeekLiveData
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions.ResourceActionListener
import com.ixsatix.module.ttxs.imageedit.picture.filter.bean.SimpleResourceBean
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil.ElementCallback
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.feature.IFilterInfoFeature
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.painter.editor.util.ImageFilterUtil
import coroutine.ContinuationResumer
import event.CategoryResourceLoadedEvent
import event.ModuleEvent
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 图片 -> 滤镜 VM
 */
class ImageFilterViewModel : ViewModel() {

    /**
     * Registering makes both onEvent subscribers live; the isRegistered check keeps EventBus from
     * throwing on a second registration of the same subscriber.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Compared with ModuleEvent.type, together with the "filter" tag, to decide whether an event
     * triggers refresh().
     */
    private val filterType = 11
    /**
     * A plain field, not LiveData, so changing it notifies no observer; locateResource and
     * setSelectedResource write it.
     */
    private var selectedResource: ImageMarkResourceBean? = null

    /**
     * 所有分类列表
     */
    private val categories = PhotoUnPeekLiveData<List<ImageMarkCategoryBean>>()

    /**
     * 式样列表
     */
    private val recentResources = PhotoUnPeekLiveData<MutableList<ImageMarkResourceBean>>()
    /**
     * Holds the non-recent part of the merged list; recent followed by common, in that order, is
     * what dispatchResources compares a new merged list against.
     */
    private val commonResources = PhotoUnPeekLiveData<MutableList<ImageMarkResourceBean>>()
    private val refreshing = PhotoUnPeekLiveData<Boolean>()
    private val categoryIndex = PhotoUnPeekLiveData<Int>()
    private val resourceIndex = PhotoUnPeekLiveData<Int>()
    /**
     * Ids whose API load was started by loadCategoryResources; it is a set, so asking twice for
     * one id still needs only one loaded event to clear it.
     */
    private val pendingCategoryIds = mutableSetOf<String>()
    private val loadingVisible = PhotoUnPeekLiveData<Boolean>()
    private val loadResult = PhotoUnPeekLiveData<LoadResult>()
    private val selectedCategoryIndex = PhotoUnPeekLiveData<Int>()
    private val simpleResource = PhotoUnPeekLiveData<SimpleResourceBean>()
    private val finishSignal = PhotoUnPeekLiveData<Boolean>()
    private val editMode = PhotoUnPeekLiveData<Boolean>()
    /**
     * This class never reads or writes the map itself; it only hands out the mutable instance
     * through getIdIndexMap.
     */
    private val idIndexMap = mutableMapOf<String, Int>()
    private val loadedResource = PhotoUnPeekLiveData<ImageMarkResourceBean>()
    private val reloadSignal = PhotoUnPeekLiveData<Unit>()
    private val scrollSignal = PhotoUnPeekLiveData<Unit>()
    private val loadMoreEnabled = PhotoUnPeekLiveData<Boolean>()
    private val clickedResource = PhotoUnPeekLiveData<ImageMarkResourceBean>()
    private val longPressedResource = PhotoUnPeekLiveData<ImageMarkResourceBean>()
    private val deletedResource = PhotoUnPeekLiveData<ImageMarkResourceBean>()

    /**
     * 获取选中分类
     */
    fun getSelectedCategory(): ImageMarkCategoryBean? = getCategoryList()?.firstOrNull { it.isSelected }

    /**
     * 是否在刷新
     */
    fun isRefreshing(): Boolean = refreshing.value == true

    /**
     * 是否可以加载更多
     */
    fun canLoadMore(): Boolean = loadMoreEnabled.value == null || loadMoreEnabled.value == true

    /**
     * 历史是否选中
     */
    fun hasRecentSelected(): Boolean {
        // The inner return exits the function itself; the result is false when there are no
        // categories or no recent category.
        return categories.value?.let {
            return it.firstOrNull { item -> item.isRecent }?.isSelected ?: false
        } ?: false
    }

    /**
     * 初始化后所有分类数据是否都已经加载好
     */
    fun isAllCategoriesLoaded(): Boolean {
        // A null or empty category list counts as not loaded, so this is never true before
        // initCategories has produced categories.
        val list = categories.value
        return !list.isNullOrEmpty() && list.all { isCategoryLoaded(it) }
    }

    /**
     * 获取被选中的历史滤镜
     */
    fun getCheckedResources(): MutableList<ImageMarkResourceBean> {
        // Builds a new list, so removing items from it leaves recentResources unchanged.
        return recentResources.value.orEmpty().filter { it.isDeleteChecked }.toMutableList()
    }

    /**
     * These getters hand out the backing lists and LiveData themselves; mutating a returned list
     * changes what dispatchResources later compares against.
     */
    fun getRecentResources(): MutableList<ImageMarkResourceBean>? = recentResources.value
    fun getCommonResources(): MutableList<ImageMarkResourceBean>? = commonResources.value
    fun getCategoryList(): List<ImageMarkCategoryBean>? = categories.value
    fun getSelectedResource(): ImageMarkResourceBean? = selectedResource
    fun getIdIndexMap(): MutableMap<String, Int> = idIndexMap
    fun getCommonResourcesLiveData(): PhotoUnPeekLiveData<MutableList<ImageMarkResourceBean>> = commonResources
    fun getLongPressedResourceLiveData(): PhotoUnPeekLiveData<ImageMarkResourceBean> = longPressedResource
    fun getResourceIndexLiveData(): PhotoUnPeekLiveData<Int> = resourceIndex
    fun getCategoryIndexLiveData(): PhotoUnPeekLiveData<Int> = categoryIndex
    fun getSelectedCategoryIndexLiveData(): PhotoUnPeekLiveData<Int> = selectedCategoryIndex
    fun getEditModeLiveData(): PhotoUnPeekLiveData<Boolean> = editMode
    fun getRefreshingLiveData(): PhotoUnPeekLiveData<Boolean> = refreshing
    fun getFinishSignalLiveData(): PhotoUnPeekLiveData<Boolean> = finishSignal
    fun getCategoriesLiveData(): PhotoUnPeekLiveData<List<ImageMarkCategoryBean>> = categories
    fun getSimpleResourceLiveData(): PhotoUnPeekLiveData<SimpleResourceBean> = simpleResource
    fun getScrollSignalLiveData(): PhotoUnPeekLiveData<Unit> = scrollSignal
    fun getReloadSignalLiveData(): PhotoUnPeekLiveData<Unit> = reloadSignal
    fun getLoadResultLiveData(): PhotoUnPeekLiveData<LoadResult> = loadResult
    fun getLoadedResourceLiveData(): PhotoUnPeekLiveData<ImageMarkResourceBean> = loadedResource
    fun getRecentResourcesLiveData(): PhotoUnPeekLiveData<MutableList<ImageMarkResourceBean>> = recentResources
    fun getLoadingVisibleLiveData(): PhotoUnPeekLiveData<Boolean> = loadingVisible
    fun getClickedResourceLiveData(): PhotoUnPeekLiveData<ImageMarkResourceBean> = clickedResource
    fun getDeletedResourceLiveData(): PhotoUnPeekLiveData<ImageMarkResourceBean> = deletedResource

    /**
     * The order matters: refreshLists reads categories.value, so initCategories must publish it
     * first; passing false makes refreshLists start API loads for unloaded categories.
     */
    fun refresh() {
        initCategories()
        refreshLists(false)
    }

    /**
     * Suspends until ImageMarkDataManager calls back, using the top activity. It resumes with the
     * callback's bean and element only while the coroutine is still active and the element is a
     * StickElementModel. A failure, a cancelled coroutine or another element type resumes with the
     * passed bean and a null element. onLoading is ignored.
     */
    suspend fun loadResourceDetail2(bean: ImageMarkResourceBean): LoadResult = suspendCancellableCoroutine {
        val activity = TopActivityManager.getTopActivity()
        val data = ImageMarkDataManager.getInstance()
        val callback = object : ResourceActionListener() {
            override fun getTitle(): String = "滤镜"
            override fun onLoading() = Unit
            override fun onLoadFailed() = ContinuationResumer.resumeSafely(it, LoadResult(bean, null))
            override fun onElementLoaded(resourceBean: ImageMarkResourceBean, baseElement: BaseElement?) {
                if (it.isActive && baseElement is StickElementModel) {
                    ContinuationResumer.resumeSafely(it, LoadResult(resourceBean, baseElement))
                } else {
                    ContinuationResumer.resumeSafely(it, LoadResult(bean, null))
                }
            }
        }
        data.loadResourceDetail(activity, bean, callback)
    }

    /**
     * Resumes with null for a null bean, and with a null element when the model is null or has no
     * filter info. A cached filter file resumes at once with the given model; otherwise the
     * element is loaded first.
     */
    suspend fun resolveFilterResource(bean: ImageMarkResourceBean?, model: StickElementModel?): LoadResult? = suspendCancellableCoroutine {
        if (bean == null) {
            ContinuationResumer.resumeSafely(it, null)
            return@suspendCancellableCoroutine
        }
        val filter = model?.getFilterInfo()
        if (filter == null) {
            ContinuationResumer.resumeSafely(it, LoadResult(bean, null))
            return@suspendCancellableCoroutine
        }
        val fileLync = ImageFilterUtil.getCacheFilePath(filter.url)
        // On a cache miss the element is loaded first, then the cache path is checked again. The
        // element passed to onSuccess is ignored and the original model is returned.
        if (fileLync == null || !File(fileLync).exists()) {
            val resourceCallback = object : ElementCallback<StickElementModel> {
                override fun onSuccess(element: StickElementModel) {
                    val fileLync = ImageFilterUtil.getCacheFilePath(filter.url)
                    if (fileLync == null || fileLync.isEmpty() || !File(fileLync).exists()) {
                        ContinuationResumer.resumeSafely(it, LoadResult(bean, null))
                    } else {
                        ContinuationResumer.resumeSafely(it, LoadResult(bean, model))
                    }
                }

                override fun onFailed(cancel: Boolean) {
                    ContinuationResumer.resumeSafely(it, LoadResult(bean, null))
                }

                override fun onProgress(value: Int) {}
            }
            // The !! cannot throw here, because filter is only non-null when
            // model?.getFilterInfo() ran on a non-null model.
            ImageResourceUtil.loadElementResource(model!!, resourceCallback)
        } else {
            ContinuationResumer.resumeSafely(it, LoadResult(bean, model))
        }
    }

    /**
     * Shows the filter the element wears as selected, in the list it was picked from (the recent one when it came
     * from there): that list's category is selected and the list scrolled to it. No filter, or one not in the
     * list, clears the selection.
     */
    fun locateResource(element: BaseElement, fromRecent: Boolean) {
        // An element without IFilterInfoFeature or without filter info yields 0, and the filterId
        // != 0 check stops 0 from matching any bean, so such an element ends in signalFinish with
        // the selection left as it was.
        val filterId = (element as? IFilterInfoFeature)?.getFilterInfo()?.id ?: 0L
        val resources = if (fromRecent) recentResources.value else commonResources.value
        val resource = resources?.firstOrNull { filterId != 0L && it.markId == filterId }
        if (resource == null) {
            signalFinish()
            return
        }
        // A recent pick selects the category flagged isRecent; a common pick looks up the category
        // that contains the bean.
        val category = if (fromRecent) categories.value?.firstOrNull { it.isRecent } else findCategoryOfResource(resource)
        // A null category id makes selectCategoryById return without posting anything, but the
        // resource is still marked and its index posted.
        selectCategoryById(category?.id)
        resource.isSelected = true
        selectedResource = resource
        // findResourceIndex picks its list from the bean's own isRecent flag, not from fromRecent;
        // the index is posted to resourceIndex for the recent list and to categoryIndex otherwise.
        val index = findResourceIndex(resource)
        if (fromRecent) resourceIndex.value = index else categoryIndex.value = index
    }

    /**
     * 显示loading
     */
    fun showLoading() {
        loadingVisible.value = true
    }

    /**
     * 选择分类
     */
    fun selectCategoryById(id: String?) {
        id ?: return
        // An id not in the list still posts -1.
        selectedCategoryIndex.value = findCategoryIndexById(id)
    }

    /**
     * 设置是否可以加载更多
     */
    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled.value = enabled
    }

    /**
     * 设置被选中
     */
    fun setSelectedResource(bean: ImageMarkResourceBean?) {
        selectedResource = bean
    }

    /**
     * 设置编辑模式
     */
    fun setEditMode(mode: Boolean) {
        editMode.value = mode
    }

    /**
     * 发出结束信号
     */
    fun signalFinish() {
        finishSignal.value = true
    }

    /**
     * 设置简单资源
     */
    fun postSimpleResource(simpleResourceBean: SimpleResourceBean) {
        simpleResource.value = simpleResourceBean
    }

     /**
      * Two passes: first by equality via contains, then by isTheSame. An exact match in any
      * category wins over an earlier category holding only an isTheSame match. For example, a copy
      * in category 0 and the very bean in category 2 returns category 2.
      */
     fun findCategoryOfResource(bean: ImageMarkResourceBean?): ImageMarkCategoryBean? {
         bean ?: return null
         val cateList = categories.value
        cateList?.let {
             for (category in it) {
                 if (category.list.contains(bean)) {
                     return category
                 }
             }
        }
        cateList?.let {
            for (category in it) {
                val target = category.list.firstOrNull { item -> item.isTheSame(bean) }
                if (target != null) {
                     return category
                }
            }
        }
         return null
     }

    /**
     * 查找资源所在分类的index
     */
    fun findCategoryIndex(bean: ImageMarkResourceBean?): Int {
        // Same two-pass search as findCategoryOfResource but returns the position; -1 for a null
        // bean, no categories or no match.
        bean ?: return -1
        val cateList = categories.value
        cateList?.let {
            for ((i, category) in it.withIndex()) {
                if (category.list.contains(bean)) {
                    return i
                }
            }
        }
        cateList?.let {
            for ((i, category) in it.withIndex()) {
                val target = category.list.firstOrNull { item -> item.isTheSame(bean) }
                if (target != null) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * 查找分类
     */
    fun findCategoryIndexById(id: String?): Int {
        // Returns the first category whose id equals the given one, or -1 when the id is null,
        // categories are unset or nothing matches.
        id ?: return -1
        categories.value?.apply {
            for ((i, category) in this.withIndex()) {
                if (id == category.id) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * The index is within the recent or common list chosen by the bean's isRecent flag, not within
     * the merged list.
     */
    fun findResourceIndex(item: ImageMarkResourceBean?): Int {
        item ?: return -1
        val recent = item.isRecent
        val cateList = if (recent) recentResources.value else commonResources.value
        cateList?.apply {
            for ((i, it) in this.withIndex()) {
                if (item.isTheSame(it)) {
                    return i
                }
            }
        }
        return -1
    }

    private fun initCategories() {
        // toMutableList gives a new list, but the category beans are shared with the manager, so
        // setting isSelected below also changes them there.
        var cateList = ImageMarkDataManager.getInstance().filterCategoryData.toMutableList()
        if (cateList.isNotEmpty()) {
            cateList = cateList.toMutableList()
            // When no category is selected and there are at least two, the one at index 1 is
            // selected; with a single category none is.
            if (cateList.firstOrNull { item -> item.isSelected } == null) {
                if (cateList.size > 1) {
                    cateList[1].isSelected = true
                }
            }
        }
        categories.value = cateList
    }

    /**
     * (重新刷新一下显示的列表数据)
     * 所有的数据都已经加载完成时，进行最终刷新
     */
    private fun refreshLists(isFinished: Boolean) {
        // Builds the merged list by walking categories in order and flattening their lists. On a
        // non-final pass it also starts loads for unloaded categories before reading each list.
        var cateList = categories.value
        var mergeList: List<ImageMarkResourceBean>? = null
        cateList?.apply {
            mergeList = map {
                if (!isFinished) loadCategoryResources(it)
                // Passes setList a fresh copy of the category's own list; the merged list takes
                // the same beans.
                it.setList(it.list.toMutableList().subList(0, it.list.size).toMutableList())
                it.list
            }.flatten()
        }
        // 这里代表"所有"的数据都请求完成了，移除没有数据的分类
        if (isFinished) {
            // On the final pass, categories with empty lists are dropped unless they are recent.
            // The merged list is unaffected because empty categories added nothing to it;
            // categories is republished only if one was removed.
            val realList = cateList?.run {
                this.filter { !it.list.isEmpty() || it.isRecent() }
            }
            if (realList?.size != cateList?.size) {
                categories.value = realList
                cateList = realList
            }
        }
        // 取消loading状态
        mergeList?.forEach { it.isShowLoading = false }
        // Every branch but two clears both lists. A non-empty merged list is dispatched. So is an
        // empty one while categories are still loading and the network is up. For example, a first
        // online refresh with nothing loaded yet dispatches an empty list, which sets both lists
        // to empty without a scroll signal.
        mergeList = when {
            cateList.isNullOrEmpty() -> {
                recentResources.value = null
                commonResources.value = null
                null
            }
            mergeList == null -> {
                recentResources.value = null
                commonResources.value = null
                null
            }
            // "所有"的数据都请求完成了，但仍然是空列表，则清空列表
            isFinished && mergeList!!.isEmpty() -> {
                recentResources.value = null
                commonResources.value = null
                null
            }
            mergeList!!.isNotEmpty() -> mergeList
            // 分类数据还没有全部拿到
            !isAllCategoriesLoaded() && NetworkUtils.isNetworkAvailable(IxsatixApplication.getApplication()) -> mergeList
            else -> {
                recentResources.value = null
                commonResources.value = null
                null
            }
        }
        mergeList?.apply {
            dispatchResources(this)
        }
    }

    /**
     * Whether a category is loaded is tracked by ImageMarkDataManager, not by this class.
     */
    private fun isCategoryLoaded(category: ImageMarkCategoryBean) = ImageMarkDataManager.getInstance().isCategoryDataLoaded(category)

    private fun loadCategoryResources(category: ImageMarkCategoryBean) {
        // 分类数据未加载时，拉取数据
        if (!isCategoryLoaded(category)) {
            // A category with a null id is neither requested nor tracked, so it cannot hold back
            // the final refresh.
            category.id?.let {
                pendingCategoryIds.add(it)
                ImageMarkDataManager.getInstance().loadResourceDataFromApi(category)
            }
        }
    }

    /**
     * 分发显示到各个列表中
     */
    private fun dispatchResources(mergeList: List<ImageMarkResourceBean>) {
        // When the shown recent and common lists match the new merged list item by item through
        // isTheSame, the new beans are written into the existing lists in place. No LiveData value
        // is posted, so observers are not notified.
        if (isSameResourceList(mergeResources(), mergeList)) {
            getRecentResources()?.apply {
                for (i in indices) {
                    this[i] = mergeList[i]
                }
            }
            val displayList = getCommonResources()
            // The recent beans occupy the front of the merged list, so common item i comes from
            // offset + i. For example, with 2 recent and 3 common, common[0] takes mergeList[2].
            val offset = getRecentResources()?.size ?: 0
            displayList?.apply {
                for (i in indices) {
                    this[i] = mergeList[offset + i]
                }
            }
        } else {
            // Otherwise both lists are replaced with new filtered lists, which notifies observers;
            // a scroll is signalled only when there is something to show.
            recentResources.value = mergeList.filter { it.isRecent() }.toMutableList()
            commonResources.value = mergeList.filter { !it.isRecent() }.toMutableList()
            // 列表有数据时发出通知
            mergeList.apply {
                if (!isEmpty()) {
                    scrollSignal.value = Unit
                }
            }
        }
    }

    /**
     * 合并资源
     */
    private fun mergeResources(): MutableList<ImageMarkResourceBean>? {
        // When both lists exist it returns a new list of recent then common. Otherwise it returns
        // the existing list instance itself, or null when neither exists.
        val recent = getRecentResources()
        val common = getCommonResources()
        return if (recent == null) {
            commonResources.value
        } else {
            if (common == null) {
                recent
            } else {
                recent.toMutableList().apply {
                    addAll(common)
                }
            }
        }
    }

    /**
     * 是否是相同列表
     */
    private fun isSameResourceList(displayList: List<ImageMarkResourceBean>?, mergeList: List<ImageMarkResourceBean>?): Boolean {
        // A null list and an empty list differ in size (null against 0), so they are not the same;
        // two null lists give a count of 0 and are.
        if (displayList?.size != mergeList?.size) return false
        val count = displayList?.size ?: 0
        if (count == 0) return true
        if (displayList == null || mergeList == null) return false
        for (i in 0 until count) {
            if (!displayList[i].isTheSame(mergeList[i])) {
                return false
            }
        }
        return true
    }

    /**
     * A null element means loading failed, the coroutine was no longer active, or there was no
     * filter to load.
     */
    data class LoadResult(
        val resourceBean: ImageMarkResourceBean,
        val element: StickElementModel?
    )

    /**
     * Unregistering stops the bus from delivering events to, and keeping a reference to, a cleared
     * ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN delivery means refresh() sets LiveData values on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ModuleEvent) {
        if (filterType == event.type && TextUtils.equals(event.tag, "filter")) {
            refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CategoryResourceLoadedEvent) {
        // 当刷新列表包含此分类时
        if (categories.value?.map { it.id }?.contains(event.categoryId) == true) {
            pendingCategoryIds.remove(event.categoryId)
            if (pendingCategoryIds.isEmpty()) {
                refreshLists(true)
            }
        }
    }
}
