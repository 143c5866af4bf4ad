/*
 * Marks GIF-sourced videos and adds nothing to BaseVideo's state.
 */
package com.ixsatix.video.clip.edit.model.media.element.video

import androidx.annotation.Keep

@Keep
abstract class GifVideo : BaseVideo()
