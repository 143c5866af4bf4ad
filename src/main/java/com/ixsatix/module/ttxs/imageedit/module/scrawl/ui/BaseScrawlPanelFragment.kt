/*
 * Base fragment for scrawl menu panels, serving as the MVP view that ScrawlMenuPanelPresenter
 * calls and as the editor side of ScrawlPanelViewModel. UI work is split into delegates that are
 * created lazily from the model and presenter. initDelegate adds four of these delegates to the
 * DelegateManager and constructs three view-model delegates without adding them. Selection events
 * update the view model and the shape and style UI, and on exit the fragment persists the config
 * and posts mask and shape-copy events.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.ui

import android.view.View

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkViewBindingBaseFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate.ScrawlBottomUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate.ScrawlGDEditorVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate.ScrawlPanelAnalyticVMVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate.ScrawlStyleListLoadVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate.ScrawlStylePanelAnimUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate.ScrawlStylePanelUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate.ScrawlTopBarUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster.ScrawlMenuPanelContract
import com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster.ScrawlMenuPanelPresenter
import com.ixsatix.module.ttxs.imageedit.module.scrawl.vm.ScrawlPanelViewModel
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentScrawlNewMenuBinding
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.path.model.PathElementModel

/**
 * 涂鸦入口的主menu的mvp框架实现基类
 *
 */
abstract class BaseScrawlPanelFragment : ImageMarkViewBindingBaseFragment<ScrawlPanelViewModel, FragmentScrawlNewMenuBinding, ScrawlMenuPanelContract.View, ScrawlMenuPanelPresenter>(),
    ScrawlMenuPanelContract.View, ScrawlPanelViewModel.ScrawlPanelCallback {

    /**
     * A non-null view of vm, so reading it before the view model exists throws.
     */
    val model: ScrawlPanelViewModel
        get() = vm!!

    /**
     * The last non-empty path element that was selected. onElementSelectedChanged uses it to tell
     * a real deselect apart from other null selections.
     */
    protected var mLastSelectedElement: BaseElement? = null

    /**
     * 顶部返回、删除、保存做成一个适配多个涂鸦菜单复用的 Delegate
     */
    protected val mTopBarUIDelegate by lazy { ScrawlTopBarUIDelegate(this, model, presenter) }

    /**
     * 选样样式，底部菜单列表
     */
    protected val mScrawlBottomUIDelegate by lazy { ScrawlBottomUIDelegate(this, model) }

    /**
     * 中间选择样式列表的 Delegate
     */
    protected val mStyleUIDelegate by lazy { ScrawlStylePanelUIDelegate(this, model, presenter) }

    /**
     * 中间样式列表显示、隐藏动画的 Delegate
     */
    protected val mStyleAnimDelegate by lazy { ScrawlStylePanelAnimUIDelegate(this, model) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_scrawl_new_menu
    }

    override fun getPanelViewId(): Int {
        return R.id.ll_photo_edit_scrawl_panel_root
    }

    /**
     * Reading the lazy delegates here constructs them, and that calls model, so vm must already be
     * set. Delegates are added in this order: top bar, style list, style animation, bottom bar.
     */
    override fun initDelegate(delegateManager: DelegateManager) {
        super.initDelegate(delegateManager)
        // These instances are neither stored nor added to delegateManager.
        ScrawlStyleListLoadVMDelegate(this, model, presenter)
        ScrawlGDEditorVMDelegate(this, model, presenter)
        // The analytic delegate receives a lambda, so it reads the current edit element when it is
        // called rather than at this point.
        ScrawlPanelAnalyticVMVMDelegate(this, { getCurrentEditElement() }, model)

        delegateManager.addDelegate(mTopBarUIDelegate)
        delegateManager.addDelegate(mStyleUIDelegate)
        delegateManager.addDelegate(mStyleAnimDelegate)
        delegateManager.addDelegate(mScrawlBottomUIDelegate)
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        mStyleUIDelegate.setupPager(mActivityCallback)
    }

    override fun setupData() {
        super.setupData()
        // Runs after the base data setup, restoring the bottom bar's shape selection.
        mScrawlBottomUIDelegate.reselectShape()
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // Every opacity event toggles the style panel, whatever value the event carries.
        model.opacityEvent.observe(getTheFragment()) {
            switchStylePanelShow()
        }
    }

    open fun switchStylePanelShow() {
        mStyleAnimDelegate.togglePanelVisibility()
    }

    open fun isAllowAdjust(): Boolean {
        return true
    }

    /**
     * 获得ViewModel对象
     *
     * @return ViewModel对象
     */
    override fun createViewModel(): ScrawlPanelViewModel? {
        val createViewModel = super.createViewModel()
        // When the view model is null, each of these setup steps is skipped.
        createViewModel?.setEditor(this)
        // Shadow is enabled only when this fragment is a property-type menu.
        createViewModel?.isShadowEnabled = isPropertyTypeMenu
        return createViewModel
    }

    override fun onEnter() {
        super.onEnter()
        model.updateOpacityFromEditor()
        // The mask flag is cleared on every enter, after opacity is read from the editor.
        vm?.isMaskEnabled = false
    }

    override fun onExitAnimationEnd() {
        super.onExitAnimationEnd()

        model.maskEvent.postEvent()
        model.persistConfig()
        // The mask flag decides whether the last style ids are cached or cleared. The config is
        // persisted first and the shape-copy event is posted afterwards.
        if (model.isMaskEnabled) {
            model.cacheLastStyleIds()
        } else {
            model.clearLastStyleIds()
        }
        model.shapeCopyEvent.postEvent()
        if (isEnterCancelEditState) {
            cancelCurrentEditState()
        }
    }

    /**
     * A non-empty path element becomes the remembered selection. The element is recorded even
     * while the fragment is hidden, but the view model and UI are synced only while it is added
     * and visible.
     */
    override fun onElementSelectedChanged(oldElement: BaseElement?, newElement: BaseElement?, hasElement: Boolean) {
        super.onElementSelectedChanged(oldElement, newElement, hasElement)
        if (newElement is PathElementModel && !newElement.isEmpty) {
            mLastSelectedElement = newElement
            if (!isHidden && isAdded) {
                model.elementChangeEvent.value = newElement
                syncElementStyleShapeUI(true)
            }
            return
        }

        // 取消选中
        if (newElement == null && oldElement != null && mLastSelectedElement != null) {
            // Reached only when the selection drops to nothing after a remembered path element.
            // Selecting an empty path or a non-path element leaves mLastSelectedElement unchanged.
            mLastSelectedElement = null
            onCancelSelectElement()
        }
    }

    /**
     * The shape highlight comes from the menu config, while the style list binds to
     * getCurrentEditElement.
     */
    open fun syncElementStyleShapeUI(useCache: Boolean) {
        mScrawlBottomUIDelegate.updateShapeSelection(model.menuConfig.shape, false);
        mStyleUIDelegate.bindElement(getCurrentEditElement(), useCache)
    }

    private fun onCancelSelectElement() {
        mScrawlBottomUIDelegate.refreshShapeSelect()
    }

    /**
     * The presenter calls this at the end of every finishDraw, and it is forwarded as a
     * shape-delete event.
     */
    override fun onUpdateUndoAndRedoState() {
        vm?.shapeDeleteEvent?.postEvent()
    }

    /**
     * Toolbar state and the delete button follow the same flag, so passing false also disables
     * delete.
     */
    override fun onElementSelectChangeToolBar(selected: Boolean) {
        mTopBarUIDelegate.updateToolbarState(selected)
        mTopBarUIDelegate.setDeleteEnabled(selected)
    }

    override fun isStyleListVisible(): Boolean {
        return mStyleAnimDelegate.isShowing()
    }

    /**
     * Sum in pixels of the scrawl menu height and the home bottom bar height, read through the
     * application context.
     */
    override fun calculateBottomBarHeight(): Int {
        return IxsatixApplication.getContext().resources.let {
            it.getDimensionPixelSize(R.dimen.photo_edit_scrawl_menu_height) + it.getDimensionPixelSize(R.dimen.photo_edit_image_mark_home_bottom_bar_height)
        }
    }

    /**
     * Called by the presenter when a stroke starts, and the style panel is hidden only if it is
     * showing.
     */
    override fun onStartDraw() {
        mStyleAnimDelegate.hideIfVisible()
    }
}
