/*
 * Wraps a RecognitionContent; the secondary constructor builds it from its four values.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep

@Keep
data class SpeechRecognitionBody(val content: RecognitionContent) {

    constructor(url: String, duration: Long, size: Long, language: String) : this(
        RecognitionContent(url, duration, size, language)
    )
}
