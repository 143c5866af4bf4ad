package elements

import com.ixsatix.module.ttxs.imageedit.util.ApprovalDotUtil
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.GDEditorManager
import com.ixsatix.painter.editor.model.NinePatchElementModel
import com.ixsatix.painter.editor.util.InnerBorderHelper

/**
 * A border's width and alpha kept as the user's border style once they are settled (after an undo
 * too), so the next border starts with them.
 */
object ElementUtils {

    @JvmStatic
    fun commitBorderWidth(editorManager: GDEditorManager?, element: BaseElement) {
        if (element is NinePatchElementModel) {
            ApprovalDotUtil.reportBorderWidth(InnerBorderHelper.getRelativeBorderWidth(element))
        }
    }

    @JvmStatic
    fun commitBorderAlpha(editorManager: GDEditorManager?, element: BaseElement) {
        ApprovalDotUtil.reportBorderAlpha(element.alpha)
    }
}
