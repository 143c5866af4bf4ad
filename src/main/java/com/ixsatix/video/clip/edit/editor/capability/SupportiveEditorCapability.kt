package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.xplayer.XMotionBlur

/**
 * Puts the canvas-wide motion blur onto a coat's task (none when it is missing or disabled).
 */
class SupportiveEditorCapability(private val engine: VideoEngine) {

    fun <T> updateSupportive(coat: T, params: ElementEditor.RenderSupportiveParams) where T : ElementCoat, T : CropCapability {
        val blur = params.motionBlur?.takeIf { it.isEnable }?.let {
            XMotionBlur().apply {
                shutterAngle = it.shutterAngle
                shutterPhase = it.shutterPhase
            }
        }
        engine.tasks[coat.uuid]?.setMotionBlur(blur)
    }
}
