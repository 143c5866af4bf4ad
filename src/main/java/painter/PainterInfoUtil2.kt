package painter

import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.core.editor.PainterEditor
import kotlin.math.min

/**
 * The canvas size panel's page changes: a preset size applied to the page, the page kept as a
 * history step, and the page taken back to its saved history point.
 */
object PainterInfoUtil2 {

    /**
     * Gives the page (back at the state it had when the panel opened, [original]'s size) the new
     * size, as a pending change: the elements keep their arrangement, scaled to fit and centred;
     * with [smart] the layouts also re-adapt their content themselves.
     */
    @JvmStatic
    fun applySize(editor: PainterEditor, width: Int, height: Int, smart: Boolean, original: PainterInfo) {
        val info = editor.painterInfo
        val scale = min(width / original.width.toFloat(), height / original.height.toFloat())
        val dx = (width - original.width * scale) / 2f
        val dy = (height - original.height * scale) / 2f
        for (element in info.getAllElements(false)) {
            element.setLeftTopAndSize(element.left * scale + dx, element.top * scale + dy, element.width * scale, element.height * scale)
            element.scaleRelativeProperties(scale, scale)
            element.onUpdatePainterInfoSize(width, height, true)
        }
        for (layout in info.layouts) {
            layout.width = width.toFloat()
            layout.height = height.toFloat()
            layout.setIsOpenSmart(smart)
        }
        info.width = width
        info.height = height
        editor.loadPainterInfo(info)
    }

    /** [info] becomes the page, a pending change that [saveHistory] keeps as one history step. */
    @JvmStatic
    fun applyPainterInfo(editor: PainterEditor, saveHistory: Boolean, info: PainterInfo) {
        editor.loadPainterInfo(info)
        if (saveHistory) editor.flush()
    }

    /**
     * Back to the page at the history point the open panel marked, a pending change (a size
     * picked) dropped; the mark stays until the panel closes.
     */
    @JvmStatic
    fun restore(editor: PainterEditor) {
        editor.undoSteps()
        editor.refresh()
    }
}
