/*
 * Holds the state of a speech recognition task as parsed from JSON, where result carries a nested
 * JSON array that recognitions decodes lazily into SpeechRecognition items. The companion builds
 * one shared adapter with StatusAdapter registered for the integer status codes.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat

/**
 * 语音识别状态
 */
@JsonClass(generateAdapter = true)
@Keep
data class SpeechRecognitionState(
    @Json(name = "task_id")
    val taskId: String = "",
    val status: SpeechRecognitionStatus? = null,
    val result: String? = null,
    val status_note: String? = null
) {
    @Transient
    var model: VideoCoat? = null
    @Transient
    var paragraphs: List<SpeechRecognition>? = null

    @delegate:Transient
    val recognitions: List<SpeechRecognition>? by lazy {
        try {
            // The list is parsed on first access only and then cached, so a null result or any
            // parse exception leaves recognitions null for the life of this object.
            result?.let { res ->
                val type = Types.newParameterizedType(List::class.java, SpeechRecognition::class.java)
                Moshi.Builder()
                    .add(StatusAdapter())
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter<List<SpeechRecognition>>(type)
                    .fromJson(res)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {

        private val adapter: JsonAdapter<SpeechRecognitionState> = Moshi.Builder()
            .add(StatusAdapter())
            .add(KotlinJsonAdapterFactory())
            .build().adapter(SpeechRecognitionState::class.java)

        // 拿到json转实体类
        fun fromJson(json: String): SpeechRecognitionState? {
            // Malformed or mismatched JSON gives null instead of throwing, so callers must check
            // for null.
            return try {
                adapter.fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
