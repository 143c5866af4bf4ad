/*
 * Filter material with a source, an intensity defaulting to 0.8 and a material id defaulting to 0.
 * renderPath resolves the source to a local path once per instance.
 */
package com.ixsatix.video.clip.edit.model.media

import androidx.annotation.Keep

import com.ixsatix.video.clip.edit.model.CmsMaterial
import com.ixsatix.video.clip.edit.service.DownloadService
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Filter(
    val source: String,
    var intensity: Float = 0.8f,
    override val materialId: Long = 0,
) : CmsMaterial {
    @delegate:Transient
    val renderPath by lazy {
        // The !! throws if the source has no local path, so the first access must come after the
        // file is available.
        DownloadService.resolveLocalPath(source)!!
    }
}
