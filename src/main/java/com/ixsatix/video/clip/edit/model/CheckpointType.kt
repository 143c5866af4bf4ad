/*
 * Checkpoint kinds; @Keep stops shrinking from renaming the constants JSON uses.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep

@Keep
enum class CheckpointType {
    RHYTHM, MELODY, BEAT
}
