package com.ixsatix.module.ttxs.imageedit.module.home.delegate.repeat

import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.core.editor.PainterEditor

/**
 * The template's repeat layouts as the matrix repeat panel adds and takes them away: "add" puts a
 * copy of the last repeat layout after it, marked as added by the user; "remove" takes away the
 * last layout the user added.
 */
internal object RepeatLayoutEditor {

    fun launch(editor: PainterEditor) {
        val info = editor.painterInfo
        val index = info.lastRepeatLayoutIndex
        if (index < 0) return
        val copy = info.layouts[index].clone() ?: return
        copy.identify = PainterInfo.getNextIdentify()
        copy.elements.forEach { it.resetIdentify() }
        copy.setUserAdded(true)
        if (info.addLayout(index + 1, copy)) {
            editor.refresh()
        }
    }

    fun launchRemove(editor: PainterEditor) {
        val info = editor.painterInfo
        val last = info.repeatLayoutUserAdded.lastOrNull() ?: return
        if (info.removeLayout(last) >= 0) {
            editor.refresh()
        }
    }
}
