package scrawlhelper

import com.ixsatix.module.ttxs.imageedit.module.scrawl.config.ScrawlMenuConfig
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.lineframe.LineFrameBackgroundElementModel
import com.ixsatix.painter.editor.element.path.model.PathElementModel

/**
 * What the scrawl panel does to the editor's path elements: the menu's width, corner and colour
 * put on a path (the menu shows the width at the element's scale, the corner at the painter's; see
 * ScaleUtils), the frame mask of the focus shapes
 * kept up to date, and the editor redrawn.
 */
object ScrawlEditorHelper {

    /** Puts the menu's line width, corner radius and colour on the path and redraws it. */
    @JvmStatic
    fun applyConfig(editor: PainterEditor?, element: PathElementModel?, config: ScrawlMenuConfig) {
        element ?: return
        val scale = if (element.globalScale > 0f) element.globalScale else 1f
        element.lineWidth = config.sizeProgress / scale
        val painterScale = editor?.painterInfo?.scale ?: 1f
        element.radius = config.roundProgress / (if (painterScale > 0f) painterScale else 1f)
        val color = config.styleColor
        if (!color.isNullOrEmpty()) {
            when {
                element.hasStroke() -> element.setStrokeColor(color)
                element.hasShadow() -> element.setShadowColor(color)
                else -> element.setLineColorOnly(color)
            }
        }
        editor?.refreshElement(element)
    }

    /** A new path gets the menu's shape and is laid over the whole canvas. */
    @JvmStatic
    fun initElement(editor: PainterEditor, element: PathElementModel, config: ScrawlMenuConfig) {
        element.pathShape = config.shape
        element.resetElementTransData(editor.canvasWidth.toFloat(), editor.canvasHeight.toFloat())
    }

    /** Leaves the selected path: the editor goes back to drawing with the menu's style. */
    @JvmStatic
    fun resetEditor(editor: PainterEditor?, config: ScrawlMenuConfig) {
        editor ?: return
        val element = editor.selectedElement as? PathElementModel
        editor.deselect()
        applyConfig(editor, element, config)
    }

    /** The focus shapes draw a frame mask over the canvas, which follows every change of a path. */
    @JvmStatic
    fun needRefresh(editor: PainterEditor): Boolean = getLineFrameBackground(editor) != null

    /** Redraws the frame mask with the menu's background progress as its opacity. */
    @JvmStatic
    fun updateMask(editor: PainterEditor, config: ScrawlMenuConfig) {
        val background = getLineFrameBackground(editor) ?: return
        background.opacity = config.backgroundProgress / 100f
        background.notifyOnUpdate()
    }

    @JvmStatic
    fun refresh(editor: PainterEditor) {
        editor.refresh()
    }

    /** True while a path element is the one being edited. */
    @JvmStatic
    fun isEditingElement(editor: PainterEditor): Boolean = editor.editingElement is PathElementModel

    /** Styles fit closed shapes only: a selected line, arrow or brush path has none. */
    @JvmStatic
    fun isStyleSupported(editor: PainterEditor): Boolean {
        val element = editor.selectedElement as? PathElementModel ?: return true
        return element.isRectType || element.isEllipseType || element.isMaskRectType || element.isMaskEllipseType
    }

    /** After a path is deleted nothing stays selected and the frame mask is redrawn. */
    @JvmStatic
    fun onElementDeleted(editor: PainterEditor) {
        editor.deselect()
        getLineFrameBackground(editor)?.notifyOnUpdate()
        editor.refresh()
    }

    /** After a copy the editor shows the copy as the element being edited. */
    @JvmStatic
    fun refreshEditState(editor: PainterEditor?) {
        editor ?: return
        editor.setActiveElement(editor.selectedElement)
        editor.refresh()
    }

    /** The frame mask of the focus shapes; null when the canvas has none. */
    @JvmStatic
    fun getLineFrameBackground(editor: PainterEditor): LineFrameBackgroundElementModel? =
        editor.getAllElements(false).firstOrNull { it is LineFrameBackgroundElementModel } as? LineFrameBackgroundElementModel
}
