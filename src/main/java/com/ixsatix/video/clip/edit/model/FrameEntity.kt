package com.ixsatix.video.clip.edit.model

import androidx.databinding.ObservableField

/**
 * One thumbnail of a clip on the time line; its file path is filled in once the frame is written.
 */
class FrameEntity {
    val framePath = ObservableField<String>()
}
