package com.ixsatix.video.clip.edit.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.xplayer.XMEViewRenderTarget

/**
 * The clip editor's state, shared by the edit activity and its panels (activityViewModels). It
 * owns the engine and the view models of the player, the tracks and the panels.
 *
 * Work in progress (session 3): only the members below are written; the rest of what its 162
 * callers use is listed in /work/try/video4-editviewmodel-members.txt and comes with them.
 */
class EditViewModel(application: Application) : AndroidViewModel(application) {

    enum class EditMode {
        NORMAL, EXPAND, FULL, MAGNIFIER, CROP, EXPORT,
        PANEL_HIGH, PANEL_HIGH_GRAPHIC, PANEL_MIDDLE_ADJUST, PANEL_MIDDLE_CLIP,
        PANEL_LOW_NORMAL, PANEL_LOW_EXPAND, PANEL_REPLACE, PANEL_ALBUM
    }

    val videoEngine = VideoEngine(application)

    val playerViewModel = EditPlayerViewModel(videoEngine.playerFacade)

    val elementEditor = ElementEditor(videoEngine)

    var editMode: EditMode = EditMode.NORMAL

    val businessModeObservable = MutableLiveData(BusinessMode.NORMAL)

    val businessMode: BusinessMode
        get() = businessModeObservable.value ?: BusinessMode.NORMAL

    /** The coat the user works on (chosen on a track or in the preview); null when none is. */
    val currentElementObservable = MutableLiveData<ElementCoat?>(null)

    var currentElement: ElementCoat?
        get() = currentElementObservable.value
        set(value) {
            currentElementObservable.value = value
        }

    /** All the clip's coats, of every track; a change on any track publishes them again. */
    val elementsObservable = MutableLiveData<List<ElementCoat>>(emptyList())

    val elements: List<ElementCoat>
        get() = elementsObservable.value ?: emptyList()

    /** The time line's zoom: 1 shows ThumbService's frames per 2 s (durationToFrameCount's scale). */
    val scaleObservable = MutableLiveData(1f)

    val scale: Float
        get() = scaleObservable.value ?: 1f

    fun setRenderTarget(target: XMEViewRenderTarget?) {
        videoEngine.setViewTarget(target)
    }
}
