/*
 * Shape material: resolves its source to a local file on first use, then reads width and height
 * from that file's image size on each call.
 */
package com.ixsatix.video.clip.edit.model.media

import androidx.annotation.Keep
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.video.clip.edit.model.CmsMaterial
import com.ixsatix.video.clip.edit.service.DownloadService
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Shape(
    val source: String,
    override val materialId: Long = 0
) : CmsMaterial {

    @delegate:Transient
    val renderPath: String by lazy {
        // The !! throws when no path comes back, and since lazy keeps no failed result, the next
        // access tries the lookup again.
        return@lazy DownloadService.resolveLocalPath(source)!!
    }

    /**
     * 形象宽度
     */
    fun getWidth(): Int = FileUtils2.getImageSize(renderPath)[0]

    /**
     * 形象高度
     */
    fun getHeight(): Int = FileUtils2.getImageSize(renderPath)[1]

}
