/*
 * Tab bar shown for a mosaic element being edited. Setup fills the tab layout with scrawl shape
 * items and routes each tab click by id to delete, nudge, draw or adjust. Nudge, draw and adjust
 * first close this panel with finish() and then ask editorManager to open the matching panel.
 * Delete edits and commits the current mosaic element, and the panel closes only if a path was
 * actually removed. Undo/redo and the close button also close the panel.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic.ui

import android.view.View

import androidx.lifecycle.ViewModel

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkViewBindingBaseFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate.MosaicPanelAnalyticVMVMDelegate
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMosaicPropertyTabPanelBinding

import mvp.MvpView

class MosaicPropertyTabBarFragment :
    ImageMarkViewBindingBaseFragment<ViewModel, FragmentMosaicPropertyTabPanelBinding, MvpView, PhotoEditBasePresenter<MvpView>>() {

    /**
     * Lazy, so the delegate is built on the first tab click, and the lambda reads
     * currentEditElement at call time rather than at creation.
     */
    private val mAnalyticVMDelegate by lazy { MosaicPanelAnalyticVMVMDelegate(this) { currentEditElement } }

    fun getModel(): ViewModel? = vm

    override fun getLayoutId(): Int {
        return R.layout.fragment_mosaic_property_tab_panel
    }

    override fun isPropertyTypeMenu(): Boolean {
        return true;
    }

    override fun isSupportMorePanelAtSameTime(): Boolean {
        return true
    }

    override fun getPanelViewId(): Int {
        return R.id.mtl_property_panel_tab_layout
    }

    /**
     * Undo/redo can change the element this panel acts on, so the panel closes instead of staying
     * on stale state.
     */
    override fun onUndoRedo() {
        super.onUndoRedo()
        finish()
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        vb.propertyTabLayout.setItemData(MarkTabLayoutItemFactory.createScrawlShapeTabItems())
        vb.propertyTabLayout.setOnCloseClickListener {
            cancelCurrentEditState()
            finish()
        }
        // Analytics are reported before dispatch, so ids not matched below are still logged but do
        // nothing else.
        vb.propertyTabLayout.setOnItemClickListener { _, tabId, _ ->
            mAnalyticVMDelegate.onPropertyTabClick(tabId)
            // tab ids: 110 delete, 117 nudge, 214 draw, 215 adjust
            when (tabId) {
                110 -> onTabDelClick()
                117 -> {
                    onTabNudgeClick()
                }
                214 -> {
                    onTabDrawBtnClick()
                }
                215 -> {
                    onTabAdjustClick()
                }
            }
        }
    }

    private fun onTabAdjustClick() {
        finish()
        editorManager?.openAdjustPanel()
    }

    /**
     * Only draw clears the current edit state. Adjust and nudge keep it for the panel they open.
     */
    private fun onTabDrawBtnClick() {
        finish()
        cancelCurrentEditState()
        editorManager?.openDrawPanel()
    }

    private fun onTabNudgeClick() {
        finish()
        editorManager?.showNudgePanel()
    }

    private fun onTabDelClick() {
        val editElementModel = currentEditor.getMosaicElement()
        // If there is no element or no selected path is deleted, nothing is committed and the
        // panel stays open.
        if (editElementModel != null && editElementModel.deleteSelectedPath()) {
            editElementModel.notifyOnUpdate()
            // The changed element is committed before the edit state is cleared and the panel
            // closes.
            currentEditor.commitElement(editElementModel)
            cancelCurrentEditState()
            finish()
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(): MosaicPropertyTabBarFragment {
            return MosaicPropertyTabBarFragment();
        }
    }

}
