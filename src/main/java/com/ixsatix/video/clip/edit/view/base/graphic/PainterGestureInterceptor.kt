package com.ixsatix.video.clip.edit.view.base.graphic

import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.view.GestureInterceptor

/**
 * The graphic layer's gesture interceptor over its editor manager: while one of the manager's panels edits an element,
 * a tap on the preview outside it keeps it selected.
 */
class PainterGestureInterceptor(private val editorManager: EditorManager) : GestureInterceptor {

    override fun keepSelected(element: BaseElement): Boolean = editorManager.currentFragment != null
}
