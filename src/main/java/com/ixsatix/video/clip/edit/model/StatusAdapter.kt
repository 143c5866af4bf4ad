/*
 * Lets Moshi map integer status codes to and from SpeechRecognitionStatus.
 */
package com.ixsatix.video.clip.edit.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * int与SpeechRecognitionStatus互相转换
 */
class StatusAdapter {

    /**
     * Any code other than -1, 1, 2 or 3, such as 0 or 7, becomes NOAUDIO.
     */
    @FromJson
    fun fromJson(i: Int): SpeechRecognitionStatus = when (i) {
        -1 -> SpeechRecognitionStatus.CACHE
        1 -> SpeechRecognitionStatus.LOADING
        2 -> SpeechRecognitionStatus.SUCCEED
        3 -> SpeechRecognitionStatus.ERROR
        else -> SpeechRecognitionStatus.NOAUDIO
    }

    @ToJson
    fun toJson(value: SpeechRecognitionStatus): Int = value.value
}
