package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.painter.core.model.BaseGroupElement

/**
 * An element that came back from another page is a copy without its place in the page (the parent
 * links are not carried): gives it the parent of the element it was made from, and its parts back.
 */
internal object EditedElementBinder {

    fun bindModel(manager: EditorManager, model: BaseGroupElement) {
        val original = manager.currentEditor.painterInfo.findElement(model) ?: return
        model.parent = original.parent
        model.elements.forEach { it.parent = model }
    }
}
