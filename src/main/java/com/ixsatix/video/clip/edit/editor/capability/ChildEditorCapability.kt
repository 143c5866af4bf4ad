package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.painter.core.model.BaseGroupElement
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.engine.VideoEngine

/**
 * A group coat is shown only while at least one of its children is.
 */
class ChildEditorCapability(private val engine: VideoEngine) {

    fun updateChild(child: ElementCoat) {
        val group = child.element as? BaseGroupElement ?: return
        engine.tasks[child.uuid]?.setVisible(!group.isHidden && group.elements.any { !it.isHidden })
    }
}
