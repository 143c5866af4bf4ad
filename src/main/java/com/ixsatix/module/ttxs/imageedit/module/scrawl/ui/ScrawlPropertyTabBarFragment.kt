/*
 * The tab bar shown for a selected scrawl path element. Clicking a tab is recorded for analytics
 * and then routed by item id to a draw, adjust, delete, copy, layer or nudge action. Most of these
 * actions go through editorManager. Each time the edited path element changes (argument setup, a
 * new selection, a copy), the presenter's listeners are bound again to that element and the shared
 * menu config. Closing, deleting, undo or redo, and switching to the draw, layer or nudge panels
 * all finish this panel.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.ui

import android.view.View
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkViewBindingBaseFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate.ScrawlPanelAnalyticVMVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster.ScrawlMenuPanelContract
import com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster.ScrawlMenuPanelPresenter
import com.ixsatix.module.ttxs.imageedit.module.scrawl.vm.ScrawlPanelViewModel
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentScrawlPropertyTabPanelBinding
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import scrawlhelper.ScrawlEditorHelper

/**
 * 涂鸦 属性 panel
 *
 */
class ScrawlPropertyTabBarFragment : ImageMarkViewBindingBaseFragment<ScrawlPanelViewModel, FragmentScrawlPropertyTabPanelBinding, ScrawlMenuPanelContract.View, ScrawlMenuPanelPresenter>() {
    companion object {
        @JvmStatic
        fun newInstance(): ScrawlPropertyTabBarFragment {
            return ScrawlPropertyTabBarFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_scrawl_property_tab_panel
    }

    override fun getPanelViewId(): Int {
        return R.id.mtl_property_panel_tab_layout
    }

    /**
     * The lambda reads currentEditElement when each event fires, not when the delegate is built.
     */
    private val mAnalyticVMDelegate by lazy {
        ScrawlPanelAnalyticVMVMDelegate(
                this, { currentEditElement }, model
        )
    }

    /**
     * Throws when vm is null, so initMenuConfigByElement checks vm before anything reaches this.
     */
    val model: ScrawlPanelViewModel
        get() = vm!!

    override fun initArguments() {
        super.initArguments()
        initMenuConfigByElement(currentEditElement as? PathElementModel)
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        vb.propertyTabLayout.setItemData(MarkTabLayoutItemFactory.createScrawlTabItems())

        // Closing drops the current edit state before the panel finishes.
        vb.propertyTabLayout.setOnCloseClickListener {
            cancelCurrentEditState()
            finish()
        }
        // Analytics are recorded before the dispatch, so an id that is not listed below is still
        // reported but does nothing else.
        vb.propertyTabLayout.setOnItemClickListener { _, itemId, _ ->
            mAnalyticVMDelegate.onPropertyTabSelected(itemId)
            when (itemId) {
                100 -> {
                    onTabDrawBtnClick()
                }
                101 -> {
                    onTabAdjustClick()
                }
                110 -> {
                    onTabDelClick()
                }
                112 -> {
                    onTabCopyClick()
                }
                116 -> {
                    onTabLayerClick()
                }
                117 -> {
                    onTabNudgeClick()
                }
            }
        }
    }

    /**
     * The tap first cancels the current edit state and then goes to the base handling.
     */
    override fun onClickPainter(gestureType: Int, actionX: Float, actionY: Float, rawX: Float, rawY: Float) {
        // 关闭交互事件
        cancelCurrentEditState()
        super.onClickPainter(gestureType, actionX, actionY, rawX, rawY)
    }

    // <editor-fold desc="mark-onselect-strategy">
    override fun onElementSelectedChanged(oldElement: BaseElement?, newElement: BaseElement?, hasElement: Boolean) {
        super.onElementSelectedChanged(oldElement, newElement, hasElement)
        if (newElement is PathElementModel) {
            initMenuConfigByElement(newElement)
        }
    }
    // </editor-fold>


    override fun onUndoRedo() {
        // After the base undo/redo handling, this panel always finishes.
        super.onUndoRedo()
        finish()
    }

    /**
     * Does nothing when vm is null, when the fragment is not added, or when the element is null.
     * Otherwise it marks the element selected and, if there is a presenter, binds its listeners to
     * the element, the current editor and the menu config.
     */
    private fun initMenuConfigByElement(mEditElement: PathElementModel?) {
        if (vm == null || !isAdded) {
            return
        }
        mEditElement?.let {
            it.isSelected = true
            vm?.let { viewModel ->
                val mPresenter = presenter
                if (mPresenter != null)
                    mPresenter.bindListeners(it, currentEditor, viewModel.menuConfig)
            }
        }
    }

    private fun onTabAdjustClick() {
        editorManager?.openAdjustPanel()
    }

    /**
     * After copying, the edit state is refreshed. Listeners are then bound to the editing element
     * of editorManager's current editor, if it is a PathElementModel; otherwise the earlier
     * binding stays.
     */
    private fun onTabCopyClick() {
        copyCurrentEditElement()
        val editor = currentEditor
        ScrawlEditorHelper.refreshEditState(editor)
        val proEditor = editorManager?.currentEditor
        if (proEditor != null) {
            val pathElementModel: PathElementModel? = proEditor.editingElement as? PathElementModel
            if (pathElementModel != null) {
                presenter?.bindListeners(pathElementModel, currentEditor, model.menuConfig)
            }
        }
    }

    private fun onTabDelClick() {
        removeCurrentEditElement()
        // The delete helper runs only if the editor still reports a current element after the
        // removal.
        editorManager?.currentEditor?.let { editor ->
            editor.currentElement?.let {
                ScrawlEditorHelper.onElementDeleted(editor)
            }
        }
        //删除，相当于关闭支持
        finish()
    }

    private fun onTabDrawBtnClick() {
        // This panel finishes before the draw panel opens.
        finish()
        editorManager?.openDrawPanel()

    }

    private fun onTabLayerClick() {
        // Finishes, shows the layer panel, then records the layer click. The nudge tab below
        // follows the same order.
        finish()
        editorManager?.showLayerPanel()
        mAnalyticVMDelegate.onLayerTabClick()
    }

    private fun onTabNudgeClick() {
        finish()
        editorManager?.showNudgePanel()
        mAnalyticVMDelegate.onNudgeTabClick()
    }

    // 允许与其他面板同时存在
    override fun isSupportMorePanelAtSameTime(): Boolean {
        return true
    }

    override fun isPropertyTypeMenu(): Boolean {
        return true
    }
}
