package com.ixsatix.module.ttxs.imageedit.common.module.property.layer

import com.ixsatix.module.ttxs.imageedit.common.module.property.mvp.CommonPropertyFragment
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import mvp.MvpView

/**
 * Contract between the layer-order panel view and its presenter.
 */
interface ElementLayerPropertyContract {

    interface View : MvpView {
        fun setLayerMenuData(data: MutableList<MarkTabItem>)

        fun notifyElementsChanged()

        fun getEditorType(): String?
    }

    /**
     * Ties the common presenter to this contract's View.
     */
    abstract class Presenter : CommonPropertyFragment.Presenter<ElementLayerPropertyContract.View>()
}
