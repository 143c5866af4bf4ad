/*
 * Resolves the scrawl style category that matches a shape type and publishes the selection,
 * fetching the category's resources first when its list is empty. Shape changes arrive through
 * syncShapeTypeEvent. selectCategory then either posts a ScrawlStyleSelectResource at once or
 * stores it as a pending action through loadCategoryAsync. The pending category, the action and
 * the awaitingLoad flag are shared with the main-thread onEvent handler. That handler matches a
 * CategoryResourceLoadedEvent by category id, installs the list, runs the action and clears the
 * pending state. Only one pending category is held at a time, so a new request replaces an earlier
 * one.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions
import com.ixsatix.module.ttxs.imageedit.module.scrawl.model.bean.ScrawlStyleSelectResource
import com.ixsatix.module.ttxs.imageedit.module.scrawl.model.bean.SyncShapeTypeChange
import com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster.ScrawlMenuPanelPresenter
import com.ixsatix.module.ttxs.imageedit.module.scrawl.vm.ScrawlPanelViewModel
import event.CategoryResourceLoadedEvent
import com.ixsatix.module.ttxs.imageedit.module.scrawl.config.ScrawlMenuConfig
import category.CategoryHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScrawlStyleListLoadVMDelegate(fragment: Fragment?, viewModel: ScrawlPanelViewModel, private val presenter: ScrawlMenuPanelPresenter?) : ViewModelDelegate<ScrawlPanelViewModel>(fragment, viewModel) {

    /** 待加载的分类  */
    private var category: ImageMarkCategoryBean? = null

    /** 等待加载中的任务  */
    private var pendingAction: Runnable? = null
    /**
     * Listener handed to loadResourceDetail by onCategoryLoaded; while it is null, that method
     * stops after running the pending action.
     */
    private var detailCallback: ImageMarkResourceActions.ResourceActionListener? = null

    /** 待加载分类时的排笔菜单状态  */
    private var menuState: ScrawlMenuConfig? = null

    /** 标识有等待加载的任务  */
    private var awaitingLoad = false

    init {
        // Every SyncShapeTypeChange is unpacked straight into selectCategory, with its flags
        // passed in the same order.
        viewModel.syncShapeTypeEvent.observeEvent(theFragment, Observer { syncShapeTypeChange: SyncShapeTypeChange ->
            selectCategory(
                syncShapeTypeChange.shapeType,
                syncShapeTypeChange.isFormInit,
                syncShapeTypeChange.isDefaultSelect,
                syncShapeTypeChange.isTriggerListener
            )
        })
    }

    /**
     * 异步方式加载分类列表
     *
     * @param category 待加载的分类
     * @param action   任务
     */
    private fun loadCategoryAsync(category: ImageMarkCategoryBean, action: Runnable?) {
        // Marks the request as waiting so that onEvent takes its first branch, which installs the
        // fetched list and runs the action directly instead of going through onCategoryLoaded.
        awaitingLoad = true
        loadCategory(category, action)
    }

    private fun loadCategory(category: ImageMarkCategoryBean, action: Runnable?) {
        this.category = category
        pendingAction = action
        // Keeps the menu config held at request time; onCategoryLoaded later passes this one to
        // CategoryHelper.updateCategory.
        menuState = viewModel.menuConfig
        // An empty list means the resources were never fetched, so the API is asked and the result
        // comes back through onEvent; otherwise completion runs at once.
        if (ObjectUtils.isEmpty(category.list)) {
            ImageMarkDataManager.getInstance().loadResourceDataFromApi(category)
        } else {
            onCategoryLoaded()
        }
    }

    private fun selectCategory(mShapeType: String?, isFormInit: Boolean, isDefaultSelect: Boolean, isTriggerListener: Boolean) {
        val categories: List<ImageMarkCategoryBean> = viewModel.categoryList
        // 根据形状类型查找分类下标
        val index = CategoryHelper.findCategoryIndex(mShapeType, categories)
        // findCategoryIndex must return a valid position in categoryList, or this lookup throws.
        val currentCategory: ImageMarkCategoryBean = categories[index]
        // A category with an empty id has nothing to fetch, so only its index is published and a
        // scrawl element is added.
        if (TextUtils.isEmpty(currentCategory.id)) {
            viewModel.numberEvent.setValue(index)
            val editor = viewModel.getGDEditor()
            if (editor != null) {
                presenter?.addScrawlElement(editor, viewModel.menuConfig)
            }
        } else {
            // A scrawl element is added while the category's resources are still missing or when
            // the change comes from init; with a loaded list outside init, none is added.
            if (ObjectUtils.isEmpty(currentCategory.list)
                || isFormInit
            ) {
                val editor = viewModel.getGDEditor()
                if (editor != null) {
                    presenter?.addScrawlElement(editor, viewModel.menuConfig)
                }
            }
            if (ObjectUtils.isEmpty(currentCategory.list)) {
                awaitingLoad = true
                category = currentCategory
                // The lambda captures index, category and both flags, so the selection posted
                // after the fetch describes this request.
                loadCategoryAsync(currentCategory) { postResourceSelect(ScrawlStyleSelectResource(index, currentCategory, isDefaultSelect, isTriggerListener)) }
            } else {
                postResourceSelect(ScrawlStyleSelectResource(index, currentCategory, isDefaultSelect, isTriggerListener))
            }
        }
    }

    /**
     * Both the immediate path and the deferred pending action end here.
     */
    fun postResourceSelect(event: ScrawlStyleSelectResource) {
        viewModel.resourceSelectChangeEvent.setValue(event)
    }

    private fun onCategoryLoaded() {
        // Merges the category into the menu state captured in loadCategory before the pending
        // action runs.
        CategoryHelper.updateCategory(menuState, category)
        if (pendingAction != null) {
            pendingAction!!.run()
        }
        if (detailCallback == null) {
            return
        }
        val callback = detailCallback ?: return
        if (category != null) {
            // Fetches detail for the first resource, so the category list must be non-empty here.
            ImageMarkDataManager.getInstance().loadResourceDetail(theActivity, category!!.list[0] as ImageMarkResourceBean, callback)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CategoryResourceLoadedEvent) {
        // Failed loads are ignored and leave awaitingLoad and category untouched, so a later
        // successful event for the same id can still complete the request.
        if (!event.isSuccess) {
            return
        }
        // When awaitingLoad is true and the ids match, the list is stored and the selection
        // posted; the pending state is then cleared, so repeated events for that id fall through
        // both branches.
        if (awaitingLoad && category != null && category!!.id == event.categoryId) {
            if (category != null) {
                category!!.setList(event.list)
            }
            if (pendingAction != null) {
                pendingAction!!.run()
            }
            awaitingLoad = false
            category = null
        } else if (category != null && category!!.id == event.categoryId) {
            onCategoryLoaded()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
