/*
 * Moshi-parsed segment with bounds bg/ed and its words. begin and end add word offsets times 10 to
 * bg, so bg 5000 with a first word at 12 gives 5120. With no words they fall back to bg and ed.
 * text joins the word texts.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat

@Keep
@JsonClass(generateAdapter = true)
data class SpeechRecognition(
    @Json(name = "bg")
    val bg: Long,

    @Json(name = "ed")
    val ed: Long,

    @Json(name = "wordsResultList")
    var words: List<SpeechWord> = listOf()

) {
    @Transient
    var model: TextCoat? = null

    val begin: Long
        get() {
            val begin = if (words.isEmpty()) 0L else words.first().begin
            return bg + begin * 10
        }

    val end: Long
        get() {
            if (words.isEmpty()) return ed
            return bg + words.last().end * 10
        }

    val text: String
        get() = words.joinToString("") { it.text }
}
