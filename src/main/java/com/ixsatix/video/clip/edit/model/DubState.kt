/*
 * Holds a dub task's status as decoded from JSON, mapping snake_case keys such as task_id onto
 * fields; every field but taskId may be null.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@Keep
data class DubState(
    @Json(name = "task_id")
    val taskId: String = "",
    val status: String? = null,
    @Json(name = "data_type")
    val dataType: String? = null,
    @Json(name = "message")
    val message: String? = null,
    val data: String? = null
) {
    companion object {
        private val adapter: JsonAdapter<DubState> =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(
                DubState::class.java
            )

        /**
         * Returns null both when parsing throws, after printing the stack trace, and when the
         * adapter itself yields null for a JSON null.
         */
        fun fromJson(json: String): DubState? {
            return try {
                adapter.fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
