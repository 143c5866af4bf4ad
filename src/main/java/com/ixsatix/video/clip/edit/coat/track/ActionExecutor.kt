package com.ixsatix.video.clip.edit.coat.track

import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * Runs a track's action chain (TriggerRegistry): the trigger, then the coats tied to its coat. A time
 * change is made by its caller before the chain runs; a move is made here (the main track laid out in
 * the new order). A tied caption then takes its place on its clip again, or leaves when its part of
 * the clip no longer plays.
 */
class ActionExecutor(private val editor: ElementEditor) {

    fun execute(actions: List<TrackAction>, model: ElementTrack, editViewModel: EditViewModel) {
        actions.forEach { action ->
            when (action) {
                is TrackAction.MoveAction -> move(action, model)
                is TrackAction.FollowAction -> follow(action, model)
                is TrackAction.TimeAction -> Unit
            }
        }
    }

    private fun move(action: TrackAction.MoveAction, model: ElementTrack) {
        val elements = model.getElements().toMutableList()
        if (action.fromIndex !in elements.indices || action.toIndex !in elements.indices) {
            return
        }
        elements.add(action.toIndex, elements.removeAt(action.fromIndex))
        (model as? MainTrackCoat)?.relayout(elements)
        editor.applyFillElements(elements)
        editor.refreshElements(elements)
        editor.applyLayerElements(elements)
    }

    private fun follow(action: TrackAction.FollowAction, model: ElementTrack) {
        val content = model.content()
        val caption = content.findCoatByUuid(action.uuid) as? TextCoat ?: return
        val video = content.findCoatByUuid(caption.relation.relationId ?: return) as? VideoCoat
        when (video?.let { caption.relateTo(it, false) }) {
            null -> {
                content.removeCoat(caption)
                editor.removeElement(caption)
            }
            true -> editor.syncElement(caption)
            false -> Unit
        }
    }
}
