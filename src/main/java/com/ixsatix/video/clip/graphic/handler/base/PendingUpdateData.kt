package com.ixsatix.video.clip.graphic.handler.base

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.action.Action

/**
 * The action types of the element's pending update, in order; created on first access.
 */
class PendingUpdateData(val element: BaseElement) {
    val actionList: MutableList<Action.ActionType> by lazy { ArrayList<Action.ActionType>() }
}
