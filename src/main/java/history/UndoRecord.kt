package history

import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.action.Action

/**
 * One undo step made of several element changes: the page as it is after them, and the changes
 * (PainterEditor.addHistory keeps it).
 */
class UndoRecord(val painterInfo: PainterInfo) {

    val actions = mutableListOf<Action>()

    fun addActions(list: List<Action>) {
        actions.addAll(list)
    }
}
