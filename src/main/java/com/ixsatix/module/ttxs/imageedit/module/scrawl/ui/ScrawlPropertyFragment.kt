/*
 * The property panel for a scrawl path element. When its arguments are set up, it loads the shared
 * menu config from the element being edited and binds the presenter's listeners to that element.
 * It also registers an adjust bottom-bar delegate and hides the toolbar and image help on setup.
 * It keeps the selection when it finishes and allows step undo.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.ui

import android.view.View
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate.ScrawlAdjustBottomUIDelegate
import com.ixsatix.painter.editor.element.path.model.PathElementModel

/**
 * 涂鸦属性菜单
 */
class ScrawlPropertyFragment : BaseScrawlPanelFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): ScrawlPropertyFragment {
            return ScrawlPropertyFragment()
        }
    }

    /**
     * Built lazily on first access, which is its registration in initDelegate, from this fragment
     * and the shared model.
     */
    private val adjustBottomUIDelegate by lazy {
        ScrawlAdjustBottomUIDelegate(getTheFragment(), model)
    }

    /**
     * Returns before model is touched when vm is null. The background progress comes from
     * currentElement, not from the argument, as a truncated percentage: opacity 0.555 gives 55.
     * The config is then updated from the argument. Listeners are bound only when the argument is
     * not null.
     */
    private fun initMenuConfigByElement(mEditElement: PathElementModel?) {
        if (vm == null) {
            return
        }
        val menuConfig = model.menuConfig
        currentEditor.currentElement?.let {
            menuConfig.setBackgroundProgress((it.opacity * 100).toInt())
        }
        model.updateMenuConfigFromElement(currentEditor, mEditElement)
        mEditElement?.let {
            presenter?.bindListeners(it, currentEditor, menuConfig)
        }
    }

    override fun initArguments() {
        super.initArguments()
        // A current edit element that is not a PathElementModel becomes null here, so only the
        // config update runs.
        initMenuConfigByElement(currentEditElement as? PathElementModel)
    }

    override fun initDelegate(delegateManager: DelegateManager) {
        super.initDelegate(delegateManager)
        delegateManager.addDelegate(adjustBottomUIDelegate)
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        // Setup hides the image help and the toolbar, refreshes the shape selection, then closes
        // the style panel if it is visible.
        mTopBarUIDelegate.hideImageHelp()
        mTopBarUIDelegate.setToolbarVisible(false)

        mScrawlBottomUIDelegate.refreshShapeSelect()
        mStyleAnimDelegate.hideIfVisible()
    }

    override fun needCancelEditElementWhenFinish(): Boolean {
        // 完成时保留当前选中元素
        return false
    }

    override fun isPropertyTypeMenu(): Boolean {
        return true
    }

    override fun canStepsUndo(): Boolean {
        return true
    }
}
