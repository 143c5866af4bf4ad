/*
 * Export target, either video at a definition or GIF with a size defaulting to 1024 * 1024. GIFs
 * use 10 fps and videos 30.
 */
package com.ixsatix.video.clip.edit.model.media

import androidx.annotation.Keep

@Keep
sealed class ExportType {
    @Keep
    data class Video(val definition: Definition = Definition.P720) : ExportType()

    @Keep
    data class Gif(var size: Long = 1024 * 1024) : ExportType()

    val fps
        get() = if (this is Gif) 10 else 30
}
