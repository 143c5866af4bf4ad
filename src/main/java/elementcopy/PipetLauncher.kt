package elementcopy

import com.ixsatix.painter.editor.core.editor.PainterEditor

/**
 * Copies the element being edited: the copy, with its own identity, goes on top and becomes the
 * selected element.
 */
object PipetLauncher {

    @JvmStatic
    fun copyElement(editor: PainterEditor?) {
        val element = editor?.getSelectedElement() ?: return
        val copy = element.clone()
        copy.resetIdentify()
        editor.addElement(copy)
        editor.selectElement(copy)
    }
}
