/*
 * Shared base for visual video-like elements, holding source paths, original and current
 * dimensions, crop, shape, filter and the user transform. The render paths are worked out from the
 * source strings through DownloadService on each read.
 */
package com.ixsatix.video.clip.edit.model.media.element.video

import androidx.annotation.Keep
import com.ixsatix.module.photo.crop.common.bean.CropInfoBean
import com.ixsatix.video.clip.edit.model.media.Filter
import com.ixsatix.video.clip.edit.model.media.Shape
import com.ixsatix.video.clip.edit.model.media.element.BaseVisibleElement
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.ixsatix.video.clip.edit.service.DownloadService

@Keep
abstract class BaseVideo : BaseVisibleElement(), Video {
    /**
     * Both getters resolve the path on every access and throw if DownloadService returns null, so
     * read them only once the source has a local file.
     */
    override val originalRenderPath: String get() = DownloadService.resolveLocalPath(originalSource)!!
    override val renderPath: String get() = DownloadService.resolveLocalPath(source)!!

    override var sourceWidth: Int = 0
    override var sourceHeight: Int = 0

    override var resize: Int = 1
    override var cropInfo: CropInfoBean? = null
    override var shape: Shape? = null
    override var filter: Filter? = null
    override var userTransform: Transform = Transform()

    override var originalSource: String = ""
    override var source: String = ""
    override var originalSourceWidth: Int = 0
    override var originalSourceHeight: Int = 0
}
