/*
 * Timeline and export helpers. They bound clip durations, total an element list, and fit a
 * Definition's resolution to the viewport's aspect. They also shrink GIF output to a size limit,
 * chain main clips with transition overlap, and center a crop rectangle of a given ratio.
 */
package com.ixsatix.video.clip.edit.model

import android.graphics.RectF
import com.ixsatix.video.clip.edit.model.media.Definition
import com.ixsatix.video.clip.edit.model.media.ExportType
import com.ixsatix.video.clip.edit.model.media.element.Element
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainVideo
import com.ixsatix.painter.editor.util.MathUtils
import kotlin.math.sqrt

const val MinDuration = 30L
const val MaxDuration = 3000000L

fun <T : Element> List<T>.getDuration(): Long {
    // Takes the end of the last element, not the largest end, so the list must be ordered with the
    // latest-ending element last. An empty list gives 0.
    return this.map(Element::end).lastOrNull() ?: 0
}

/**
 * When the viewport is wider than it is tall, the pair is swapped. One side is then kept and the
 * other recomputed to match the viewport's ratio. For example, (720,1280) with a 1000x500 viewport
 * swaps to 1280x720, and 1.78 < 2 gives (1280, 640). A zero viewport side makes the computed side
 * 0.
 */
fun Definition.resolution(viewport: RectF): Pair<Int, Int> {
    var (width, height) = resolution
    val vw = viewport.width()
    val vh = viewport.height()
    if (vw > vh) {
        width = resolution.second
        height = resolution.first.toInt()
    }
    return if (width.toFloat() / height - vw / vh > 0) {
        (if (vh == 0f) 0 else MathUtils.round((vw * height) / vh)) to height
    } else {
        width to (if (vw == 0f) 0 else MathUtils.round((vh * width) / vw))
    }
}

fun ExportType.resolution(duration: Long, viewport: RectF):
        Pair<Int, Int> {
    return when (this) {
        is ExportType.Video -> this.definition.resolution(viewport)
        is ExportType.Gif -> {
            val (w, h) = Definition.P720.resolution(viewport)
            // A size of 0 means no limit, so the full 720p fit is returned.
            if (size == 0L) return w to h
            //RGB结合
            val sizeGif = w * h * 3f * 6 * (duration / 1000f * 15) / 8 / 6.8f
            if (sizeGif <= size) return w to h

            // Both sides are divided by the square root of the overshoot, so the area scales by
            // it. An estimate 4x the limit halves each side.
            val sa = sqrt(sizeGif / size)
            return ((w / sa).toInt() to (h / sa).toInt())
        }
    }
}

/**
 * 对MainVideo时间进行更新
 */
fun List<MainVideo>.updateTrackTime(force: Boolean = false): List<MainVideo> {
    // Each clip starts one unit after the previous clip's end, minus its own transitionIn
    // duration. Durations 1000 and 2000 with a 200 transition give starts 0 and 801. Only clips
    // whose start moved are returned, or every clip when force is set.
    var delay: Long = 0
    val changed = mutableListOf<MainVideo>()
    this.forEach { v ->
        val left = delay - (v.transitionIn?.duration ?: 0L)
        if (force || v.start != left) {
            v.start = left
            changed.add(v)
        }
        delay = left + v.duration + 1
    }
    return changed
}

/**
 * 计算裁切窗口
 */
fun calcViewport(width: Int, height: Int, ratio: Float): RectF {
    var w = height * ratio
    var h = height * 1f
    if (w > width) {
        h = width / ratio
        w = width.toFloat()
    }
    return RectF(
        (width - w) * 0.5f,
        (height - h) * 0.5f,
        (width + w) * 0.5f,
        (height + h) * 0.5f
    )
}
