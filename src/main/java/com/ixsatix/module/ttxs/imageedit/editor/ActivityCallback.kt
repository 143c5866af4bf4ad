package com.ixsatix.module.ttxs.imageedit.editor

import androidx.annotation.StringRes
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import expose.MaterialExposeManager
import history.UndoRecord

/**
 * What the editor screen does for its panels and its editor manager: the panels' enter and exit,
 * the loading dialog, the page scale and the applied template content.
 */
interface ActivityCallback {
    fun onFragmentEnter(fragment: ImageMarkBaseFragment<*, *>)

    fun onFragmentEnterEnd(fragment: ImageMarkBaseFragment<*, *>)

    fun onFragmentExiting(fragment: ImageMarkBaseFragment<*, *>)

    fun onFragmentExit(fragment: ImageMarkBaseFragment<*, *>)

    fun showLoadingDialog()

    fun dismissLoadingDialog()

    /** The progress dialog of a picture's preparation (compress, download): its text; showProgress with a percent. */
    fun showLoading(@StringRes textRes: Int, showProgress: Boolean)

    fun updateProgress(progress: Int)

    fun hideLoading()

    /** The batch mode reported with the panels' statistics (0 for none). */
    fun getBatchMode(): Int

    /** The host page the editor serves (PhotoEditorHostPageType). */
    fun getHostPageType(): String?

    /** The scale a page is shown at in the editing area. */
    fun calculateScale(painterInfo: PainterInfo): Float

    /** A template's pages were put into the editor; hasPreviousLayers: it held more than one layer before. */
    fun onContentApplied(model: ImageEditorModel, hasPreviousLayers: Boolean)

    /** The template panel applies a template without asking first. */
    fun isDisableShowConfirmDialog(): Boolean

    /** Opens the material store on its templates (true) or its tool materials. */
    fun openStore(isTemplate: Boolean)

    /** The template panel was left: the screen drops what it kept for the panel. */
    fun reset()

    /** An element was newly added to the page through a panel (the screen's step for a new element). */
    fun onElementAdd(element: BaseElement)

    /** A tap at (x, y) on an element that covers the page (the frame) is handed to the screen. */
    fun onElementClick(element: BaseElement, x: Float, y: Float)

    /** The colours the watermark style tab lists; null: the editor's own colour list. */
    fun getStyleData(): List<ColorPickerListView.ColorItem>? = null

    /** The editor's material exposure events, shared by its panels' lists. */
    fun getMaterialExposeManager(): MaterialExposeManager?

    /** A panel opened another one through the editor manager: the video screen shows it in its own fragment manager. */
    fun onFragmentChanged(fragment: ImageMarkBaseFragment<*, *>) {}

    /** One step of element changes on a page (the video editor's graphic layer mirrors them on its tracks). */
    fun onElementAction(transaction: UndoRecord) {}

    /** The page's selected element changed (hasElement: one is selected now). */
    fun onElementSelectedChanged(oldElement: BaseElement?, newElement: BaseElement?, hasElement: Boolean) {}

    /** The crop panel moved the page by (x, y) in the editing area. */
    fun setOffset(x: Float, y: Float)

    /** A template (or a tool material, with its loaded content) picked in the template panel goes onto the pages. */
    fun applyTemplate(resource: ImageMarkResourceBean, contentModel: ImageEditorContentModel?)
}
