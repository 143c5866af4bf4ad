/*
 * Still-image video element that adds an optional stroke to BaseVideo.
 */
package com.ixsatix.video.clip.edit.model.media.element.video

import androidx.annotation.Keep
import com.ixsatix.video.clip.edit.model.media.Stroke

@Keep
abstract class ImageVideo : BaseVideo() {
    var stroke: Stroke? = null
}
