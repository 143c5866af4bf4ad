package com.ixsatix.video.clip.graphic.handler.base

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.action.Action

/**
 * actionLst is exposed as a read-only List and is created on first access.
 */
class PendingUpdateData(val element: BaseElement) {
    val actionLst: List<Action.ActionType> by lazy { ArrayList<Action.ActionType>() }
}
