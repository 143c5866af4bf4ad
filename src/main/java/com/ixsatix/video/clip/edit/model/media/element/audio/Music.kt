/*
 * Music adds a material id, a checkpoint list and a music-or-sound type to the base audio state.
 * Its checkpoint type comes from the first checkpoint whose type is not null.
 */
package com.ixsatix.video.clip.edit.model.media.element.audio

import androidx.annotation.Keep
import com.ixsatix.video.clip.edit.model.Checkpoint
import com.ixsatix.video.clip.edit.model.CheckpointType
import com.ixsatix.video.clip.edit.model.CmsMaterial
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.ArrayList
import java.util.UUID

@JsonClass(generateAdapter = true)
@Keep
class Music : BaseAudio(), CmsMaterial {

    enum class Type {
        /** 配乐  */
        TYPE_MUSIC,
        /** 音效  */
        TYPE_SOUND
    }


    override var materialId = 0L

    var checkpoints: List<Checkpoint> = ArrayList()

    var type = Type.TYPE_MUSIC


    // 卡点相关
    val checkpointType: CheckpointType?
        get() = checkpoints.firstOrNull { it.type != null }?.type


    @Throws(IOException::class)
    override fun copy(): Music {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(Music::class.java)
        // Round-trips through JSON, so the copy gets freshly built objects; the new random uuid
        // then keeps copy and original distinct.
        val music = adapter.fromJson(adapter.toJson(this))!!
        music.uuid = UUID.randomUUID().toString()
        return music
    }

    override val zIndexBase: Int = 2000
}
