/*
 * Defines the contract for the layer-order panel. The presenter binds an element and editor,
 * performs the four reorder actions and records tab clicks. The view receives menu items, redraws
 * the painter after a change and supplies the editor type.
 */
package com.ixsatix.module.ttxs.imageedit.common.module.property.layer

import com.ixsatix.module.ttxs.imageedit.common.module.property.mvp.CommonPropertyFragment
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import mvp.MvpView

interface ElementLayerPropertyContract {

    interface View : MvpView {
        fun setLayerMenuData(data: MutableList<MarkTabItem>)

        fun notifyElementsChanged()

        fun getEditorType(): String?
    }

    abstract class Presenter : CommonPropertyFragment.Presenter<ElementLayerPropertyContract.View>() {
        /**
         * The fragment calls this from setupViews with the current element and editor, before any
         * move can be clicked.
         */
        abstract fun bindElement(element: BaseElement, imageEditor: PainterEditor)

        abstract fun clearElementListener()

        /** The element's place among the layers differs from the one it had when bound. */
        abstract fun isLayerDifferent(): Boolean

        abstract fun trackLayerTab(index: Int)

        /**
         * The fragment's click handler does not use the returned Boolean of any move.
         */
        abstract fun moveUp(): Boolean

        abstract fun moveDown(): Boolean

        abstract fun bringToFront(): Boolean

        abstract fun sendToBack(): Boolean
    }
}
