/*
 * Request payload fields; @Keep keeps them from being removed or renamed by shrinking.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep

@Keep
data class RecognitionContent(
    var url: String,
    var duration: Long,
    var size: Long,
    var language: String
)
