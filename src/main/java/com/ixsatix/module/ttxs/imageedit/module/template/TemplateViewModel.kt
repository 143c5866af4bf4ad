/*
 * Keeps two parallel sets of categories and resources for one material type, template and tool
 * material, and publishes whichever set templateMode selects through categoryList and
 * resourceList. reloadAll reads categories from ImageMarkDataManager, asks the API for resources
 * of categories that are not yet loaded, and records each requested id in a pending set.
 * CategoryResourceLoadedEvent handlers, run on the main thread, remove ids from those sets. When a
 * set empties, that mode's resource list is rebuilt without new requests and republished. A
 * matching ResourceChangeEvent triggers a full reload, and the two suspend functions turn the
 * manager's callback-based detail loading into one returned value.
 */
package com.ixsatix.module.ttxs.imageedit.module.template

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions
import com.ixsatix.painter.core.model.BaseElement
import event.CategoryResourceLoadedEvent
import event.ResourceChangeEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.suspendCancellableCoroutine
import statistics.MarkLoadStatistics
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.log.AppLogger as Logger
import kotlin.coroutines.resume
import kotlin.math.min

class TemplateViewModel : ViewModel() {

    /**
     * Nothing in this class writes these event fields; they only carry values from whoever posts
     * them to whoever observes them.
     */
    val headerViewClickEvent = MutableLiveData<Boolean>()
    val categoryClickEvent = MutableLiveData<ImageMarkCategoryBean>()
    val templateClickEvent = MutableLiveData<Triple<Int, String, ImageMarkResourceBean>>()
    val templateItemVisibleEvent = MutableLiveData<Triple<Int, String, ImageMarkResourceBean>>()
    val templateItemGoneEvent = MutableLiveData<ImageMarkResourceBean>()

    /**
     * Both start as empty lists rather than null, so observers get a list before the first reload.
     * Later, resourceList can receive null from refreshLiveData when the chosen resource list is
     * null.
     */
    val categoryList = MutableLiveData<List<ImageMarkCategoryBean>>(emptyList())
    val resourceList = MutableLiveData<List<ImageMarkResourceBean>>(emptyList())

    var source: String? = null
    var ownerId: Long = 0
    /**
     * 11 maps to "image_mark" in materialTypeName and any other value maps to "image_template". It
     * is also compared with ResourceChangeEvent.materialType to filter events.
     */
    var materialType: Int = 11
    /**
     * The setter republishes both LiveData from the already held data of the new mode but loads
     * nothing, so that mode shows only what the last reloadAll produced.
     */
    var templateMode = true
        set(value) {
            field = value
            refreshLiveData()
        }
        get() = field

    val materialTypeName get() = if (materialType == 11) "image_mark" else "image_template"
    val isImageMark get() = materialTypeName == "image_mark"

    // 模板（素材）相关数据
    private var templateCategories: List<ImageMarkCategoryBean> = emptyList()
    /**
     * Holds ids of template categories whose resources were requested and whose
     * CategoryResourceLoadedEvent has not yet arrived.
     */
    private val pendingTemplateCategoryIds = mutableSetOf<String>()
    /**
     * Null here is a separate state from an empty list; the rule that picks it is in
     * updateTemplateResourceList.
     */
    private var templateResourceList: List<ImageMarkResourceBean>? = null
    private val pendingToolCategoryIds = mutableSetOf<String>()

    private var toolCategories: List<ImageMarkCategoryBean> = emptyList()
    private var toolResourceList: List<ImageMarkResourceBean>? = null

    init {
        // Registered once for this instance, and onCleared unregisters it. This keeps the
        // @Subscribe handlers paired with the ViewModel's lifetime.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Categories must be read before the update calls, which map over them. Both modes are
     * rebuilt, but refreshLiveData at the end publishes only the current mode.
     */
    fun reloadAll() {
        loadTemplateCategories()
        updateTemplateResourceList(false)
        loadToolMaterialsCategories()
        updateToolResourceList(false)
        refreshLiveData()
    }

    /**
     * 检查类目是否已加载数据
     */
    fun areCategoriesLoaded(): Boolean {
        // An empty category list counts as not loaded, so a call before any reload returns false.
        if (templateMode) {
            if (templateCategories.isEmpty()) return false
            return templateCategories.find { !isCategoryLoaded(it) } == null
        } else {
            if (toolCategories.isEmpty()) return false
            return toolCategories.find { !isCategoryLoaded(it) } == null
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(dataEvent: ResourceChangeEvent) {
        // Template mode accepts only the "template" category type and tool mode only
        // "tool_materials"; everything else is ignored.
        if (materialType != dataEvent.materialType) return
        if (templateMode && !TextUtils.equals(
                dataEvent.categoryType,
                "template"
            )
        ) {
            return
        } else if (!templateMode && !TextUtils.equals(
                dataEvent.categoryType, "tool_materials"
            )
        ) {
            return
        }
        reloadAll()
    }

    private fun refreshLiveData() {
        // LiveData.value must be set on the main thread. Here it is reached from MAIN-mode event
        // handlers, the templateMode setter and reloadAll.
        categoryList.value = if (templateMode) {
            templateCategories
        } else {
            toolCategories
        }
        resourceList.value = if (templateMode) {
            templateResourceList
        } else {
            toolResourceList
        }
    }

    private fun removePendingTemplateCategory(categoryId: String) {
        // Ids not among the current template categories, for example a tool category id, leave
        // this set alone; onEvent calls both removers so one event serves either mode. With three
        // ids pending, the first two events change nothing visible and the third rebuilds and
        // publishes. An event for a listed category when nothing is pending also rebuilds.
        val valid = templateCategories.find { it.id == categoryId }
        if (valid != null) {
            pendingTemplateCategoryIds.remove(categoryId)
            if (pendingTemplateCategoryIds.isEmpty()) {
                updateTemplateResourceList(true)
                refreshLiveData()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(categoryLoaded: CategoryResourceLoadedEvent) {
        // Events without a category id are dropped.
        val categoryId = categoryLoaded.categoryId ?: return
        removePendingTemplateCategory(categoryId)
        removePendingToolCategory(categoryId)
    }

    private fun removePendingToolCategory(categoryId: String) {
        val tool = toolCategories.find { it.id == categoryId }
        if (tool != null) {
            pendingToolCategoryIds.remove(categoryId)
            if (pendingToolCategoryIds.isEmpty()) {
                updateToolResourceList(true)
                refreshLiveData()
            }
        }
    }

    /**
     * 判断指定类目的数据是否已经加载
     */
    private fun isCategoryLoaded(category: ImageMarkCategoryBean): Boolean {
        return ImageMarkDataManager.getInstance().isCategoryDataLoaded(category)
    }

    private fun loadTemplateCategories() {
        // The category list is cut to at most 30 entries, and if none is selected the first one is
        // marked selected.
        templateCategories =
            ImageMarkDataManager.getInstance().getTemplateCategoryData(materialType).toMutableList()
        if (templateCategories.isNotEmpty()) {
            templateCategories = templateCategories.toMutableList().subList(
                0,
                min(templateCategories.size, 30)
            )
            if (templateCategories.find { it.isSelected } == null) {
                templateCategories[0].isSelected = true
            }
        }
    }

    /**
     * With isRefresh false, each category may start a resource request. With isRefresh true no
     * requests are made, and categories whose lists are still empty are removed.
     */
    private fun updateTemplateResourceList(isRefresh: Boolean) {
        val list = templateCategories.map { category ->
            if (!isRefresh) {
                loadTemplateCategoryResources(category)
            }
            // Each category's own list is trimmed in place, so a category with 45 resources keeps
            // items 0 to 29 and adds 30 to the flattened list.
            category.setList(category.list.toMutableList().subList(0, min(category.list.size, 30)).toMutableList())
            return@map category.list
        }.flatten()

        if (isRefresh) {
            val cates = mutableListOf<ImageMarkCategoryBean>()
            templateCategories.forEach {
                if (it.list.isNotEmpty()) {
                    cates.add(it)
                }
            }
            // The category list is replaced only when something was dropped; otherwise the
            // existing instance stays.
            if (cates.size != templateCategories.size) {
                templateCategories = cates
            }
        }

        // Null when there are no categories, or on a refresh that found no resources. Otherwise
        // the list is kept if it has items or if any category is still unloaded, meaning an empty
        // list stands for loading in progress. Example: a first load with two unloaded categories
        // publishes an empty list. A refresh where both categories are still empty removes them
        // both and yields null.
        templateResourceList = if (
            (templateCategories.isNotEmpty() && !(isRefresh && list.isEmpty())) &&
            ((list.isNotEmpty() || templateCategories.any { !isCategoryLoaded(it) }))
        ) {
            list
        } else {
            null
        }
    }

    /**
     * 加载指定类目的数据
     */
    private fun loadTemplateCategoryResources(category: ImageMarkCategoryBean) {
        // Recommend-type template categories are requested again even when already loaded; the
        // tool version has no such exception.
        if (isCategoryLoaded(category) && !category.isTemplateRecommendType) {
            return
        }
        // The id is recorded before the request, and removePendingTemplateCategory clears it when
        // the loaded event names it.
        pendingTemplateCategoryIds.add(category.id)
        ImageMarkDataManager.getInstance().loadResourceDataFromApi(category, ownerId, source)
    }

    private fun loadToolMaterialsCategories() {
        toolCategories =
            ImageMarkDataManager.getInstance().getToolMaterialsCategoryData(materialType)
                .toMutableList()
        if (toolCategories.isNotEmpty()) {
            toolCategories = toolCategories.toMutableList().subList(
                0,
                min(toolCategories.size, 30)
            )
            if (toolCategories.find { it.isSelected } == null) {
                toolCategories[0].isSelected = true
            }
        }
    }

    /**
     * Works the same way as updateTemplateResourceList, but for tool categories and
     * pendingToolCategoryIds.
     */
    private fun updateToolResourceList(isRefresh: Boolean) {
        val list = toolCategories.map { category ->
            if (!isRefresh) {
                loadToolCategoryResources(category)
            }
            category.setList(category.list.toMutableList().subList(0, min(category.list.size, 30)).toMutableList())
            return@map category.list
        }.flatten()

        if (isRefresh) {
            val cates = mutableListOf<ImageMarkCategoryBean>()
            toolCategories.forEach {
                if (it.list.isNotEmpty()) {
                    cates.add(it)
                }
            }
            if (cates.size != toolCategories.size) {
                toolCategories = cates
            }
        }

        toolResourceList = if (
            (toolCategories.isNotEmpty() && !(isRefresh && list.isEmpty())) &&
            ((list.isNotEmpty() || toolCategories.any { !isCategoryLoaded(it) }))
        ) {
            list
        } else {
            null
        }
    }

    private fun loadToolCategoryResources(category: ImageMarkCategoryBean) {
        // Any loaded tool category is skipped, with no recommend-type exception.
        if (isCategoryLoaded(category)) {
            return
        }
        pendingToolCategoryIds.add(category.id)
        ImageMarkDataManager.getInstance().loadResourceDataFromApi(category, ownerId, source)
    }

    /**
     * 加载模板详情
     */
    suspend fun loadTemplateDetail(activity: Activity, item: ImageMarkResourceBean): Pair<ImageMarkResourceBean, BaseElement?> = suspendCancellableCoroutine { cont ->
        ImageMarkDataManager.getInstance().loadResourceDetail(
            activity,
            item,
            object : ImageMarkResourceActions.ResourceActionListener() {
                // Failure does not throw; it resumes with the original item and a null element, so
                // callers must check the second value. The isActive checks stop a cancelled or
                // already resumed continuation from being resumed again, which would throw.
                override fun getImageEditType(): String = "template"

                override fun onLoading() {
                    Logger.log("TemplateViewModel", "beforeLoadDetail")
                }

                override fun onLoadFailed() {
                    Logger.log("TemplateViewModel", "onLoadDetailFailed")
                    if (cont.isActive) {
                        cont.resume(Pair(item, null))
                    }
                }

                override fun onElementLoaded(
                    resource: ImageMarkResourceBean,
                    template: BaseElement?
                ) {
                    Logger.log("TemplateViewModel", "onLoadDetailSuccess")
                    if (cont.isActive) {
                        cont.resume(Pair(resource, template))
                    }
                }
            })
    }

    /**
     * 加载模板详情
     */
    suspend fun loadToolMaterialDetail(
        activity: Activity,
        item: ImageMarkResourceBean
    ): Pair<ImageMarkResourceBean, ImageEditorContentModel?>? {
        // The open is reported before loading starts. On failure the result is reported with "load
        // detail fail" and the function returns null, unlike loadTemplateDetail, which still
        // returns a pair.
        MarkLoadStatistics.reportOpenSource(materialTypeName, item.markId)
        return suspendCancellableCoroutine { cont ->
            ImageMarkDataManager.getInstance().loadResourceDetail(
                activity,
                item,
                object : ImageMarkResourceActions.ResourceActionListener() {
                    override fun getImageEditType(): String = "template"

                    override fun onLoading() {
                        Logger.log("TemplateViewModel", "beforeLoadDetail")
                    }

                    override fun onLoadFailed() {
                        MarkLoadStatistics.reportLoadResult(
                            item.markId,
                            false,
                            "load detail fail"
                        )
                        Logger.log("TemplateViewModel", "onLoadDetailFailed")
                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }

                    // This listener overrides onContentLoaded, not onElementLoaded, so it resumes
                    // with an ImageEditorContentModel; a load that ends only through the other
                    // callback never resumes this coroutine.
                    override fun onContentLoaded(
                        resource: ImageMarkResourceBean,
                        contentModel: ImageEditorContentModel?
                    ) {
                        Logger.log("TemplateViewModel", "onLoadDetailSuccess")
                        if (cont.isActive) {
                            cont.resume(Pair(resource, contentModel))
                        }
                    }
                })
        }
    }

    companion object {
    }
}
