/*
 * A dubbed audio clip on the 3000 layer base. Its copy is a deep copy made by a Moshi JSON round
 * trip, with a fresh uuid.
 */
package com.ixsatix.video.clip.edit.model.media.element.audio

import androidx.annotation.Keep
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.UUID

/**
 * 配音：由文字合成的人声，和录音一样放在音频轨道上
 */
@Keep
@JsonClass(generateAdapter = true)
class Dub : BaseAudio() {
    @Throws(IOException::class)
    override fun copy(): Dub {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonAdapter: JsonAdapter<Dub> = moshi.adapter(Dub::class.java)
        val dub = jsonAdapter.fromJson(jsonAdapter.toJson(this))
        // fromJson yields null only for a JSON null, and the !! throws in that case.
        dub!!.uuid = UUID.randomUUID().toString()
        return dub
    }

    override val zIndexBase: Int
        get() = 3000
}
