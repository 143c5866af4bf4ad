package com.ixsatix.video.clip.template.vo

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.model.clip.VideoElement

/**
 * One frame cell of the template's time adjust strip: the main track's media at one time of the time line.
 * type 1: a still image (its file is decoded), 2: a video or an animated image (the frame [duration] ms into its file),
 * 4: a placeholder with no media.
 */
class VideoItem(val path: String, val type: Int, val width: Int, val height: Int, val duration: Long) {

    /** The cached thumbnail's file name (under the materials folder): one per file and time. */
    val fileName: String
        get() = "time_adjust_${Integer.toHexString(path.hashCode())}_$duration.jpg"

    companion object {
        /** The cell of a main track coat at the time line's frameTime; null for a coat with no media of these kinds. */
        fun create(coat: ElementCoat, frameTime: Long): VideoItem? = when (coat) {
            is PlaceholderCoat -> VideoItem("", 4, 0, 0, 0L)
            is ImageCoat -> coat.getElement().let { VideoItem(coat.getPath(), 1, it.imageWidth.toInt(), it.imageHeight.toInt(), 0L) }
            is VideoCoat -> {
                val (width, height) = when (val element = coat.getElement()) {
                    is VideoElement -> element.imageWidth to element.imageHeight
                    is ImageBoxElementModel -> element.imageWidth.toInt() to element.imageHeight.toInt()
                    else -> 0 to 0
                }
                VideoItem(coat.getPath(), 2, width, height, coat.selfStart + ((frameTime - coat.start) * coat.speed).toLong())
            }
            else -> null
        }
    }
}
