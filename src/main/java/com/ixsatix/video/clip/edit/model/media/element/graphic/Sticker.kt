/*
 * Sticker graphic with a z-index base of 9000. Its copy serializes itself to JSON with Moshi and
 * reads it back. It then gives the copy a fresh uuid and its own cloned element with a new
 * identify.
 */
package com.ixsatix.video.clip.edit.model.media.element.graphic

import androidx.annotation.Keep

import com.ixsatix.module.ttxs.imageedit.common.data.ElementConvertUtils
import com.ixsatix.painter.core.model.BaseElement
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException
import java.util.UUID

@JsonClass(generateAdapter = true)
@Keep
class Sticker : BaseGraphic() {

    override val zIndexBase: Int
        get() = 9_000

    @Throws(IOException::class)
    override fun copy(): Sticker {
        // The transient source and attachElement do not survive the JSON round trip, so the copy's
        // source is left null.
        val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Sticker::class.java)
        val json = adapter.toJson(this)
        // The non-null assertion throws if the adapter returns null.
        return adapter.fromJson(json)!!.apply {
            uuid = UUID.randomUUID().toString()
            // The attached element is transient, so it is cloned from the original
            val newElement = this@Sticker.attachElement?.clone()
            newElement?.setIdentify(BaseElement.getNextIdentify())
            // The copy's elementJson is rebuilt from the clone only when an element exists;
            // otherwise it keeps the value read from the original's JSON.
            newElement?.let { this.elementJson = ElementConvertUtils.convertElement2String(it) }
            this.attachElement = newElement
        }
    }
}
