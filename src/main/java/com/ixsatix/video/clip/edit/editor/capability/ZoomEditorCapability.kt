/*
 * Turns a ZoomCoat into an XBoxTransform holding a scaled rotation and writes it to the coat's
 * task when one exists.
 */
package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.xplayer.XAffineTransform
import com.ixsatix.xplayer.XBoxTransform
import kotlin.math.cos
import kotlin.math.sin

/**
 * Puts a magnifier's lens (its place, zoom factor and rotation) onto its task.
 */
class ZoomEditorCapability(private val engine: VideoEngine) {

    fun updateZoom(zoomCoat: ZoomCoat) {
        val radians = Math.toRadians(zoomCoat.rotation.toDouble())
        val box = XBoxTransform().apply {
            // The lens centre goes into left and top, while position becomes the translation.
            // Width and height are never set.
            left = zoomCoat.center.x
            top = zoomCoat.center.y
            transform = XAffineTransform().apply {
                // Rotation is in degrees and scaled by zoom. Zoom 2 at 90° gives a≈0, b=2, c=-2,
                // d≈0. At 0° it gives a=d=zoom and b=c=0.
                a = (zoomCoat.zoom * cos(radians)).toFloat()
                b = (zoomCoat.zoom * sin(radians)).toFloat()
                c = -b
                d = a
                tx = zoomCoat.position.x
                ty = zoomCoat.position.y
            }
            imageTransform = XAffineTransform()
        }
        engine.tasks[zoomCoat.uuid]?.setTransform(box)
    }
}
