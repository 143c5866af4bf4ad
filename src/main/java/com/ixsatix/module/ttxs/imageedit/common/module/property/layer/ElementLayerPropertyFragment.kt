/*
 * Hosts the layer-order panel. setupViews wires the confirm and cancel buttons and reports each
 * item click to the presenter. Items 301 to 304 also go to its move methods. Last, it binds the
 * current element. The presenter calls back setLayerMenuData and notifyElementsChanged.
 * needSaveHistory asks the presenter whether the element's layer differs from where it started,
 * and onFinish clears the presenter's element listener.
 */
package com.ixsatix.module.ttxs.imageedit.common.module.property.layer

import android.view.View
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.photo.crop.rotate.ImageMarkFunctionBarView
import com.ixsatix.module.ttxs.imageedit.common.module.property.mvp.CommonPropertyFragment
import com.ixsatix.module.ttxs.imageedit.view.property.TitlePropertyLayout
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.module.ttxs.photoedit.R
import kotlin.jvm.JvmStatic
import com.ixsatix.module.ttxs.imageedit.common.statistic.EditorTypeHelper

class ElementLayerPropertyFragment : CommonPropertyFragment<ElementLayerPropertyContract.View, ElementLayerPropertyPresenter>(), ElementLayerPropertyContract.View {
    private var mPropertyLayout: TitlePropertyLayout? = null

    companion object {
        @JvmStatic
        fun newInstance(): ElementLayerPropertyFragment {
            return ElementLayerPropertyFragment()
        }
    }

    override fun needSaveHistory(): Boolean {
        // With no presenter the panel reports no history to save.
        return presenter?.isLayerDifferent() ?: false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_element_layer_property
    }

    override fun getPanelViewId(): Int {
        return R.id.ll_photo_edit_element_layer_property_root
    }

    override fun getEditorType(): String? {
        // Null when there is no activity callback.
        return mActivityCallback?.let { EditorTypeHelper.getEditorType(it.getHostPageType()) }
    }

    override fun onFinish(isChange: Boolean) {
        super.onFinish(isChange)
        // The base class finishes first, then the listener is cleared so the presenter stops
        // reacting to element changes.
        presenter?.clearElementListener()
    }

    override fun notifyElementsChanged() {
        // The elements are refreshed before invalidating, so the redraw uses the new order. Each
        // move is one undo step, so the panel's back (stepsUndo) takes its moves back.
        currentEditor.refreshElements()
        currentEditor.painterLayout?.invalidate()
        currentEditor.saveHistory()
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        mPropertyLayout = findViewById(R.id.v_photo_edit_element_layer_property_layout) as TitlePropertyLayout?
        (rootView.findViewById<View>(R.id.v_photo_edit_element_layer_property_bottom_bar) as ImageMarkFunctionBarView).apply {
            setOnConfirmListener { finish() }
            // Cancel goes through onBackPressed, so it follows the same path as the system back
            // key.
            setOnCancelListener { onBackPressed() }
        }
        mPropertyLayout?.setOnItemClickListener { _, id, _ ->
            presenter?.trackLayerTab(id)
            when (id) {
                301 -> presenter?.moveUp()
                302 -> presenter?.moveDown()
                303 -> presenter?.bringToFront()
                304 -> presenter?.sendToBack()
            }
        }
        // Binding comes after the listeners are set. With no current element the presenter stays
        // unbound.
        currentEditElement?.let { element -> presenter?.bindElement(element, currentEditor) }
    }

    override fun isOnlySupportSingleMode(): Boolean {
        return true
    }

    override fun calculateBottomBarHeight(): Int {
        // The height is the sum of two dimension resources: the image-mark home bottom bar and the
        // function bar without icons.
        val res = IxsatixApplication.getContext().resources
        val imageMarkBottomBarHeight =
            res.getDimensionPixelSize(R.dimen.photo_edit_image_mark_home_bottom_bar_height)
        val functionBottomBarHeight =
            res.getDimensionPixelSize(R.dimen.photo_edit_function_bottom_bar_without_icon_height)

        return imageMarkBottomBarHeight + functionBottomBarHeight
    }

    override fun isAtMostOneUndoRecord(): Boolean {
        return false
    }

    override fun setLayerMenuData(data: MutableList<MarkTabItem>) {
        mPropertyLayout?.setItemData(data)
    }
}
