package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * 语音识别出的字
 */
@Keep
data class SpeechWord(
    @Json(name = "wordBg")
    val begin: Long = 0L,
    @Json(name = "wordEd")
    val end: Long = 0L,
    @Json(name = "wordsName")
    val text: String = "",
)
