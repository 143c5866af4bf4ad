/*
 * Keeps a layer-order panel in sync with one bound element. bindElement wraps the element in an
 * ElementLayer, hooks its gesture events and records its index. The four move methods reorder
 * through that layer, tell the view that elements changed, and rebuild the menu only when the
 * overlap flags shift. updateTabLocation derives an analytics location from the element type, and
 * trackLayerTab builds nothing while that location is empty. bindElement must run first: with no
 * layer, every move returns false.
 */
package com.ixsatix.module.ttxs.imageedit.common.module.property.layer

import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementEventListener
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.lineframe.LineFrameBackgroundElementModel
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import com.ixsatix.painter.editor.element.svg.SvgElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.painter.editor.model.GroupElementModel
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel

class ElementLayerPropertyPresenter : ElementLayerPropertyContract.Presenter() {

    private var layer: ElementLayer? = null
    private var visible = false
    private var locked = false
    /**
     * Index captured at bind time and -1 until then; isLayerDifferent compares the layer's current
     * index against it.
     */
    private var layerIndex = -1
    /**
     * Empty means the element type matched no label, which makes trackLayerTab build nothing.
     */
    private var tabLocation = ""
    private var editorType = "图片标记编辑器"

    /**
     * The menu is rebuilt when forced or when either flag read from the layer differs from the
     * cached one; a null layer reads as both false.
     */
    private fun updateLayerMenu(refresh: Boolean) {
        val layer = this.layer
        val visible = layer?.isOverlapAbove ?: false
        val locked = layer?.isOverlapBelow ?: false
        if (refresh || this.visible != visible || this.locked != locked) {
            this.visible = visible
            this.locked = locked
            view?.setLayerMenuData(MarkTabLayoutItemFactory.createLayerTabItems(this.visible, this.locked).toMutableList())
        }
    }

    /**
     * Overlap indices are recomputed before the flags are read, since a rotate, scale or move can
     * change which elements overlap.
     */
    private fun refreshLayerState() {
        layer?.updateOverlappingIndices()
        updateLayerMenu(false)
    }

    /**
     * For a group, the selected sub-element (or the group itself if none is selected) picks the
     * label. For example, a text element inside a group gives the group-text label, a standalone
     * one gives the plain text label, and unmatched types give an empty string.
     */
    private fun updateTabLocation(element: BaseElement) {
        view?.getEditorType()?.let { editorType = it }
        var selectedElement = element
        if (element is GroupElementModel) {
            tabLocation = "属性面板-组"
            selectedElement = element.currentSelectedSubElement ?: element
        }

        tabLocation = when {
            // 常规
            selectedElement is TextElementModel || selectedElement is TextStickGroupElementModel ->
                if (selectedElement.isGroupSubElement()) "属性面板-组-文字" else "属性面板-文字"
            selectedElement is StickElementModel -> "属性面板-贴纸"
            selectedElement is ImageBoxElementModel ->
                if (selectedElement.isGroupSubElement()) "属性面板-组-图片" else "属性面板-图片"
            selectedElement is SvgElementModel ->
                if (selectedElement.isGroupSubElement()) "属性面板-组-SVG" else "属性面板-SVG"
            selectedElement is PathElementModel -> "属性面板-圈点"
            selectedElement is WatermarkElementModel || selectedElement is QRCodeGroupElementModel -> "属性面板-水印"

            else -> ""
        }
    }

    override fun clearElementListener() {
        layer?.element?.setElementEventListener(null)
    }

    override fun isLayerDifferent(): Boolean {
        // True when nothing is bound or when the element's index no longer matches the one
        // captured in bindElement.
        return !(layer != null && layerIndex == layer!!.elementIndex)
    }

    override fun trackLayerTab(index: Int) {
        // Only codes 301 to 304 map to a second-level label; any other index tracks nothing.
        val secondTab = when (index) {
            301 -> "上移"
            302 -> "下移"
            303 -> "置顶"
            304 -> "置底"
            else -> null
        }
        if (secondTab != null && tabLocation.isNotEmpty()) {
            EditorTabClickAnalyticEntity.create()
                .setFirstFunTab("图层调整")
                .setSecondFunTab(secondTab)
                .setEditorType(editorType)
                .setTabLocation(tabLocation)
                .build()
        }
    }

    override fun moveUp(): Boolean {
        return if (layer == null) {
            false
        } else {
            layer!!.moveUpToOverlap()
            view?.notifyElementsChanged()
            updateLayerMenu(false)
            true
        }
    }

    override fun moveDown(): Boolean {
        return if (layer == null) {
            false
        } else {
            layer!!.moveDownToOverlap()
            view?.notifyElementsChanged()
            updateLayerMenu(false)
            true
        }
    }

    override fun bringToFront(): Boolean {
        return if (layer == null) {
            false
        } else {
            layer!!.moveUpOneStep()
            view?.notifyElementsChanged()
            updateLayerMenu(false)
            true
        }
    }

    override fun sendToBack(): Boolean {
        return if (layer == null) {
            false
        } else {
            layer!!.moveDownOneStep()
            view?.notifyElementsChanged()
            updateLayerMenu(false)
            true
        }
    }

    override fun bindElement(element: BaseElement, imageEditor: PainterEditor) {
        // Detaches the listener from the previously bound element so it no longer calls back into
        // this presenter.
        clearElementListener()

        // 圈点元素：若线框背景中不包含该元素，则用编辑器中的线框列表重新设置
        val lineFrameBackgroundPE: LineFrameBackgroundElementModel? = if (element is PathElementModel) {
            imageEditor.findLineFrameBackground()?.apply {
                // If the path element is missing from the background's frames, the frames are
                // re-collected from the editor; the background found here is the one refreshed on
                // each update.
                if (!lineFrames.contains(element)) {
                    lineFrames = imageEditor.collectLineFrames()
                }
            }
        } else null

        // ElementLayer.create may give null. Then the move methods return false and the menu shows
        // both flags false.
        layer = ElementLayer.create(element)?.apply {
            // Cached flags and the index are set here, before the forced menu refresh at the end
            // of bindElement.
            visible = isOverlapAbove
            locked = isOverlapBelow
            layerIndex = elementIndex
            // Gesture callbacks re-evaluate overlap so the menu follows the element while it is
            // dragged or transformed.
            this.element.setElementEventListener(object : ElementEventListener.SimpleElementEventListener<BaseElement>() {
                override fun onUpdate() {
                    lineFrameBackgroundPE?.let { imageEditor.refreshElement(it) }
                }
                override fun onRotate(rotation: Float) = refreshLayerState()
                override fun onScale(scaleFactor: Float, scaleX: Float, scaleY: Float) = refreshLayerState()
                override fun onMove(dx: Float, dy: Float) = refreshLayerState()
                override fun onGestureUp(element: BaseElement) = refreshLayerState()
            })
        }
        // Forced refresh, so a newly bound element always pushes a menu even when its flags equal
        // the cached ones.
        updateLayerMenu(true)
        updateTabLocation(element)
    }
}
